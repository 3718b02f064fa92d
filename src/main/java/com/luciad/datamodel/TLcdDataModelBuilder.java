/*
 * Collects type builders in the order typeBuilder is called and turns them into a new data model
 * on each createDataModel call. Display names are looked up only at that point, so names set on
 * the provider after typeBuilder still apply. A builder with no display name is shown under its
 * plain name.
 */
package com.luciad.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a data model: its types, their properties and display names.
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
   * Super types are passed in as already built types, not as builders. Types enter the model in
   * builder order, and when two builders share a name, only the later type is kept under it.
   */
  public TLcdDataModel createDataModel() {
    TLcdDataModel dataModel = new TLcdDataModel(fName, fDisplayNameProvider.getDisplayName(this, fName));
    for (TLcdDataTypeBuilder typeBuilder : fTypeBuilders) {
      TLcdDataType type = new TLcdDataType(dataModel, typeBuilder.fName,
                                           fDisplayNameProvider.getDisplayName(typeBuilder, typeBuilder.fName),
                                           typeBuilder.fSuperType, typeBuilder.fInstanceClass);
      for (TLcdDataPropertyBuilder propertyBuilder : typeBuilder.fPropertyBuilders) {
        type.addDeclaredProperty(new TLcdDataProperty(propertyBuilder.fName,
                                                      fDisplayNameProvider.getDisplayName(propertyBuilder, propertyBuilder.fName),
                                                      propertyBuilder.fType));
      }
      dataModel.addDeclaredType(type);
    }
    return dataModel;
  }
}
