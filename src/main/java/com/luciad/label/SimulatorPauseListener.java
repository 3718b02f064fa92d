/*
 * Pauses a running simulator while the mouse is held down when pause-on-press is enabled,
 * recording the real and simulation clocks at that moment. On release it moves the simulation to
 * where it would have been had it kept running, then resumes it.
 */
package com.luciad.label;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

class SimulatorPauseListener extends MouseAdapter {
    boolean wasRunning = false;
    final Simulator simulator;

    SimulatorPauseListener(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public void mousePressed(MouseEvent event) {
        // This is recorded on every press. Release checks isPauseOnMousePressed again, so changing
        // that setting between press and release changes what release does.
        this.wasRunning = (this.simulator.getStatus() == Simulator.STATUS_RUNNING);
        if (this.wasRunning && this.simulator.isPauseOnMousePressed()) {
            if (Simulator.sLogger.isTraceEnabled()) {
                Simulator.sLogger.trace("mousePressed: pausing ...");
            }

            this.simulator.lastRealTimeMs= this.simulator.getRealTimeMs();
            this.simulator.lastSimulationTimeMs= this.simulator.getDate().getTime();
            this.simulator.pause();
        }

    }

    @Override
    public void mouseReleased(MouseEvent event) {
        if (this.wasRunning && this.simulator.isPauseOnMousePressed()) {
            if (Simulator.sLogger.isTraceEnabled()) {
                Simulator.sLogger.trace("mouseReleased: resuming ...");
            }

            // Advance the simulation time by the real time spent paused, scaled by the time factor
            long resumeTime = this.simulator.lastSimulationTimeMs+ (long)(this.simulator.getTimeFactor() * (this.simulator.getRealTimeMs() - this.simulator.lastRealTimeMs));
            // Example: paused at simulation time 1000 ms, held for 500 ms of real time with time
            // factor 2, resume at 1000 + 2 * 500 = 2000 ms.
            this.simulator.setDate(new Date(resumeTime));
            this.simulator.run();
        }

    }
}
