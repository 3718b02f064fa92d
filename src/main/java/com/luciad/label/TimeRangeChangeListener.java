/*
 * Listens to the target model of a TimeRangeModel. Changes to date, beginDate or endDate (matched
 * case-insensitively) re-run the range update; any other property is re-fired from the
 * TimeRangeModel's own change support.
 */
package com.luciad.label;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class TimeRangeChangeListener implements PropertyChangeListener {
    final TimeRangeModel model;

    TimeRangeChangeListener(TimeRangeModel model) {
        this.model = model;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if ("date".equalsIgnoreCase(propertyName) || "beginDate".equalsIgnoreCase(propertyName) || "endDate".equalsIgnoreCase(propertyName)) {
            // A range that covered the whole target model follows the model's new begin and end.
            // Otherwise the current sub-range is kept and updateRange clamps it into the new model
            // range.
            if (model.fullRange) {
                // if range was open, keep it open
                model.updateRange(model.model.getBeginDate(), model.getDate(), model.model.getEndDate());
            } else {
                model.updateRange(model.getBeginDate(), model.getDate(), model.getEndDate());
            }
        } else {
            model.changeSupport.firePropertyChange(propertyName, evt.getOldValue(), evt.getNewValue());
        }
    }
}
