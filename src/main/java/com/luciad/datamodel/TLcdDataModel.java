package com.luciad.datamodel;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A named set of data types.
 */
public class TLcdDataModel {

  private final String fName;
  private final String fDisplayName;
  /**
   * Keeps types in declaration order. A second type with the same name replaces the first but
   * keeps its position.
   */
  private final Map<String, TLcdDataType> fDeclaredTypes = new LinkedHashMap<>();

  /**
   * Created only within this package, through the data model builder.
   */
  TLcdDataModel(String aName, String aDisplayName) {
    fName = aName;
    fDisplayName = aDisplayName;
  }

  void addDeclaredType(TLcdDataType aType) {
    fDeclaredTypes.put(aType.getName(), aType);
  }

  public String getName() {
    return fName;
  }

  public String getDisplayName() {
    return fDisplayName;
  }

  /**
   * Returns the type of this model with the given name, or null when there is none.
   */
  public TLcdDataType getDeclaredType(String aName) {
    return fDeclaredTypes.get(aName);
  }
}
