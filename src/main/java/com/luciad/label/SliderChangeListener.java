/*
 * On any simulator property change, resyncs the slider unless the user is dragging it or its value
 * already equals the simulator's maximum CPU usage.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SliderChangeListener implements PropertyChangeListener {
    final SimulatorSlider slider;

    SliderChangeListener(SimulatorSlider slider) {
        this.slider = slider;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!this.slider.adjusting && this.slider.simulator.getMaxCPUUsage() != this.slider.getValue()) {
            this.slider.syncWithSimulator();
        }

    }
}
