/*
 * Combines several SimulatorModel children into one model whose begin date is the earliest child
 * begin, whose end date is the latest child end, and whose track models are every child's track
 * models joined in insertion order. addModel and removeModel recompute the bounds and the cached
 * track array, then fire "trackModels". One shared CompositeSimulatorListener on each child calls
 * back into updateBounds or collectTrackModels when that child reports changes. setDate pushes the
 * current date to every child, and each bound change pulls the current date back inside the new
 * range through clampDate.
 */
package com.luciad.label;

import com.luciad.internal.util.logging.TraceLogging;
import com.luciad.model.Model;
import com.luciad.util.logging.Logger;
import com.luciad.util.logging.LoggerFactory;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public class CompositeSimulator implements SimulatorModel {
    /**
     * setTraceOn and setClassTraceOn both assign the returned logger to this static field, so a
     * trace change made through one instance is seen by every instance.
     */
    private static Logger sLogger = LoggerFactory.getLogger(CompositeSimulator.class.getName());
    /**
     * Day of month plus 12-hour clock time; used only to format trace messages.
     */
    private static final DateFormat dateFormat = new SimpleDateFormat("dd,hh:mm:ss");
    /**
     * Child models in insertion order; this order fixes the order of the joined track model array.
     */
    private Vector<SimulatorModel> models = new Vector<>();
    private Date beginDate;
    private Date date;
    private Date endDate;
    PropertyChangeSupport changeSupport;
    private CompositeSimulatorListener modelListener;
    /**
     * Cached result of collectTrackModels, empty until the first child is added; package-private
     * so CompositeSimulatorListener can replace it and fire the change itself.
     */
    Model[] trackModels;

    /**
     * Begin, current and end start as separate Date objects at the same instant, so a composite
     * with no children has a zero-length range at construction time.
     */
    public CompositeSimulator() {
        this.beginDate = new Date(System.currentTimeMillis());
        this.date = new Date(this.beginDate.getTime());
        this.endDate = new Date(this.beginDate.getTime());
        this.changeSupport = new PropertyChangeSupport(this);
        this.modelListener = new CompositeSimulatorListener(this);
        this.trackModels = new Model[0];
    }

    @Override
    public Model[] getTrackModels() {
        // Returns the cached array itself, not a copy; it stays the same object until a child is
        // added or removed or a child reports "trackModels".
        return this.trackModels;
    }

    /**
     * Builds a fresh array on each call, e.g. children holding [a, b] and [c] give [a, b, c]; a
     * model reported by two children appears twice.
     */
    final Model[] collectTrackModels() {
        ArrayList list = new ArrayList();
        int count = this.models.size();

        for(int index = 0; index < count; ++index) {
            SimulatorModel model = this.models.elementAt(index);
            list.addAll(Arrays.asList(model.getTrackModels()));
        }

        return (Model[])list.toArray(new Model[list.size()]);
    }

    public boolean isTraceOn() {
        return sLogger.isTraceEnabled();
    }

    public void setTraceOn(boolean traceOn) {
        sLogger = TraceLogging.setInstanceTrace(sLogger, this, traceOn);
    }

    public static void setClassTraceOn(boolean traceOn) {
        sLogger = TraceLogging.setClassTrace(sLogger, traceOn);
    }

    public SimulatorModel getModel(int index) {
        return this.models.elementAt(index);
    }

    public int getModelCount() {
        return this.models.size();
    }

    /**
     * The child gets the composite's date before the listener is attached, so events the child
     * fires from that setDate never reach the composite; updateBounds runs first so the date is
     * already clamped to the widened range.
     */
    public void addModel(SimulatorModel model) {
        if (sLogger.isTraceEnabled()) {
            sLogger.trace("addSimulatorModel[" + model + "]");
        }

        Model[] oldTrackModels = this.trackModels;
        this.models.addElement(model);
        this.updateBounds();
        model.setDate(this.date);
        model.addPropertyChangeListener(this.modelListener);
        this.trackModels = this.collectTrackModels();
        // A new array object is built on every recompute, so PropertyChangeSupport does not treat
        // old and new as equal and the event fires.
        this.changeSupport.firePropertyChange("trackModels", oldTrackModels, this.trackModels);
        if (sLogger.isTraceEnabled()) {
            sLogger.trace("addSimulatorModel[" + model + "] DONE");
        }

    }

    public void removeModel(SimulatorModel model) {
        if (sLogger.isTraceEnabled()) {
            sLogger.trace("removeSimulatorModel[" + model + "]");
        }

        Model[] oldTrackModels = this.trackModels;
        // removeElement drops the first equal entry; for a model that was never added nothing
        // changes and no event fires.
        if (this.models.removeElement(model)) {
            model.removePropertyChangeListener(this.modelListener);
            this.updateBounds();
            this.trackModels = this.collectTrackModels();
            this.changeSupport.firePropertyChange("trackModels", oldTrackModels, this.trackModels);
        }

        if (sLogger.isTraceEnabled()) {
            sLogger.trace("removeSimulatorModel[" + model + "] DONE");
        }

    }

    /**
     * Example: children spanning [10, 20] and [15, 30] give begin 10 and end 30. With no children
     * both bounds collapse to the current system time.
     */
    final void updateBounds() {
        long earliest = Long.MAX_VALUE;
        long latest = Long.MIN_VALUE;
        if (!this.models.isEmpty()) {
            int count = this.models.size();

            for(int index = 0; index < count; ++index) {
                SimulatorModel model = this.models.elementAt(index);
                earliest = Math.min(earliest, model.getBeginDate().getTime());
                latest = Math.max(latest, model.getEndDate().getTime());
            }

            this.setBeginAndEndDate(new Date(earliest), new Date(latest));
        } else {
            earliest = System.currentTimeMillis();
            this.setBeginAndEndDate(new Date(earliest), new Date(earliest));
        }

    }

    @Override
    public void setDate(Date date) {
        // Stores the given Date object itself and hands that same object to every child; no
        // clamping happens here.
        this.date = date;
        int count = this.models.size();

        for(int index = 0; index < count; ++index) {
            SimulatorModel model = this.models.elementAt(index);
            model.setDate(date);
        }

    }

    @Override
    public Date getDate() {
        return this.date;
    }

    @Override
    public Date getBeginDate() {
        return this.beginDate;
    }

    @Override
    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Each bound is written and announced separately, and the current date is clamped after each
     * write. Example: old range [0, 10], new range [20, 30]; writing begin first would briefly
     * give begin 20 after end 10, so the end goes to 30 first and begin stays at or before end in
     * every event fired.
     */
    private void setBeginAndEndDate(Date beginDate, Date endDate) {
        if (sLogger.isTraceEnabled()) {
            sLogger.trace("setBeginAndEndDate[" + dateFormat.format(beginDate) + "][" + dateFormat.format(endDate) + "]");
        }

        Date oldBegin = this.beginDate;
        Date oldEnd = this.endDate;
        // Update the end date first when the new begin lies past the old end
        if (beginDate.compareTo(oldEnd) > 0) {
            this.endDate = endDate;
            this.clampDate();
            this.changeSupport.firePropertyChange("endDate", oldEnd, this.endDate);
            this.beginDate = beginDate;
            this.clampDate();
            this.changeSupport.firePropertyChange("beginDate", oldBegin, this.beginDate);
        } else {
            this.beginDate = beginDate;
            this.clampDate();
            this.changeSupport.firePropertyChange("beginDate", oldBegin, this.beginDate);
            this.endDate = endDate;
            this.clampDate();
            this.changeSupport.firePropertyChange("endDate", oldEnd, this.endDate);
        }

    }

    /**
     * Both checks compare the date read on entry. Example: range [100, 200] with date 50 sets the
     * date to 100, and setDate passes that to every child.
     */
    private void clampDate() {
        Date current = this.getDate();
        if (current.before(this.beginDate)) {
            this.setDate(this.beginDate);
        }

        if (current.after(this.endDate)) {
            this.setDate(this.endDate);
        }

    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.addPropertyChangeListener(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        this.changeSupport.removePropertyChangeListener(listener);
    }
}
