/*
 * Relays events from a child model to its composite. A "beginDate" or "endDate" change, matched
 * ignoring case, makes the composite recompute its bounds. A "trackModels" change, matched
 * exactly, rebuilds the cached track array and fires it again from the composite. All other
 * properties are ignored.
 */
package com.luciad.label;

import com.luciad.model.Model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class CompositeSimulatorListener implements PropertyChangeListener {
    final CompositeSimulator composite;

    CompositeSimulatorListener(CompositeSimulator composite) {
        this.composite = composite;
    }

    @Override
    public void propertyChange(PropertyChangeEvent event) {
        if (!"beginDate".equalsIgnoreCase(event.getPropertyName()) && !"endDate".equalsIgnoreCase(event.getPropertyName())) {
            if ("trackModels".equals(event.getPropertyName())) {
                // The old array is kept so listeners on the composite receive both the previous
                // and the rebuilt array.
                Model[] oldTrackModels = this.composite.trackModels;
                this.composite.trackModels = this.composite.collectTrackModels();
                this.composite.changeSupport.firePropertyChange("trackModels", oldTrackModels, this.composite.trackModels);
            }
        } else {
            this.composite.updateBounds();
        }

    }
}
