package com.luciad.datamodel;

/**
 * A named property of a data type; its values are of the property's type.
 */
public class TLcdDataProperty {

  private final String fName;
  private final String fDisplayName;
  private final TLcdDataType fType;

  /**
   * Has no equals, so properties compare by identity.
   */
  TLcdDataProperty(String aName, String aDisplayName, TLcdDataType aType) {
    fName = aName;
    fDisplayName = aDisplayName;
    fType = aType;
  }

  public String getName() {
    return fName;
  }

  public String getDisplayName() {
    return fDisplayName;
  }

  public TLcdDataType getType() {
    return fType;
  }
}
