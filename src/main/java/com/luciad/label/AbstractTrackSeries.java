/*
 * Holds a set of track models, their begin and end dates and a current date, and tells registered
 * listeners when these change. The protected setters let subclasses replace the models or the date
 * range, and each of them fires a property change event. setDate fires no event of its own. It
 * stores the new date and then hands the old and new dates to updateTrackModels, which each
 * subclass implements.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

import com.luciad.model.Model;

/**
 * This class encapsulates a series of a number of track models
 */

public abstract class AbstractTrackSeries implements SimulatorModel {

    /**
     * Listeners added here receive the events from the protected setters and from subclasses that
     * call firePropertyChangeEvent.
     */
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    private Model[] trackModels;
    private Date beginDate;
    private Date endDate;
    private Date date;

    protected AbstractTrackSeries() {
    }

    /**
     * Stores the values as given and fires no event, since no listener can be registered before
     * construction ends.
     */
    protected AbstractTrackSeries(Model[] trackModels, Date beginDate, Date endDate) {
        this.trackModels = trackModels;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChangeEvent(PropertyChangeEvent event) {
        changeSupport.firePropertyChange(event);
    }

    @Override
    public Model[] getTrackModels() {
        return trackModels;
    }

    protected void setTrackModels(Model[] trackModels) {
        Model[] oldTrackModels = this.trackModels;
        this.trackModels = trackModels;
        // PropertyChangeSupport drops the event when the old and new values are equal and
        // non-null, so passing the same array reference again notifies no one.
        changeSupport.firePropertyChange("trackModels", oldTrackModels, this.trackModels);
    }

    @Override
    public Date getBeginDate() {
        return beginDate;
    }

    protected void setBeginDate(Date beginDate) {
        Date oldDate = this.beginDate;
        this.beginDate = beginDate;
        changeSupport.firePropertyChange("beginDate", oldDate, this.beginDate);
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    protected void setEndDate(Date endDate) {
        Date oldDate = this.endDate;
        this.endDate = endDate;
        changeSupport.firePropertyChange("endDate", oldDate, this.endDate);
    }

    @Override
    public Date getDate() {
        return date;
    }

    @Override
    public void setDate(Date newDate) {
        Date oldDate = this.date;
        // The date is stored before the hook runs, so getDate already returns newDate inside
        // updateTrackModels; on the first call oldDate may be null.
        this.date = newDate;
        updateTrackModels(oldDate, newDate);
    }

    protected abstract void updateTrackModels(Date oldDate, Date newDate);
}
