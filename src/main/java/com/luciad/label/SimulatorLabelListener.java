/*
 * Sets the label's text to the simulator's status name on every property change, whatever the
 * property; does nothing while the label has no simulator.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SimulatorLabelListener implements PropertyChangeListener {
    final SimulatorLabel label;

    SimulatorLabelListener(SimulatorLabel label) {
        this.label = label;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (this.label.simulator != null) {
            this.label.setText(this.label.simulator.getStatusName());
        }

    }
}
