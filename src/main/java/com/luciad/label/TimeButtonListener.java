/*
 * Sends every simulator property change, whatever its name, to the TimeButton, which then formats
 * its date again.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TimeButtonListener implements PropertyChangeListener {
  final TimeButton button;

  TimeButtonListener(TimeButton button) {
    this.button = button;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    button.updateText();
  }
}
