package com.luciad.datamodel;

/**
 * An object whose values are described by a data type: one value per property of the type.
 */
public interface ILcdDataObject {

  TLcdDataType getDataType();

  Object getValue(TLcdDataProperty aProperty);

  /**
   * The name-based forms look the property up in the data type by its name.
   */
  Object getValue(String aPropertyName);

  void setValue(TLcdDataProperty aProperty, Object aValue);

  void setValue(String aPropertyName, Object aValue);

  boolean hasValue(TLcdDataProperty aProperty);

  boolean hasValue(String aPropertyName);
}
