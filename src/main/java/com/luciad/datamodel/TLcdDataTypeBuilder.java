/*
 * Holds a type's name, instance class, super type and property builders until TLcdDataModelBuilder
 * builds the type from them.
 */
package com.luciad.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a data type while its data model is being built.
 */
public class TLcdDataTypeBuilder {

  final String fName;
  /**
   * Object unless instanceClass is called. A null super type means the type has none.
   */
  Class<?> fInstanceClass = Object.class;
  TLcdDataType fSuperType;
  final List<TLcdDataPropertyBuilder> fPropertyBuilders = new ArrayList<>();

  TLcdDataTypeBuilder(String aName) {
    fName = aName;
  }

  public TLcdDataTypeBuilder instanceClass(Class<?> aInstanceClass) {
    fInstanceClass = aInstanceClass;
    return this;
  }

  public TLcdDataTypeBuilder superType(TLcdDataType aSuperType) {
    fSuperType = aSuperType;
    return this;
  }

  /**
   * Returns the new property builder rather than this builder. Duplicate names are kept, and
   * lookup by name finds the first one.
   */
  public TLcdDataPropertyBuilder addProperty(String aName, TLcdDataType aType) {
    TLcdDataPropertyBuilder propertyBuilder = new TLcdDataPropertyBuilder(aName, aType);
    fPropertyBuilders.add(propertyBuilder);
    return propertyBuilder;
  }
}
