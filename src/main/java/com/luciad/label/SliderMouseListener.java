package com.luciad.label;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Sets the slider's adjusting flag while the mouse is down. On release it clears the flag and
 * writes the slider value to the simulator's maximum CPU usage, so the simulator gets only the
 * final value of a mouse drag.
 */
class SliderMouseListener extends MouseAdapter {
    final SimulatorSlider slider;

    SliderMouseListener(SimulatorSlider slider) {
        this.slider = slider;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        this.slider.adjusting = true;
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        this.slider.adjusting = false;
        if (this.slider.simulator != null) {
            this.slider.simulator.setMaxCPUUsage(this.slider.getValue());
        }
    }
}
