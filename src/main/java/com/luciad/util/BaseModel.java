package com.luciad.util;

import java.beans.PropertyChangeListener;

/**
 * An object that reports changes of its properties.
 */
public interface BaseModel {

  /**
   * Remove a listener with the same instance that was added.
   */
  void addPropertyChangeListener(PropertyChangeListener aListener);

  void removePropertyChangeListener(PropertyChangeListener aListener);
}
