package com.luciad.datamodel;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Keeps the display names given to the builders of a data model, its types and their properties.
 * A builder without a display name is displayed under its name.
 */
public class TLcdDataModelDisplayNameProvider {

  /**
   * Keyed by identity, so two builders with the same name keep separate display names.
   */
  private final Map<Object, String> fDisplayNames = new IdentityHashMap<>();

  public void setDisplayName(TLcdDataModelBuilder aBuilder, String aDisplayName) {
    fDisplayNames.put(aBuilder, aDisplayName);
  }

  public void setDisplayName(TLcdDataTypeBuilder aBuilder, String aDisplayName) {
    fDisplayNames.put(aBuilder, aDisplayName);
  }

  public void setDisplayName(TLcdDataPropertyBuilder aBuilder, String aDisplayName) {
    fDisplayNames.put(aBuilder, aDisplayName);
  }

  String getDisplayName(Object aBuilder, String aName) {
    // A builder never given a display name is shown under its own name.
    return fDisplayNames.getOrDefault(aBuilder, aName);
  }
}
