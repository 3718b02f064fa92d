/*
 * Forwards every property change it receives, whatever its name, to the slider's
 * updateFromSimulator.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TimeChangeForwarder implements PropertyChangeListener {
    final TimeSlider player;

    TimeChangeForwarder(TimeSlider player) {
        this.player = player;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        player.updateFromSimulator();
    }
}
