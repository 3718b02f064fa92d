/*
 * Serves as the target model when TimeRangeModel has none. Its begin and end are the extreme Date
 * values, so clamping against them never changes a date. The current date starts at construction
 * time and changes only through setDate, which fires a date event.
 */
package com.luciad.label;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Date;

/**
 * A default time model with current date being current time and no begin or end boundaries
 */
class UnboundedTimeModel implements SimulatorModel {
    /**
     * These are the earliest and latest Date values, Long.MIN_VALUE and Long.MAX_VALUE
     * milliseconds, so no date lies before the first or after the second.
     */
    private final Date minDate = new Date(Long.MIN_VALUE);
    private final Date maxDate = new Date(Long.MAX_VALUE);
    private Date date = new Date(System.currentTimeMillis());
    PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public com.luciad.model.Model[] getTrackModels() {
        // A new empty array is returned on every call.
        return new com.luciad.model.Model[0];
    }

    public void setDate(Date date) {
        Date oldDate = this.date;
        this.date = date;
        // PropertyChangeSupport fires nothing when the old and new dates are equal and non-null,
        // so setting an equal date stays silent.
        changeSupport.firePropertyChange("date", oldDate, this.date);
    }

    public Date getDate() {
        return date;
    }

    public Date getBeginDate() {
        return minDate;
    }

    public Date getEndDate() {
        return maxDate;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
