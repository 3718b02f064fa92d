/*
 * Swing label that shows the attached simulator's status name and updates it on every property
 * change the simulator fires. It reads "Unknown" until a simulator is set. setSimulator detaches
 * the listener from the previous simulator, so the label observes at most one simulator, and null
 * detaches it from all.
 */
package com.luciad.label;

import java.awt.Font;

import javax.swing.JLabel;

public class SimulatorLabel extends JLabel {
    Simulator simulator;
    private SimulatorLabelListener listener;

    public SimulatorLabel() {
        this(null);
    }

    public SimulatorLabel(Simulator simulator) {
        // The listener must exist before setSimulator is called, because setSimulator registers
        // it.
        this.listener = new SimulatorLabelListener(this);
        this.setText("Unknown");
        this.setFont(new Font("serial", Font.BOLD, 9));
        this.setSimulator(simulator);
    }

    public Simulator getSimulator() {
        return this.simulator;
    }

    public void setSimulator(Simulator simulator) {
        if (this.simulator != null) {
            this.simulator.removePropertyChangeListener(this.listener);
        }

        this.simulator = simulator;
        if (this.simulator != null) {
            this.simulator.addPropertyChangeListener(this.listener);
            this.setText(this.simulator.getStatusName());
        }

    }
}
