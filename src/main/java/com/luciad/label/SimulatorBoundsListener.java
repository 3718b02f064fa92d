/*
 * Connects a simulator model to the Simulator. A "trackModels" event makes the simulator refresh
 * its track models. A begin or end change is fired again from the simulator, and then the current
 * date is moved. If the new bounds are inverted, the listener logs a warning and stops the
 * simulator. If the previous range was known and valid, the date is clamped into the new range;
 * otherwise it jumps to the new begin.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

class SimulatorBoundsListener implements PropertyChangeListener {
    final Simulator simulator;

    SimulatorBoundsListener(Simulator simulator) {
        this.simulator = simulator;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        boolean endChanged = "endDate".equalsIgnoreCase(event.getPropertyName());
        boolean beginChanged = "beginDate".equalsIgnoreCase(event.getPropertyName());
        Date oldBegin = null;
        Date oldEnd = null;
        // Rebuilds the range as it was before this event by pairing the event's old value with the
        // other bound, which has not changed.
        if (beginChanged) {
            oldBegin = (Date)event.getOldValue();
            oldEnd = this.simulator.getEndDate();
        } else if (endChanged) {
            oldBegin = this.simulator.getBeginDate();
            oldEnd = (Date)event.getOldValue();
        }

        if (!beginChanged && !endChanged) {
            if ("trackModels".equalsIgnoreCase(event.getPropertyName())) {
                this.simulator.updateTrackModels();
            }
        } else {
            this.simulator.changeSupport.firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
            Date beginDate = this.simulator.getBeginDate();
            Date endDate = this.simulator.getEndDate();
            if (beginDate.after(endDate)) {
                Simulator.sLogger.warn("Begin date [" + beginDate + "] of simulator model is after its end date [" + endDate + "].");
                this.simulator.stop();
            } else if (oldBegin != null && oldEnd != null && (!this.simulator.getDate().equals(oldBegin) || !this.simulator.getDate().equals(oldEnd)) && !oldBegin.after(oldEnd)) {
                if (this.simulator.getDate().before(beginDate)) {
                    // When the date must move forward to the new begin while the simulator is
                    // running, the timer is stopped around the jump and started again afterwards.
                    boolean running = this.simulator.getStatus() == Simulator.STATUS_RUNNING;
                    if (running) {
                        this.simulator.stopTimer();
                    }

                    this.simulator.setDate(beginDate);
                    if (running) {
                        this.simulator.startTimer();
                    }
                } else if (this.simulator.getDate().after(endDate)) {
                    this.simulator.setDate(endDate);
                }
            } else {
                this.simulator.setDate(beginDate);
            }
        }

    }
}
