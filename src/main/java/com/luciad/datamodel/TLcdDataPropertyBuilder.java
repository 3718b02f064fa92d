package com.luciad.datamodel;

/**
 * Describes a property while its type is being built.
 */
public class TLcdDataPropertyBuilder {

  /**
   * Read directly by the data model builder when it creates the property.
   */
  final String fName;
  final TLcdDataType fType;

  TLcdDataPropertyBuilder(String aName, TLcdDataType aType) {
    fName = aName;
    fType = aType;
  }
}
