package com.luciad.internal;

import com.luciad.util.logging.Logger;

/**
 * A setting read from a system property, falling back to a default value when the property is not
 * set. A Boolean default makes the property parse as a Boolean; other settings keep its text.
 */
public final class SystemPropertySettings {

  private final Object fValue;

  private SystemPropertySettings(Object aValue) {
    fValue = aValue;
  }

  public static SystemPropertySettings get(String aKey, Object aDefaultValue, Logger aLogger) {
    String property = System.getProperty(aKey);
    // An unset property returns the default unchanged and logs nothing.
    if (property == null) {
      return new SystemPropertySettings(aDefaultValue);
    }
    // Only a Boolean default converts the text. Boolean.valueOf yields true just for "true" in any
    // case, so any other text becomes false.
    Object value = aDefaultValue instanceof Boolean ? Boolean.valueOf(property) : property;
    aLogger.debug("System property " + aKey + " sets " + value);
    return new SystemPropertySettings(value);
  }

  public Object getValue() {
    return fValue;
  }
}
