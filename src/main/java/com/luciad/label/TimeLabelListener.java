/*
 * Calls the TimeLabel's updateText on every simulator property change, no matter which property
 * changed.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TimeLabelListener implements PropertyChangeListener {
  final TimeLabel label;

  TimeLabelListener(TimeLabel label) {
    this.label = label;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    label.updateText();
  }
}
