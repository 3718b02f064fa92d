/*
 * Keeps a begin-end sub-range inside the range of a target SimulatorModel, while the current date
 * lives in that target model itself. Every setter and every target-model event ends in
 * updateRange. updateRange clamps begin into the target range, then end to at least begin, then
 * the date between the two, stores the result, and only afterwards fires beginDate, endDate and
 * date events in that order. A null target is replaced by an UnboundedTimeModel, so model is never
 * null.
 */
package com.luciad.label;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * A model that manages begin date, end date and current date.
 *
 * Clients can use this class to connect/bind time-related components. This model takes care of keeping all
 * inter-model consistency, ie. keep property changes in order, current date within bounds, etc.
 * Note: In regards to date constitency: current date is always within target model bounds */
public class TimeRangeModel implements SimulatorModel {

    /**
     * getModel hides the default UnboundedTimeModel by returning null for it.
     */
    SimulatorModel model; // target model (start, end and current date) (never null)
    private Date beginDate;
    private Date endDate;
    /**
     * True when the sub-range equals the target model's full range. It is recomputed on each
     * updateRange and read by TimeRangeChangeListener.
     */
    boolean fullRange = true;
    PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private TimeRangeChangeListener modelListener = new TimeRangeChangeListener(this);

    public TimeRangeModel() {
        resetModel();
    }

    public void setModel(SimulatorModel model) {
        // The listener is detached from the old model before the swap, so its events no longer
        // reach this object.
        this.model.removePropertyChangeListener(modelListener);

        SimulatorModel oldValue = this.model;
        if (model != null) {
            this.model = model;
            // The new model's begin date is also passed as the current date, so switching models
            // moves the date to the start of the range.
            updateRange(this.model.getBeginDate(), this.model.getBeginDate(), this.model.getEndDate());
        } else {
            resetModel();
        }

        this.model.addPropertyChangeListener(modelListener);
        // The event carries the argument, which may be null, rather than the default model stored
        // in that case.
        changeSupport.firePropertyChange("simulatorModelToFilterOnTime", oldValue, model);
    }

    private void resetModel() {
        this.model = new UnboundedTimeModel();
        Date now = new Date(System.currentTimeMillis());
        // With the unbounded model's extreme limits, nothing gets clamped. For example, now = T
        // yields begin T, date T and end T + 10000 ms.
        updateRange(now, now, new Date(System.currentTimeMillis() + 10 * 1000));
    }

    public SimulatorModel getModel(){
        return model instanceof UnboundedTimeModel ? null : model;
    }

    public com.luciad.model.Model[] getTrackModels() {
        return model.getTrackModels();
    }

    public void setBeginDate(Date beginDate) {
        updateRange(beginDate, getDate(), getEndDate());
    }

    public void setEndDate(Date endDate) {
        updateRange(getBeginDate(), getDate(), endDate);
    }

    public void setDate(Date date) {
        Date beginDate = getBeginDate();
        Date endDate = getEndDate();
        // Only the default model lets the range stretch. For example, with range 10 to 20 and date
        // 25, the unbounded model moves end to 25, while a bounded model has the date clamped to
        // 20 by updateRange.
        if (model instanceof UnboundedTimeModel) { // expand dates if unbounded model
            if (date.getTime() < beginDate.getTime()) {
                beginDate = date;
            }
            if (date.getTime() > endDate.getTime()) {
                endDate = date;
            }
        }
        updateRange(beginDate, date, endDate);
    }

    public Date getDate() {
        return model.getDate();
    }

    public Date getBeginDate() {
        return beginDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * For example, with a target range of 0 to 100, the arguments (-5, 150, 50) become begin 0,
     * end 50 and date 50. Copies of begin and end are stored. Events fire only after all three
     * values are set, so listeners see a consistent state.
     */
    final void updateRange(Date beginDate, Date date, Date endDate) {
        beginDate = clampToRange(beginDate); // start no point before target model
        endDate = clampAtLeast(endDate, beginDate); // end no point before start
        date = clampBetween(date, beginDate, endDate); // current must be within bounds

        this.fullRange = beginDate.equals(model.getBeginDate()) && endDate.equals(model.getEndDate());

        boolean startChanged = false;
        boolean endChanged = false;
        boolean dateChanged = false;
        Date oldBeginDate = null;
        Date oldEndDate = null;
        Date oldDate = null;

        if (!beginDate.equals(this.beginDate)) {
            startChanged = true;
            oldBeginDate = this.beginDate;
            this.beginDate = new Date(beginDate.getTime());
        }

        if (!endDate.equals(this.endDate)) {
            endChanged = true;
            oldEndDate = this.endDate;
            this.endDate = new Date(endDate.getTime());
        }

        if (!date.equals(getDate())) {
            dateChanged = true;
            oldDate = getDate();
            // A target model that fires a date event re-enters updateRange through
            // TimeRangeChangeListener. Begin and end are already stored by then, so that nested
            // call finds nothing changed and fires nothing.
            model.setDate(date);
        }

        onRangeUpdated();

        // now fire notification events
        if (startChanged) {
            changeSupport.firePropertyChange("beginDate", oldBeginDate, this.beginDate);
        }
        if (endChanged) {
            changeSupport.firePropertyChange("endDate", oldEndDate, this.endDate);
        }
        if (dateChanged) {
            changeSupport.firePropertyChange("date", oldDate, getDate());
        }
    }

    private void onRangeUpdated() {
        ;
    }

    /**
     * Clamps into the target model's begin-end range. For example, with a range of 0 to 100, -5
     * becomes 0 and 150 becomes 100.
     */
    private Date clampToRange(Date bound) {
        Date newBound = bound;
        // start no point before target model
        if (newBound.before(model.getBeginDate())) {
            newBound = model.getBeginDate();
        }
        if (newBound.after(model.getEndDate())) {
            newBound = model.getEndDate();
        }
        return newBound;
    }

    /**
     * Applies the target range first and then raises the value to lowerBound. lowerBound is
     * already inside the range, so the result is too.
     */
    private Date clampAtLeast(Date bound, Date lowerBound) {
        Date newBound = bound;
        // no point before overall range
        if (newBound.before(model.getBeginDate())) {
            newBound = model.getBeginDate();
        }
        if (newBound.after(model.getEndDate())) {
            newBound = model.getEndDate();
        }
        // and no point before lower bound
        if (newBound.before(lowerBound)) {
            newBound = lowerBound;
        }
        return newBound;
    }

    private Date clampBetween(Date bound, Date lowerBound, Date upperbound) {
        Date newBound = bound;
        // Accepts a null date as lowerBound; begin and end do not accept null. Callers pass an
        // upperbound that is never before lowerBound.
        if (newBound == null) {
            newBound = lowerBound;
        }
        if (newBound.before(lowerBound)) {
            newBound = lowerBound;
        }
        if (newBound.after(upperbound)) {
            newBound = upperbound;
        }
        return newBound;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
