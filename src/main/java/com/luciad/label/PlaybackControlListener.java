package com.luciad.label;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Pauses a running simulator while the slider is held and resumes it on release. Slider value
 * changes push the date to the simulator, except those made to follow the simulator.
 */
class PlaybackControlListener extends MouseAdapter implements ChangeListener {
    final TimeSlider player;
    private boolean wasPaused = false;

    PlaybackControlListener(TimeSlider player) {
        this.player = player;
    }

    public void mousePressed(MouseEvent e) {
        if (player.simulator != null) {
            // pause the simulator while the slider is pressed, resume it on release
            if (player.simulator.getStatus() == Simulator.STATUS_RUNNING) {
                // Remembered so that release resumes only a simulator this press paused. A
                // simulator that was already stopped stays stopped.
                wasPaused = true;
                player.simulator.pause();
            } else {
                wasPaused = false;
            }
        }
    }

    public void mouseReleased(MouseEvent e) {
        if (player.simulator != null && wasPaused) {
            player.simulator.run();
        }
    }

    public void stateChanged(ChangeEvent e) {
        if (player.simulator != null && !player.updatingFromSimulator) {
            player.updateSimulatorDate();
        }
    }
}
