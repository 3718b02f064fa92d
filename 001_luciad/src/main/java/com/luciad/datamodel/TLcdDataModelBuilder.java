package com.luciad.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a data model: its types, their properties and display names. Types of other models may be
 * used as super type or property type only when their model was added as a dependency.
 */
public class TLcdDataModelBuilder {

  private final String fName;
  private final List<TLcdDataModel> fDependencies = new ArrayList<>();
  private final List<TLcdDataTypeBuilder> fTypeBuilders = new ArrayList<>();
  private TLcdDataModelDisplayNameProvider fDisplayNameProvider = new TLcdDataModelDisplayNameProvider();

  public TLcdDataModelBuilder(String aName) {
    fName = aName;
  }

  public TLcdDataModelBuilder addDependency(TLcdDataModel aDataModel) {
    fDependencies.add(aDataModel);
    return this;
  }

  public TLcdDataModelBuilder displayNameProvider(TLcdDataModelDisplayNameProvider aDisplayNameProvider) {
    fDisplayNameProvider = aDisplayNameProvider;
    return this;
  }

  public TLcdDataTypeBuilder typeBuilder(String aName) {
    TLcdDataTypeBuilder typeBuilder = new TLcdDataTypeBuilder(aName);
    fTypeBuilders.add(typeBuilder);
    return typeBuilder;
  }

  /**
   * @throws IllegalArgumentException when a type refers to a type of a model that is not a dependency
   */
  public TLcdDataModel createDataModel() {
    TLcdDataModel dataModel = new TLcdDataModel(fName, fDisplayNameProvider.getDisplayName(this, fName));
    for (TLcdDataTypeBuilder typeBuilder : fTypeBuilders) {
      checkReachable(dataModel, typeBuilder.fSuperType);
      TLcdDataType type = new TLcdDataType(dataModel, typeBuilder.fName,
                                           fDisplayNameProvider.getDisplayName(typeBuilder, typeBuilder.fName),
                                           typeBuilder.fSuperType, typeBuilder.fInstanceClass);
      for (TLcdDataPropertyBuilder propertyBuilder : typeBuilder.fPropertyBuilders) {
        checkReachable(dataModel, propertyBuilder.fType);
        type.addDeclaredProperty(new TLcdDataProperty(propertyBuilder.fName,
                                                      fDisplayNameProvider.getDisplayName(propertyBuilder, propertyBuilder.fName),
                                                      propertyBuilder.fType));
      }
      dataModel.addDeclaredType(type);
    }
    return dataModel;
  }

  private void checkReachable(TLcdDataModel aDataModel, TLcdDataType aType) {
    if (aType != null && aType.getDataModel() != aDataModel && !fDependencies.contains(aType.getDataModel())) {
      throw new IllegalArgumentException("Type " + aType + " belongs to a model that " + fName + " does not depend on");
    }
  }
}
