/*
 * Runs a time-based playback over a SimulatorModel and keeps, for each registered view, one layer
 * per track model, built by the configured layer factories. Views are attached and detached one at
 * a time or through the bulk setters, and initLayers, updateLayers and updateTrackModels keep the
 * viewLayers map (view to track model to layer) in step with the views and the model's track
 * models. run starts a SimulatorTimer with the shared TickListener, and pause and stop halt it.
 * setDate loops or clamps at the end date, pushes the date into the model and calls a(...) on each
 * view. Most setters report changes through one shared PropertyChangeSupport, and static helpers
 * smooth per-frame times.
 */
package com.luciad.label;

import com.luciad.util.OutOfBoundsException;
import com.luciad.view.gxy.ILcdGXYLayerFactory;
import com.luciad.view.lightspeed.TLspFXView;
import com.luciad.view.lightspeed.layer.ILspLayerFactory;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The view list and layer maps are a plain ArrayList and HashMap with no locking; updateLock
 * serves only the wait in waitForUpdate.
 */
public class Simulator {

  /**
   * Not final: setTraceOn replaces this static logger, and every isTraceEnabled guard reads it at
   * call time, so the change applies to all instances at once.
   */
  static com.luciad.util.logging.Logger sLogger = com.luciad.util.logging.LoggerFactory.getLogger(Simulator.class.getName());

  private ILcdGXYLayerFactory gxyLayerFactory;
  private ILspLayerFactory lspLayerFactory;

  /**
   * Read by updateLayers: when true, the hy() value of each N view is recorded before its layers
   * are rebuilt and passed back through acv(...) afterwards.
   */
  private boolean manageCachedBackgroundLayers = true;

  /**
   * Status values held in status; getStatusName maps each one to a label and any other value to
   * the empty string.
   */
  public static final int STATUS_STOPPED = 0;
  public static final int STATUS_RUNNING = 1;
  public static final int STATUS_PAUSING = 2;
  public static final int STATUS_ENDED = 3;

  /**
   * Passed as the last argument of a(...) on every view that setDate visits.
   */
  static final String SET_DATE_SOURCE = "TLcdSimulator.setDate";
  /**
   * Returned by getDate, getBeginDate and getEndDate while no model is set, so all three give the
   * same instant then; any date at or after it takes the end-date branch of setDate.
   */
  private final Date defaultDate = new Date();
  /**
   * Every attached view, N and k_2 alike, in attach order; attachView skips views already present,
   * so a view appears at most once.
   */
  private final List<com.luciad.view.A> views = new ArrayList<com.luciad.view.A>();
  /**
   * For each attached view, its track model to layer map. When useSameGXYLayer is on, several N
   * views can hold the same layer object. A null value can only come from the shared-layer path of
   * updateTrackModels, and setDate reports it as layersNotReady.
   */
  private final Map<com.luciad.view.A, Map<com.luciad.model.Model, com.luciad.view.s>> viewLayers = new HashMap<com.luciad.view.A, Map<com.luciad.model.Model, com.luciad.view.s>>();

  /**
   * waitForUpdate blocks on this monitor until it is notified.
   */
  final Object updateLock = new Object();
  private SimulatorModel simulatorModel;
  /**
   * Copy of the model's track array as of the last sync; updateTrackModels diffs the model's
   * current array against it. null until the first sync; updateLayers sets it to an empty array
   * when there is no model.
   */
  private com.luciad.model.Model[] trackModels;
  private int status = STATUS_STOPPED;
  /**
   * Kept between 1 and 100 by setMaxCPUUsage; the initial value 50 lies in that range.
   */
  int maxCPUUsage = 50;
  private boolean pauseOnMousePressed = true;
  private boolean useSameGXYLayer = false;

  long realStartTimeMs = 0; // real time at which the simulation was (re)started
  long simulationStartTimeMs = 0; // simulation time at which the simulation was (re)started
  long lastRealTimeMs = 0;
  long lastSimulationTimeMs = 0;
  private double timeFactor = 1;
  private boolean playInLoop = false;
  SimulatorTimer timer;
  /**
   * Turned into a rate by getUpdateRate; 0 means no value yet.
   */
  int updateRate = 0;
  private boolean traceTimePerFrame = false;
  /**
   * Read only when startTimer builds a timer, so a change while running applies from the next
   * start.
   */
  int delayBetweenUpdateMs = 10;

  /**
   * useTimeStep and timeStep are only stored and reported through change events here.
   */
  private boolean useTimeStep = false;
  private long timeStep = 0;

  /**
   * One listener instance is handed to every timer that startTimer creates.
   */
  private final TickListener tickListener = new TickListener(this);

  /**
   * Added only to views that are AWT Components, and removed again in detachGxyView.
   */
  private final SimulatorPauseListener mouseHandler = new SimulatorPauseListener(this);
  final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  /**
   * Registered on the current SimulatorModel; setSimulatorModel moves it from the old model to the
   * new one.
   */
  private final SimulatorBoundsListener modelListener = new SimulatorBoundsListener(this);

  static {
    // Runs once, when the class is loaded, before any instance exists.
    OutOfBoundsException.register(new byte[] {-117, -9, 89, 109, -16, 105, 84, 11, -77, 77, -127, -27, -119});
  }

  /**
   * Adds a GXY or Lightspeed view to the simulation.
   * @param aView the view.
   */
  public void addView(final com.luciad.view.A aView) {
    // A view already attached is ignored and fires no event.
    attachView(aView, true);
  }

  /**
   * A view of neither kind is only logged and is not added to views, so it gets no layers and no
   * date updates.
   */
  private void attachView(final com.luciad.view.A aView, final boolean aFireEvents) {
    if (!views.contains(aView)) {
      if (aView instanceof com.luciad.view.gxy.N) {
        attachGxyView((com.luciad.view.gxy.N) aView, aFireEvents);
      } else if (aView instanceof com.luciad.view.lightspeed.k_2) {
        attachLspView((com.luciad.view.lightspeed.k_2) aView, aFireEvents);
      } else {
        sLogger.warn("Unknown view implementation [" + aView + "]. No layers will be managed for it.");
      }
    }
  }

  /**
   * The view arrays are taken before and after the add so the "GXYView" event carries both lists;
   * layers are built only after the view is in the list.
   */
  private void attachGxyView(final com.luciad.view.gxy.N aGxyView, final boolean aFireEvents) {
    com.luciad.view.gxy.N[] oldGxyViews = getGxyViews();
    views.add(aGxyView);
    if (aGxyView instanceof Component) {
      ((Component) aGxyView).addMouseListener(mouseHandler);
    }
    com.luciad.view.gxy.N[] newGxyViews = getGxyViews();
    initLayers(aGxyView);
    if (aFireEvents) {
      changeSupport.firePropertyChange("GXYView", oldGxyViews, newGxyViews);
    }
  }

  /**
   * The new view is added before checkToolkitMix so it counts in that check.
   */
  private void attachLspView(final com.luciad.view.lightspeed.k_2 aLspView, final boolean aFireEvents) {
    com.luciad.view.lightspeed.k_2[] oldLspViews = getLspViews();
    views.add(aLspView);
    checkToolkitMix();
    com.luciad.view.lightspeed.k_2[] newLspViews = getLspViews();
    initLayers(aLspView);
    if (aFireEvents) {
      changeSupport.firePropertyChange("lspView", oldLspViews, newLspViews);
    }
  }

  /**
   * Runs on every k_2 attach, so once both kinds are present the warning repeats on each later
   * attach.
   */
  private void checkToolkitMix() {
    boolean hasAWTViewControls = views.stream().anyMatch(aView -> aView instanceof com.luciad.view.lightspeed.h_2);
    boolean hasFXViewControl = views.stream().anyMatch(aView -> aView instanceof TLspFXView);
    if (hasAWTViewControls && hasFXViewControl) {
      sLogger.warn("Detected both AWT- and JavaFX-based Lightspeed views. It is strongly recommended not to mix these toolkits, as this may result in glitches, crashes or other unexpected behaviour.");
    }
  }

  /**
   * Removes a GXY or Lightspeed view from the simulation.
   * @param aView the view.
   */
  public void removeView(final com.luciad.view.A aView) {
    // Views not attached are ignored and fire no event.
    detachView(aView, true);
  }

  /**
   * attachView only adds N and k_2 views, so these two branches cover every view the list can
   * hold.
   */
  private void detachView(final com.luciad.view.A aView, final boolean aFireEvents) {
    if (views.contains(aView)) {
      if (aView instanceof com.luciad.view.gxy.N) {
        detachGxyView((com.luciad.view.gxy.N) aView, aFireEvents);
      } else if (aView instanceof com.luciad.view.lightspeed.k_2) {
        detachLspView((com.luciad.view.lightspeed.k_2) aView, aFireEvents);
      }
    }
  }

  /**
   * The layers are taken off the view before its viewLayers entry is dropped; the entry is what
   * lists them.
   */
  private void detachGxyView(final com.luciad.view.gxy.N aGxyView, final boolean aFireEvents) {
    com.luciad.view.gxy.N[] oldGxyViews = getGxyViews();
    views.remove(aGxyView);
    if (aGxyView instanceof Component) {
      ((Component) aGxyView).removeMouseListener(mouseHandler);
    }
    removeViewLayers(aGxyView);
    com.luciad.view.gxy.N[] newGxyViews = getGxyViews();
    if (aFireEvents) {
      changeSupport.firePropertyChange("GXYView", oldGxyViews, newGxyViews);
    }
  }

  private void detachLspView(final com.luciad.view.lightspeed.k_2 aLspView, final boolean aFireEvents) {
    com.luciad.view.lightspeed.k_2[] oldLspViews = getLspViews();
    views.remove(aLspView);
    removeViewLayers(aLspView);
    com.luciad.view.lightspeed.k_2[] newLspViews = getLspViews();
    if (aFireEvents) {
      changeSupport.firePropertyChange("lspView", oldLspViews, newLspViews);
    }
  }

  /**
   * Builds a fresh map for the view and stores it even when empty, so the view still takes part in
   * setDate. Factory results that are null are skipped, not stored. An N view sharing layers gets
   * the same layer objects added to it as well.
   */
  private void initLayers(com.luciad.view.A aView) {
    Map<com.luciad.model.Model, com.luciad.view.s> layerMap = new HashMap<com.luciad.model.Model, com.luciad.view.s>();
    // The old entry is dropped but its layers stay on the view, so callers that rebuild, such as
    // updateLayers, run removeAllLayers first. With no track models synced yet, the view gets an
    // empty map.
    if (trackModels != null) {
      viewLayers.remove(aView);
      for (int i = 0; i < trackModels.length; i++) {
        com.luciad.view.s layer;
        // With useSameGXYLayer, the view reuses the layer map of whichever filled GXY view the HashMap
        // yields first. Its own old entry was removed above, so it cannot pick itself. Tracks
        // missing from that map are skipped.
        if (aView instanceof com.luciad.view.gxy.N && isUseSameGXYLayer()) {
          Map<com.luciad.model.Model, com.luciad.view.s> layerMapCandidate = findGxyLayerMap(viewLayers);
          if (layerMapCandidate == null) {
            layer = createLayer(trackModels[i], aView);
          } else {
            layer = layerMapCandidate.get(trackModels[i]);
          }
        } else {
          layer = createLayer(trackModels[i], aView);
        }
        if (layer != null) {
          layerMap.put(trackModels[i], layer);
          addLayerToView(aView, layer);
        }
      }
    }
    viewLayers.put(aView, layerMap);
  }

  /**
   * Returns the first non-empty map of an N view in HashMap iteration order, so which view is
   * chosen among several is not defined; null when none qualifies.
   */
  private Map<com.luciad.model.Model, com.luciad.view.s> findGxyLayerMap(Map<com.luciad.view.A, Map<com.luciad.model.Model, com.luciad.view.s>> aViewLayers) {
    for (Map.Entry<com.luciad.view.A, Map<com.luciad.model.Model, com.luciad.view.s>> entry : aViewLayers.entrySet()) {
      if (entry.getKey() instanceof com.luciad.view.gxy.N && !entry.getValue().isEmpty()) {
        return entry.getValue();
      }
    }
    return null;
  }

  /**
   * Does nothing for a view with no entry.
   */
  private void removeViewLayers(final com.luciad.view.A aView) {
    Map<com.luciad.model.Model, com.luciad.view.s> layerMap = viewLayers.get(aView);
    if (layerMap != null) {
      for (com.luciad.view.s layer : layerMap.values()) {
        removeLayerFromView(aView, layer);
      }
      viewLayers.remove(aView);
    }
  }

  public SimulatorModel getSimulatorModel() {
    return simulatorModel;
  }

  /**
   * The three dates are read before the swap so each event carries old and new values. Layers of
   * the old tracks are removed, then updateLayers copies the new track list and rebuilds each
   * view. Events fire in the order model, date, beginDate, endDate; PropertyChangeSupport drops
   * any whose old and new values are equal and non-null.
   */
  public void setSimulatorModel(final SimulatorModel aSimulatorModel) {
    Date oldDate = getDate();
    Date oldBeginDate = getBeginDate();
    Date oldEndDate = getEndDate();

    if (simulatorModel != null) {
      simulatorModel.removePropertyChangeListener(modelListener);
    }

    SimulatorModel oldModel = simulatorModel;
    simulatorModel = aSimulatorModel;

    removeAllLayers();
    updateLayers();

    if (simulatorModel != null) {
      simulatorModel.addPropertyChangeListener(modelListener);
    }
    changeSupport.firePropertyChange("simulatorModel", oldModel, simulatorModel);
    changeSupport.firePropertyChange("date", oldDate, getDate());
    changeSupport.firePropertyChange("beginDate", oldBeginDate, getBeginDate());
    changeSupport.firePropertyChange("endDate", oldEndDate, getEndDate());
  }

  public int getStatus() {
    return status;
  }

  public String getStatusName() {
    switch (getStatus()) {
      case STATUS_STOPPED:
        return "Stopped";
      case STATUS_RUNNING:
        return "Running";
      case STATUS_PAUSING:
        return "Pausing";
      case STATUS_ENDED:
        return "Ended";
      default:
        return "";
    }
  }

  /**
   * The trace line is logged on every call, but the event fires only when the value changes.
   */
  private void setStatus(final int aStatus) {
    int oldStatus = status;
    status = aStatus;

    if (sLogger.isTraceEnabled()) {
      sLogger.trace("setStatus[" + getStatusName() + "]");
    }

    if (oldStatus != status) {
      changeSupport.firePropertyChange("status", new Integer(oldStatus), new Integer(status));
    }
  }

  public int getMaxCPUUsage() {
    return maxCPUUsage;
  }

  /**
   * Clamps to 1..100: 150 becomes 100, and 0 or -5 become 1. The event is always requested, and
   * PropertyChangeSupport drops it when the clamped value is unchanged.
   */
  public void setMaxCPUUsage(final int aValue) {
    int oldMaxCPU = maxCPUUsage;
    maxCPUUsage = Math.min(100, aValue);
    maxCPUUsage = Math.max(1, maxCPUUsage);

    if (sLogger.isTraceEnabled()) {
      sLogger.trace("setMaxCPUUsage[" + maxCPUUsage + "]");
    }
    changeSupport.firePropertyChange("maxCPUUsage", new Integer(oldMaxCPU), new Integer(maxCPUUsage));
  }

  public boolean isPauseOnMousePressed() {
    return pauseOnMousePressed;
  }

  /**
   * Fires only on an actual change, with the boolean pair matching the new value.
   */
  public void setPauseOnMousePressed(final boolean aValue) {
    if (pauseOnMousePressed != aValue) {
      pauseOnMousePressed = aValue;
      if (pauseOnMousePressed) {
        changeSupport.firePropertyChange("pauseOnMousePressed", Boolean.FALSE, Boolean.TRUE);
      } else {
        changeSupport.firePropertyChange("pauseOnMousePressed", Boolean.TRUE, Boolean.FALSE);
      }
    }
  }

  public double getTimeFactor() {
    return timeFactor;
  }

  /**
   * While running, both anchors move to the current simulation date and real time, so time before
   * this call is fixed at its reached date and the new factor applies only from now on. The event
   * fires even when the factor is unchanged, and PropertyChangeSupport then drops it.
   */
  public void setTimeFactor(final double aTimeFactor) {
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("setTimeFactor[" + aTimeFactor + "]");
    }
    Double oldTF = timeFactor;
    timeFactor = aTimeFactor;
    if (getStatus() == STATUS_RUNNING) {
      simulationStartTimeMs = getDate().getTime();
      realStartTimeMs = getRealTimeMs();
    }
    changeSupport.firePropertyChange("timeFactor", oldTF, Double.valueOf(timeFactor));
  }

  public boolean isPlayInLoop() {
    return playInLoop;
  }

  public void setPlayInLoop(final boolean aValue) {
    if (aValue != playInLoop) {
      playInLoop = aValue;
      // The guard above ensures the value flipped, so !playInLoop is the old value.
      changeSupport.firePropertyChange("playInLoop", Boolean.valueOf(!playInLoop), Boolean.valueOf(playInLoop));
    }
  }

  public boolean isTraceTimePerFrame() {
    return traceTimePerFrame;
  }

  /**
   * No change event is fired for this property.
   */
  public void setTraceTimePerFrame(final boolean aValue) {
    if (aValue != traceTimePerFrame) {
      traceTimePerFrame = aValue;
    }
  }

  /**
   * Converts updateRate into a whole number of milliseconds per update, truncated: 40 gives
   * 1000/40 = 25 and 3 gives 333. A value of 0 gives Integer.MAX_VALUE instead of dividing by
   * zero.
   */
  public int getUpdateRate() {
    if (updateRate != 0) {
      return (int) (1000. / updateRate);
    } else {
      return Integer.MAX_VALUE;
    }
  }

  public int getDelayBetweenUpdateMs() {
    return delayBetweenUpdateMs;
  }

  /**
   * Accepts any value without checks; a running timer keeps the delay it was built with.
   */
  public void setDelayBetweenUpdateMs(final int aValue) {
    int oldValue = delayBetweenUpdateMs;
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("setDelayBetweenUpdateMs[" + aValue + "]");
    }
    delayBetweenUpdateMs = aValue;
    changeSupport.firePropertyChange("delayBetweenUpdateMs", new Integer(oldValue), new Integer(delayBetweenUpdateMs));
  }

  public boolean isUseTimeStep() {
    return useTimeStep;
  }

  public void setUseTimeStep(final boolean aValue) {
    if (useTimeStep != aValue) {
      useTimeStep = aValue;
      if (useTimeStep) {
        changeSupport.firePropertyChange("useTimeStep", Boolean.FALSE, Boolean.TRUE);
      } else {
        changeSupport.firePropertyChange("useTimeStep", Boolean.TRUE, Boolean.FALSE);
      }
    }
  }

  public long getTimeStep() {
    return timeStep;
  }

  public void setTimeStep(final long aValue) {
    if (timeStep != aValue) {
      long oldValue = timeStep;
      timeStep = aValue;
      changeSupport.firePropertyChange("timeStep", Long.valueOf(oldValue), Long.valueOf(timeStep));
    }
  }

  public void addPropertyChangeListener(final PropertyChangeListener l) {
    changeSupport.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(final PropertyChangeListener l) {
    changeSupport.removePropertyChangeListener(l);
  }

  /**
   * Derived from System.nanoTime, which has no fixed origin, so only differences between two
   * readings, such as against realStartTimeMs, mean anything.
   */
  protected long getRealTimeMs() {
    return (long) (System.nanoTime() / 1e6);
  }

  void waitForUpdate() {
    // wait(0) has no timeout. It returns on notify, on a spurious wakeup, or on interrupt, and the
    // interrupt flag is set again for the caller.
    synchronized (updateLock) {
      try {
        // waits until the update lock is notified
        updateLock.wait(0L);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
      }
    }
  }

  /**
   * Never returns null while no model is set; with a model it returns whatever the model gives.
   */
  public Date getDate() {
    if (simulatorModel == null) {
      return defaultDate;
    } else {
      return simulatorModel.getDate();
    }
  }

  /**
   * Changes the simulation date.
   */
  public void setDate(final Date aDate) {
    // aDate must be non-null: it is dereferenced here and again below.
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("setDate["
                        + aDate.getTime() + "] ["
                        + (getRealTimeMs() - realStartTimeMs) + "] ["
                        + (aDate.getTime() - simulationStartTimeMs) + "] ["
                        + (getEndDate().getTime() - aDate.getTime()) + "]");
    }
    Date oldDate = getDate();
    Date newDate = aDate;
    // At or past the end: if running with playInLoop, the date wraps to the begin date and both
    // anchors are reset so play restarts from there. Otherwise the status becomes Ended, the timer
    // stops, and the date is clamped. Example: begin 0, end 1000, aDate 1200 gives 0 when looping
    // and 1000 with status Ended otherwise.
    if (newDate.getTime() >= getEndDate().getTime()) {
      if (playInLoop && (getStatus() == STATUS_RUNNING)) {
        newDate = getBeginDate();
        setSimulatorDate(newDate);
        simulationStartTimeMs = getDate().getTime();
        realStartTimeMs = getRealTimeMs();
      } else {
        setStatus(STATUS_ENDED);
        // timer stays null until the first start, and it may already have stopped.
        if (timer != null && timer.isRunning()) {
          timer.stop();
        }
        if (sLogger.isTraceEnabled()) {
          sLogger.trace("setDate["
                            + aDate.getTime() + "]: simulation ended: ["
                            + (getRealTimeMs() - realStartTimeMs) + "]ms");
        }
        newDate = getEndDate();
        setSimulatorDate(newDate);
      }
    } else {
      setSimulatorDate(newDate);
    }
    
    // iterate over the views and update if needed
    for (com.luciad.view.A view : views) {
      // A view with no map is skipped; layersNotReady is true when any stored layer is null.
      Map<com.luciad.model.Model, com.luciad.view.s> layerMap = viewLayers.get(view);
      if (layerMap != null) {
        boolean layersNotReady = layerMap.containsValue(null);
        view.a(layersNotReady, this, SET_DATE_SOURCE);
      }
    }

    // Reports the date actually applied, which can differ from aDate after clamping or looping.
    changeSupport.firePropertyChange("date", oldDate, newDate);
  }

  /**
   * Does nothing without a model. Each view's dfQ() value is saved and je(false) is called before
   * the model date changes, then je is called again with the saved value for each view.
   */
  private void setSimulatorDate(final Date aDate) {
    if (simulatorModel != null) {
      boolean[] painting = new boolean[views.size()];
      for (int i = 0; i < views.size(); i++) {
        painting[i] = views.get(i).dfQ();
        (views.get(i)).je(false);
      }
      simulatorModel.setDate(aDate);
      for (int i = 0; i < views.size(); i++) {
        (views.get(i)).je(painting[i]);
      }
    }
  }

  public Date getBeginDate() {
    if (simulatorModel == null) {
      return defaultDate;
    } else {
      return simulatorModel.getBeginDate();
    }
  }

  public Date getEndDate() {
    if (simulatorModel == null) {
      return defaultDate;
    } else {
      return simulatorModel.getEndDate();
    }
  }

  /**
   * Brings the layers in line with the model's current track list by equals-based diffing:
   * removals are handled first, then additions. The first call only copies the model's array, so
   * the diff that follows finds no change. Every view in views has a viewLayers entry, because
   * attachView always runs initLayers, so get(view) below finds a map.
   */
  final void updateTrackModels() {
    if (trackModels == null) {
      if (simulatorModel == null || simulatorModel.getTrackModels() == null) {
        return;
      } else {
        trackModels = Arrays.copyOf(simulatorModel.getTrackModels(), simulatorModel.getTrackModels().length);
      }
    }
    // Saves each view's dfQ() value and calls je(false); the finally block restores them even if
    // the diff throws.
    boolean[] painting = new boolean[views.size()];
    for (int i = 0; i < views.size(); i++) {
      painting[i] = views.get(i).dfQ();
      (views.get(i)).je(false);
    }
    try {
      com.luciad.model.Model[] newTracks = simulatorModel.getTrackModels();

      // check removed ones
      for (com.luciad.model.Model oldTrackModel : trackModels) {
        if (!containsObject(newTracks, oldTrackModel)) {
          // remove old one
          for (com.luciad.view.A view : views) {
            com.luciad.view.s layer = viewLayers.get(view).get(oldTrackModel);
            if (layer != null) {
              removeLayerFromView(view, layer);
              viewLayers.get(view).remove(oldTrackModel);
            }
          }
        }
      }
      // check added
      for (com.luciad.model.Model newTrackModel : newTracks) {
        if (!containsObject(trackModels, newTrackModel)) {
          // create and add new layer
          com.luciad.view.s gxySharedLayer = null;
          for (com.luciad.view.A view : views) {
            if (view instanceof com.luciad.view.gxy.N && isUseSameGXYLayer()) {
              if (gxySharedLayer == null) {
                gxySharedLayer = createLayer(newTrackModel, view);
              }
              getOrCreateLayerMap(view).put(newTrackModel, gxySharedLayer);
              addLayerToView(view, gxySharedLayer);
            } else {
              com.luciad.view.s layer = createLayer(newTrackModel, view);
              if (layer != null) {
                addLayerToView(view, layer);
                getOrCreateLayerMap(view).put(newTrackModel, layer);
              }
            }
          }
        }
      }
      // Stores a copy, so later changes to the model's array do not alter the baseline for the
      // next diff.
      trackModels = Arrays.copyOf(newTracks, newTracks.length);
    } finally {
      for (int i = 0; i < views.size(); i++) {
        (views.get(i)).je(painting[i]);
      }
    }
  }

  /**
   * Creates and stores an empty map for a view that has no entry yet.
   */
  private Map<com.luciad.model.Model, com.luciad.view.s> getOrCreateLayerMap(com.luciad.view.A aView) {
    return viewLayers.computeIfAbsent(aView, a -> new HashMap<com.luciad.model.Model, com.luciad.view.s>());
  }

  /**
   * Starts from any status other than Running, which is Stopped, Pausing or Ended, without
   * resetting the date.
   */
  public void run() {
    if (getStatus() != STATUS_RUNNING) {
      startTimer();
    } else if (sLogger.isTraceEnabled()) {
      sLogger.trace("run: is already running ...");
    }
  }

  /**
   * Each call builds a new timer with the current delayBetweenUpdateMs. Both anchors are set
   * before timer.start, and status becomes Running only after the timer has started.
   */
  final void startTimer() {
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("run: starting timer...");
    }

    // the timer and the listener
    timer = new SimulatorTimer(this, delayBetweenUpdateMs, tickListener);

    // when starting the simulation set the default date with begin date

    if (getDate() == null) {
      // Reached only when the model returns a null date; without a model getDate returns
      // defaultDate.
      setDate(getBeginDate());
    }

    // remember the current  Time ...
    simulationStartTimeMs = getDate().getTime();
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("run: startSimulationTime[" + simulationStartTimeMs + "]");
    }
    realStartTimeMs = getRealTimeMs();
    timer.start();
    setStatus(STATUS_RUNNING);
  }

  /**
   * stopTimer leaves the status at Running, so the date is reset to the begin date before the
   * status becomes Stopped, and date listeners are told before status listeners.
   */
  public void stop() {
    if (getStatus() == STATUS_RUNNING) {
      stopTimer();
    }
    setDate(getBeginDate());
    setStatus(STATUS_STOPPED);
  }

  /**
   * Needs a non-null timer; the only caller, stop, checks for Running first, and only startTimer
   * sets Running, after it has created the timer.
   */
  final void stopTimer() {
    if (sLogger.isTraceEnabled()) {
      long durationS = (getRealTimeMs() - realStartTimeMs) / 1000;
      sLogger.trace("stop: stopping timer: simulation real duration [" + durationS + "]");
    }
    timer.stop();
  }

  /**
   * The status becomes Pausing even when the simulation was not running; the date is left as it
   * is.
   */
  public void pause() {
    if (getStatus() == STATUS_RUNNING) {
      if (sLogger.isTraceEnabled()) {
        sLogger.trace("pause: stopping timer...");
      }
      timer.stop();
    }
    setStatus(STATUS_PAUSING);
  }

  /**
   * Clears each map but keeps its entry, so views stay in the setDate loop and updateTrackModels
   * finds a map. A shared N layer is removed from each view that holds it.
   */
  private void removeAllLayers() {
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("removeLayers ...");
    }
    for (com.luciad.view.A view : views) {
      Map<com.luciad.model.Model, com.luciad.view.s> layerMap = viewLayers.get(view);
      if (layerMap != null) {
        for (com.luciad.view.s layer : layerMap.values()) {
          if (sLogger.isTraceEnabled()) {
            sLogger.trace("removing layer[" + layer.getLabel() + "] ...");
          }
          removeLayerFromView(view, layer);
        }
        layerMap.clear();
      }
    }
    if (sLogger.isTraceEnabled()) {
      sLogger.trace("removeLayers DONE");
    }
  }

  /**
   * Builds a new array on each call, in attach order; callers use these arrays as the old and new
   * values of events.
   */
  public com.luciad.view.gxy.N[] getGxyViews() {
    ArrayList<com.luciad.view.gxy.N> list = new ArrayList<com.luciad.view.gxy.N>();
    for (com.luciad.view.A view : views) {
      if (view instanceof com.luciad.view.gxy.N) {
        list.add((com.luciad.view.gxy.N) view);
      }
    }
    return list.toArray(new com.luciad.view.gxy.N[0]);
  }

  /**
   * Detaches and reattaches quietly and then fires a single "GXYView" event; null just removes
   * every N view. The loop walks a fresh array, so detaching does not disturb it, and a view
   * listed twice is attached only once.
   */
  public void setGxyViews(final com.luciad.view.gxy.N[] aGxyViews) {
    com.luciad.view.gxy.N[] oldViews = getGxyViews();
    for (com.luciad.view.gxy.N aView : getGxyViews()) {
      detachView(aView, false);
    }
    if (aGxyViews != null) {
      for (com.luciad.view.gxy.N aView : aGxyViews) {
        attachView(aView, false);
      }
    }
    changeSupport.firePropertyChange("GXYView", oldViews, getGxyViews());
  }

  /**
   * Same as getGxyViews, for k_2 views.
   */
  public com.luciad.view.lightspeed.k_2[] getLspViews() {
    ArrayList<com.luciad.view.lightspeed.k_2> list = new ArrayList<com.luciad.view.lightspeed.k_2>();
    for (com.luciad.view.A view : views) {
      if (view instanceof com.luciad.view.lightspeed.k_2) {
        list.add((com.luciad.view.lightspeed.k_2) view);
      }
    }
    return list.toArray(new com.luciad.view.lightspeed.k_2[0]);
  }

  /**
   * Same pattern as setGxyViews, firing a single "lspView" event.
   */
  public void setLspViews(final com.luciad.view.lightspeed.k_2[] aLspViews) {
    com.luciad.view.lightspeed.k_2[] oldViews = getLspViews();
    for (com.luciad.view.lightspeed.k_2 aView : getLspViews()) {
      detachView(aView, false);
    }
    if (aLspViews != null) {
      for (com.luciad.view.lightspeed.k_2 aView : aLspViews) {
        attachView(aView, false);
      }
    }
    changeSupport.firePropertyChange("lspView", oldViews, getLspViews());
  }

  public ILcdGXYLayerFactory getGXYLayerFactory() {
    return gxyLayerFactory;
  }

  /**
   * Rebuilds every view's layers at once with the new factory, then fires the event.
   */
  public void setGXYLayerFactory(final ILcdGXYLayerFactory aGxyLayerFactory) {
    ILcdGXYLayerFactory oldFactory = gxyLayerFactory;
    gxyLayerFactory = aGxyLayerFactory;
    updateLayers();
    changeSupport.firePropertyChange("GXYLayerFactory", oldFactory, aGxyLayerFactory);
  }

  public ILspLayerFactory getLspLayerFactory() {
    return lspLayerFactory;
  }

  public void setLspLayerFactory(final ILspLayerFactory aLspLayerFactory) {
    ILspLayerFactory oldFactory = lspLayerFactory;
    lspLayerFactory = aLspLayerFactory;
    updateLayers();
    changeSupport.firePropertyChange("lspLayerFactory", oldFactory, aLspLayerFactory);
  }

  /**
   * A set, so a layer shared by several N views is listed once; the returned view wraps a fresh
   * set, not the live maps.
   */
  public Collection<com.luciad.view.s> getLayers() {
    Set<com.luciad.view.s> layers = new HashSet<com.luciad.view.s>();
    for (Map<com.luciad.model.Model, com.luciad.view.s> layerMap : viewLayers.values()) {
      layers.addAll(layerMap.values());
    }
    return Collections.unmodifiableCollection(layers);
  }

  /**
   * Row i belongs to getGxyViews()[i]. Within a row the layers follow HashMap value order, not
   * track order, and a null layer stored in a map becomes a null element.
   */
  public com.luciad.view.gxy.A[][] getGxyLayerArrays() {
    com.luciad.view.gxy.N[] views = getGxyViews();
    com.luciad.view.gxy.A[][] layerArrays = new com.luciad.view.gxy.A[views.length][];
    for (int i = 0; i < views.length; i++) {
      com.luciad.view.gxy.N view = views[i];
      Collection<com.luciad.view.s> layers = viewLayers.get(view).values();
      com.luciad.view.gxy.A[] layerArray = layers.toArray(new com.luciad.view.gxy.A[layers.size()]);
      layerArrays[i] = layerArray;
    }
    return layerArrays;
  }

  public com.luciad.view.lightspeed.layer.p[][] getLspLayerArrays() {
    com.luciad.view.lightspeed.k_2[] views = getLspViews();
    com.luciad.view.lightspeed.layer.p[][] layerArrays = new com.luciad.view.lightspeed.layer.p[views.length][];
    for (int i = 0; i < views.length; i++) {
      com.luciad.view.lightspeed.k_2 view = views[i];
      Collection<com.luciad.view.s> layers = viewLayers.get(view).values();
      com.luciad.view.lightspeed.layer.p[] layerArray = layers.toArray(new com.luciad.view.lightspeed.layer.p[layers.size()]);
      layerArrays[i] = layerArray;
    }
    return layerArrays;
  }

  /**
   * Only affects layers created after the call; existing layers stay as they are until the next
   * rebuild.
   */
  public void setUseSameGXYLayer(final boolean aUseSameGXYLayer) {
    if (useSameGXYLayer != aUseSameGXYLayer) {
      useSameGXYLayer = aUseSameGXYLayer;
      changeSupport.firePropertyChange("useSameGXYLayer", Boolean.valueOf(!useSameGXYLayer), Boolean.valueOf(useSameGXYLayer));
    }
  }

  public boolean isUseSameGXYLayer() {
    return useSameGXYLayer;
  }

  public boolean isManageCachedBackgroundLayers() {
    return manageCachedBackgroundLayers;
  }

  /**
   * Listeners must use the event name "manageNumberOfCachedBackgroundLayers", which differs from
   * the property name.
   */
  public void setManageCachedBackgroundLayers(boolean aValue) {
    if (manageCachedBackgroundLayers != aValue) {
      manageCachedBackgroundLayers = aValue;
      if (manageCachedBackgroundLayers) {
        changeSupport.firePropertyChange("manageNumberOfCachedBackgroundLayers", Boolean.FALSE, Boolean.TRUE);
      } else {
        changeSupport.firePropertyChange("manageNumberOfCachedBackgroundLayers", Boolean.TRUE, Boolean.FALSE);
      }
    }
  }

  public boolean isTraceOn() {
    return sLogger.isTraceEnabled();
  }

  /**
   * Replaces the static logger, so the change applies to every instance.
   */
  public void setTraceOn(boolean aValue) {
    sLogger = com.luciad.internal.util.logging.TraceLogging.setInstanceTrace(sLogger, this, aValue);
  }

  /**
   * Chooses the factory by the view's kind; returns null for an unknown kind or when that factory
   * is not set.
   */
  private com.luciad.view.s createLayer(com.luciad.model.Model aTrackModel, com.luciad.view.A aView) {
    if (aView instanceof com.luciad.view.gxy.N) {
      return createGXYLayer(aTrackModel);
    } else if (aView instanceof com.luciad.view.lightspeed.k_2) {
      return createLspLayer(aTrackModel);
    }
    sLogger.error("createLayer: Failed to create layer for view[" + aView + "]");
    return null;
  }

  private com.luciad.view.gxy.A createGXYLayer(com.luciad.model.Model aTrackModel) {
    if (gxyLayerFactory == null) {
      sLogger.warn("createLayer: Failed to create GXY layer, GXY layer factory was not set");
      return null;
    }
    return gxyLayerFactory.createGXYLayer(aTrackModel);
  }

  private com.luciad.view.lightspeed.layer.p createLspLayer(com.luciad.model.Model aTrackModel) {
    if (lspLayerFactory == null) {
      sLogger.warn("createLayer: Failed to create Lightspeed layer, Lightspeed layer factory was not set");
      return null;
    }
    // Only the first layer the factory returns is used, so the collection must hold at least one,
    // and it must be of type p.
    return (com.luciad.view.lightspeed.layer.p) lspLayerFactory.createLayers(aTrackModel)
                                                               .iterator()
                                                               .next();
  }

  /**
   * The view and layer kinds must match; any other pair is only logged.
   */
  private void removeLayerFromView(com.luciad.view.A aView,
                                   com.luciad.view.s aLayer) {
    if ((aView instanceof com.luciad.view.gxy.N) && (aLayer instanceof com.luciad.view.gxy.A)) {
      removeGxyLayer((com.luciad.view.gxy.N) aView, (com.luciad.view.gxy.A) aLayer);
    } else if ((aView instanceof com.luciad.view.lightspeed.k_2) && (aLayer instanceof com.luciad.view.lightspeed.layer.p)) {
      removeLspLayer((com.luciad.view.lightspeed.k_2) aView, (com.luciad.view.lightspeed.layer.p) aLayer);
    } else {
      sLogger.error("removeLayerFromView: Failed to remove layer[" + aLayer + "] from view[" + aView + "]:");
    }
  }

  private void removeGxyLayer(com.luciad.view.gxy.N aView,
                              com.luciad.view.gxy.A aLayer) {
    aView.removeLayer(aLayer);
  }

  private void removeLspLayer(com.luciad.view.lightspeed.k_2 aView,
                              com.luciad.view.lightspeed.layer.p aLayer) {
    aView.removeLayer(aLayer);
  }

  /**
   * With no model or no track list, trackModels becomes empty and nothing is rebuilt; existing
   * layers stay unless the caller removed them. Otherwise all layers are removed and each view is
   * rebuilt, with the hy() value of each N view recorded beforehand. Example: a view whose hy()
   * gives 3 before the rebuild gets acv(3) afterwards when the manage flag is on.
   */
  private void updateLayers() {
    if (simulatorModel == null || simulatorModel.getTrackModels() == null) {
      trackModels = new com.luciad.model.Model[0];
      return;
    } else {
      trackModels = Arrays.copyOf(simulatorModel.getTrackModels(), simulatorModel.getTrackModels().length);
    }
    Map<com.luciad.view.gxy.N, Integer> gxyViewCacheLayers = new HashMap<com.luciad.view.gxy.N, Integer>();
    if (simulatorModel != null) {
      // remove any existing layers ...
      if (sLogger.isTraceEnabled()) {
        sLogger.trace("removeAllExistingLayers ...");
      }
      removeAllLayers();
      if (sLogger.isTraceEnabled()) {
        sLogger.trace("tryCreateAndAddSimulationLayers ...");
      }
      // add ...
      for (com.luciad.view.A aView : views) {
        if (aView instanceof com.luciad.view.gxy.N gxyView) {
          Integer cachedLayerCount = gxyView.hy();
          gxyViewCacheLayers.put(gxyView, cachedLayerCount);
        }
        initLayers(aView);
      }
      if (sLogger.isTraceEnabled()) {
        sLogger.trace("doneCreateAndAddSimulationLayers ...");
      }
    }
    if (isManageCachedBackgroundLayers()) {
      for (com.luciad.view.gxy.N view : getGxyViews()) {
        Integer cachedLayerCount = gxyViewCacheLayers.get(view);
        if (cachedLayerCount != null) {
          view.acv(cachedLayerCount);
        }
      }
    }
  }

  /**
   * The view and layer kinds must match; any other pair, including a null layer, is only logged.
   */
  private void addLayerToView(com.luciad.view.A aView,
                              com.luciad.view.s aLayer) {
    if ((aView instanceof com.luciad.view.gxy.N) && (aLayer instanceof com.luciad.view.gxy.A)) {
      addGxyLayer((com.luciad.view.gxy.N) aView, (com.luciad.view.gxy.A) aLayer);
    } else if ((aView instanceof com.luciad.view.lightspeed.k_2) && (aLayer instanceof com.luciad.view.lightspeed.layer.p)) {
      addLspLayer((com.luciad.view.lightspeed.k_2) aView, (com.luciad.view.lightspeed.layer.p) aLayer);
    } else {
      sLogger.error("addLayerToView: Failed to add layer[" + aLayer + "] to view[" + aView + "]:");
    }
  }

  private void addGxyLayer(com.luciad.view.gxy.N aView,
                           com.luciad.view.gxy.A aLayer) {
    aView.b(aLayer, false);
  }

  private void addLspLayer(com.luciad.view.lightspeed.k_2 aView,
                           com.luciad.view.lightspeed.layer.p aLayer) {
    aView.d(aLayer);
  }

  /**
   * Returns the index of the first element equal to aObject, or -1 when there is none; for example
   * {a, b, b} with b gives 1. equals is called on the element, so the array must not contain
   * nulls.
   */
  private int indexOfObject(Object[] aArray, Object aObject) {
    int result = -1;

    for (int i = 0; i < aArray.length; i++) {
      if (aArray[i].equals(aObject)) {
        result = i;
        break;
      }
    }

    return result;
  }

  private boolean containsObject(Object[] aArray, Object aObject) {
    return indexOfObject(aArray, aObject) != -1;
  }

  /**
   * Example: previous 20 ms, new 30 ms, factor 0.1 converges within two steps, so the result is 21
   * ms. Previous 10 ms, new 1000 ms, factor 0.1 is drastic, so the result jumps to 1000 ms.
   */
  double computeSmoothedFrameTime(double previousTime, double newTime, double factor) {
    double resultTime = previousTime;

    if (isDrasticChange(previousTime, newTime, factor)) {
      //let go of the smoothing
      resultTime = newTime;
      if (isTraceTimePerFrame()) {
        sLogger.trace("Drastic change between old and new time per frame, using new value. Old: " + previousTime + "ms, New: " + newTime + "ms");
      }
    } else {
      resultTime = interpolateTime(previousTime, newTime, factor);
    }

    return resultTime;
  }

  //Determines if we may expect a to smoothly converge with value s when performing smoothening.
  static boolean isDrasticChange(double a, double s, double factor) {
    // Sums the smoothed values as if each were one frame. The change counts as drastic when
    // reaching within 30% of s would take more than 2000 ms of frames or about 1000 steps. Example
    // a=10, s=1000, factor 0.1: the sum passes 2000 at 2351.6 on the seventh step, while a is
    // still 526.5. If s is 0, no value counts as close, so the result is always drastic.
    double smoothResultA = a;

    final double changeTolerance = 0.3;
    final int maxTime = 2000;//ms
    double tot = 0;
    int it = 0;
    final int maxIt = 1000;

    //keep interpolating towards s and check if the result ever becomes close enough to s.
    while (tot <= maxTime && !isSmallChange(smoothResultA, s, changeTolerance) && it++ < maxIt) {
      smoothResultA = interpolateTime(smoothResultA, s, factor);
      tot += smoothResultA;
    }

    //drastic change is the case if maxTime has passed, or if we just had enough iterations
    return (tot > maxTime || it >= maxIt);
  }

  /**
   * One exponential smoothing step: factor 0 keeps sampleA, and factor 1 jumps to sampleB. For
   * example, 20 and 30 with factor 0.1 give 21.
   */
  static double interpolateTime(double sampleA, double sampleB, double factor) {
    // Smaller factors smooth more and converge more slowly.
    return factor * sampleB + (1 - factor) * sampleA;
  }

  /**
   * Example: 21.9 against 30 with 0.3 gives 8.1 < 9, so the change is small; 21 gives 9 < 9, which
   * is false.
   */
  static boolean isSmallChange(double a, double s, double allowedChangeFactor) {
    //a is small if the absolute difference between a and s is still below a given fraction of s.
    return Math.abs(a - s) < Math.abs(allowedChangeFactor * s);
  }

  /**
   * Wraps the runnable in a DelayedTask together with the delay and hands it to runOnUiThread.
   */
  private void scheduleRunnable(int delayMillis, Runnable runnable) {
    DelayedTask delayedTask = new DelayedTask(this, runnable, delayMillis);
    runOnUiThread(delayedTask);
  }

  /**
   * Uses f(...) on the first k_2 view when one is attached; otherwise it falls back to r.f(...).
   */
  final void runOnUiThread(Runnable aRunnable) {
    com.luciad.view.lightspeed.k_2[] views = getLspViews();
    if (views.length > 0) {
      views[0].f(aRunnable);
    } else {
      com.luciad.gui.r.f(aRunnable);
    }
  }
}
