package com.luciad.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A named type of a data model: its properties, its super type and the class of its instances.
 */
public class TLcdDataType {

  private final TLcdDataModel fDataModel;
  private final String fName;
  private final String fDisplayName;
  private final TLcdDataType fSuperType;
  private final Class<?> fInstanceClass;
  /**
   * A list rather than a set, so duplicate names are kept; getProperty returns the first.
   */
  private final List<TLcdDataProperty> fDeclaredProperties = new ArrayList<>();

  TLcdDataType(TLcdDataModel aDataModel, String aName, String aDisplayName, TLcdDataType aSuperType, Class<?> aInstanceClass) {
    fDataModel = aDataModel;
    fName = aName;
    fDisplayName = aDisplayName;
    fSuperType = aSuperType;
    fInstanceClass = aInstanceClass;
  }

  void addDeclaredProperty(TLcdDataProperty aProperty) {
    fDeclaredProperties.add(aProperty);
  }

  public TLcdDataModel getDataModel() {
    return fDataModel;
  }

  public String getName() {
    return fName;
  }

  public String getDisplayName() {
    return fDisplayName;
  }

  public TLcdDataType getSuperType() {
    return fSuperType;
  }

  public Class<?> getInstanceClass() {
    return fInstanceClass;
  }

  /**
   * Returns the property with the given name, declared by this type or inherited from a super
   * type, or null when there is none.
   */
  public TLcdDataProperty getProperty(String aName) {
    // Declared properties are searched first, so they shadow inherited ones with the same name.
    for (TLcdDataProperty property : fDeclaredProperties) {
      if (property.getName().equals(aName)) {
        return property;
      }
    }
    return fSuperType == null ? null : fSuperType.getProperty(aName);
  }

  /**
   * Returns true when the given type is this type or has it among its super types; false for null.
   */
  public boolean isAssignableFrom(TLcdDataType aType) {
    // Walks the given type's super chain comparing by identity. For example,
    // DOUBLE_TYPE.isAssignableFrom(DOUBLE_TYPE) is true.
    for (TLcdDataType type = aType; type != null; type = type.fSuperType) {
      if (type == this) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String toString() {
    // Prints as model name, then ":", then type name.
    return fDataModel.getName() + ":" + fName;
  }
}
