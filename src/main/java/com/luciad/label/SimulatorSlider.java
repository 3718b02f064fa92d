package com.luciad.label;

import javax.swing.JSlider;

/**
 * Slider bound to the simulator's maximum CPU usage, with a starting range of 1 to 100. Changes
 * from the simulator arrive through SliderChangeListener and syncWithSimulator. A user's drag is
 * written back through SliderMouseListener on mouse release. The adjusting flag blocks syncing
 * while the mouse is down, so the thumb does not jump mid-drag.
 */
public class SimulatorSlider extends JSlider {
    Simulator simulator;
    private SliderChangeListener modelListener = new SliderChangeListener(this);
    private SliderMouseListener mouseListener = new SliderMouseListener(this);
    /**
     * True from mouse press to mouse release.
     */
    boolean adjusting = false;

    public SimulatorSlider() {
        this.setMinimum(1);
        this.setMaximum(100);
        this.setPaintTicks(true);
        this.addMouseListener(this.mouseListener);
    }

    public Simulator getSimulator() {
        return this.simulator;
    }

    public void setSimulator(Simulator simulator) {
        if (this.simulator != null) {
            this.simulator.removePropertyChangeListener(this.modelListener);
        }

        this.simulator = simulator;
        this.simulator.addPropertyChangeListener(this.modelListener);
        this.syncWithSimulator();
    }

    /**
     * Widens the range when needed, e.g. a usage of 150 raises the maximum to 150 before the value
     * is set. The value is written only when it differs.
     */
    final void syncWithSimulator() {
        if (this.simulator != null) {
            int usage = this.simulator.getMaxCPUUsage();
            if (this.getMaximum() < usage) {
                this.setMaximum(usage);
            }

            if (this.getMinimum() > usage) {
                this.setMinimum(usage);
            }

            if (this.getValue() != usage) {
                this.setValue(usage);
            }
        }

    }
}
