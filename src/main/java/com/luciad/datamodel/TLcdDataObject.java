/*
 * Stores one value per property object in a map and resolves property names through the data type,
 * whose lookup also searches super types.
 */
package com.luciad.datamodel;

import java.util.HashMap;
import java.util.Map;

/**
 * A data object that stores its values per property of its data type.
 */
public class TLcdDataObject implements ILcdDataObject {

  private final TLcdDataType fDataType;
  /**
   * Keyed by property object. TLcdDataProperty defines no equals of its own, so a same-named
   * property from another type is a different key.
   */
  private final Map<TLcdDataProperty, Object> fValues = new HashMap<>();

  public TLcdDataObject(TLcdDataType aDataType) {
    fDataType = aDataType;
  }

  @Override
  public TLcdDataType getDataType() {
    return fDataType;
  }

  @Override
  public Object getValue(TLcdDataProperty aProperty) {
    return fValues.get(aProperty);
  }

  @Override
  public Object getValue(String aPropertyName) {
    return getValue(propertyNamed(aPropertyName));
  }

  @Override
  public void setValue(TLcdDataProperty aProperty, Object aValue) {
    fValues.put(aProperty, aValue);
  }

  @Override
  public void setValue(String aPropertyName, Object aValue) {
    setValue(propertyNamed(aPropertyName), aValue);
  }

  @Override
  public boolean hasValue(TLcdDataProperty aProperty) {
    // A stored null counts as no value.
    return fValues.get(aProperty) != null;
  }

  @Override
  public boolean hasValue(String aPropertyName) {
    return hasValue(propertyNamed(aPropertyName));
  }

  /**
   * Unknown names throw IllegalArgumentException rather than reaching the map as a null key.
   */
  private TLcdDataProperty propertyNamed(String aPropertyName) {
    TLcdDataProperty property = fDataType.getProperty(aPropertyName);
    if (property == null) {
      throw new IllegalArgumentException("Type " + fDataType.getName() + " has no property " + aPropertyName);
    }
    return property;
  }
}
