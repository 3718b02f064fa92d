/*
 * Collects radar sweeps and indexes them by angle. The first initCapacity sweeps are only
 * gathered. The next one groups them by center azimuth and takes the median spacing between groups
 * as the width of a fixed set of angular bins. Every later sweep is inserted into its bin in
 * record-number order, and this also updates the range, bounds, orientation and measured rotation
 * period. Listeners see each sweep before it is stored. The buffer acts as a data object by
 * delegating to an inner object, which reset replaces together with a new token.
 */
package com.luciad.internal.rendering.radarvideo;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.datamodel.TLcdDataObject;
import com.luciad.datamodel.TLcdDataProperty;
import com.luciad.datamodel.TLcdDataType;
import com.luciad.internal.util.ArgumentChecks;
import com.luciad.model.ILcdModelReference;
import com.luciad.projection.TLcdAzimuthalEquidistant;
import com.luciad.radarvideo.RadarVideoDataModel;
import com.luciad.reference.TLcdGridReference;
import com.luciad.shape.Bounded;
import com.luciad.shape.Bounds;
import com.luciad.shape.Point;
import com.luciad.shape.shape2D.Bounds2D;
import com.luciad.util.Oriented;
import com.luciad.util.array.GrowableIntArray;
import com.luciad.util.logging.Logger;
import com.luciad.util.logging.LoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.function.Consumer;

public class RadarVideoBuffer implements ILcdDataObject, Bounded, Oriented {
  private static final Logger LOG = LoggerFactory.getLogger(RadarVideoBuffer.class);
  /**
   * Read once when the class loads, from a system property whose default is false. When true,
   * addSweep keeps a window of record ids and resets the buffer if an id jumps back.
   */
  private static final boolean AUTO_RESET = (Boolean) com.luciad.internal.SystemPropertySettings.get("com.luciad.realtime.lightspeed.radarvideo" +
          ".automaticReset", false, LOG).getValue();

  /**
   * Orders sweeps by record number, with ties broken by start azimuth; groupSweeps sorts the
   * collected sweeps with it.
   */
  private static final Comparator<RadarVideoSweep> SWEEP_ORDER = Comparator.comparingInt(RadarVideoSweep::getRecordNumber)
          .thenComparingDouble(RadarVideoSweep::getStartAzimuth);


  /**
   * TreeSet keyed only on record id, so two sweeps with the same id count as one entry.
   */
  private SortedSet<RadarVideoSweep> sortedSweeps = new TreeSet<>(Comparator.comparingInt(RadarVideoSweep::getRecordId));

  /**
   * Number of sweeps collected before bins are built, parsed in the constructor from a system
   * property with default 100.
   */
  private final int initCapacity;
  /**
   * Null until bins are built. Afterwards each inner list holds the sweeps whose center azimuth
   * falls in that bin, in ascending record number.
   */
  private List<List<RadarVideoSweep>> angularBins;
  private int binCount;
  private double minResolution = Double.MAX_VALUE;
  private double binWidth;
  private List<List<RadarVideoSweep>> initialSweepGroups;
  private List<RadarVideoSweep> initialSweeps;
  private double range = Double.NaN;
  private Bounds fBounds = new Bounds2D();
  private double orientation = Double.NaN;
  private ILcdDataObject fDataObject;
  private double firstTimeStamp = Double.NaN;
  private long firstRecordTime = -1;
  /**
   * Seconds per revolution. It holds a tiny nonzero value until the first wraparound is detected.
   */
  private double rotationPeriod = 1e-5;
  private long lastResetTime = System.currentTimeMillis();
  private double lastAzimuth = 0;
  private Object token;
  /**
   * A HashSet, so a listener added twice is called once, and the order of calls is unspecified.
   */
  private final Set<Consumer<RadarVideoSweep>> listeners = new HashSet<>();

  public RadarVideoBuffer(TLcdDataType aRadarVideoDataType) {
    ArgumentChecks.checkTrue(RadarVideoDataModel.RADAR_VIDEO_TYPE.isAssignableFrom(aRadarVideoDataType),
                             "The given data type should extend from TLcdRadarVideoDataTypes" +
                             ".RADAR_VIDEO_DATA_TYPE");
    fDataObject = new TLcdDataObject(aRadarVideoDataType);
    token = new Object();
    // If the property is not an integer, parseInt throws NumberFormatException here.
    initCapacity = Integer.parseInt(System.getProperty("com.luciad.realtime.lightspeed.radarvideo" +
                                                       ".recordsForInitialization", "100"));
    initialSweeps = new ArrayList<>(initCapacity);
  }

  public void addListener(Consumer<RadarVideoSweep> aListener) {
    listeners.add(aListener);
  }

  public void removeListener(Consumer<RadarVideoSweep> aListener) {
    listeners.remove(aListener);
  }

  public void addSweep(int aRecordId,
                       long aTimeStamp,
                       double aStartAzimuth,
                       double aEndAzimuth,
                       int aRecordNumber,
                       double aResolution,
                       int aSampleOffset,
                       int[] aSamples,
                       int aSampleNumber,
                       int aRangeScale) {
    GrowableIntArray samples = obtainBuffer(aStartAzimuth, aEndAzimuth, aRecordNumber);
    samples.append(aSamples, 0, aSampleNumber);

    RadarVideoSweep s = new RadarVideoSweep(aRecordId, aStartAzimuth, aEndAzimuth, aRecordNumber, aResolution, aSampleNumber, aSampleOffset, samples, aTimeStamp, aRangeScale);
    // Listeners run synchronously before the sweep is stored, so they also see a sweep that leads
    // to an automatic reset.
    listeners.forEach(listener -> {
      listener.accept(s);
    });

    // Recorded from the first sweep after construction or reset: that sweep's own timestamp and
    // the wall-clock time it arrived.
    if (Double.isNaN(firstTimeStamp)) {
      firstTimeStamp = s.getTimeStamp();
      firstRecordTime = System.currentTimeMillis();
    }
    if (Double.isNaN(range)) {
      setRange(s.getRange());
    }
    // With the default capacity of 100, the 101st sweep calls buildBins. The collected sweeps are
    // then cleared rather than copied into the bins, so the bins start with this sweep.
    if (angularBins != null || initialSweeps.size() >= initCapacity) {
      if (angularBins == null) {
        initialSweepGroups = new ArrayList<>();
        buildBins(s);
        initialSweeps.clear();
        initialSweepGroups.clear();
      }
      if (AUTO_RESET) {
        // Example: with stored ids 500 to 599, a new id 3 causes a reset and the sweep is dropped.
        // If the largest stored id is within initCapacity of Integer.MAX_VALUE, no reset happens.
        if (s.getRecordId() < sortedSweeps.first().getRecordId() && sortedSweeps.last().getRecordId() < Integer.MAX_VALUE - initCapacity) {
          reset();
          return;
        }
        // Keeps a sliding window of sweeps ordered by record id. A repeated record id is not
        // added, so the oldest entry stays.
        if (sortedSweeps.add(s)) {
          sortedSweeps.remove(sortedSweeps.first());
        }
      }

      minResolution = Math.min(minResolution, s.getResolution());
      if (angularBins != null) {
        int binIndex = binIndex(s.getCenterAzimuth());
        List<RadarVideoSweep> bin = angularBins.get(binIndex);
        insertSorted(s, bin);
        if (bin.get(bin.size() - 1).getRange() > range) {
          setRange(bin.get(bin.size() - 1).getRange());
        }
      }
      // Recomputed for every binned sweep, overwriting the value buildBins set; e.g. range 60000
      // and minimum resolution 15 give 4000.
      binCount = (int) Math.round(range / minResolution);
      // Stays NaN while the initial sweeps are being collected.
      orientation = s.getEndAzimuth();
      double a = s.getCenterAzimuth();
      // A drop of more than 270 degrees, such as 358 to 1, marks a new revolution. The period is
      // the wall time in seconds since the previous one, or since construction or reset for the
      // first.
      if (a - lastAzimuth < -270) {
        long time = System.currentTimeMillis();
        long t = time - lastResetTime;
        lastResetTime = time;
        rotationPeriod = t * 1e-3;
      }
      // Forward jumps of 180 degrees or more leave lastAzimuth alone, e.g. 10 to 200. Any drop
      // updates it, so after 358 to 1 it reads 1.
      if (a - lastAzimuth < 180) {
        lastAzimuth = a;
      }
    } else {
      initialSweeps.add(s);
      sortedSweeps.add(s);
    }
  }

  /**
   * Copies the range into the data object's range property and rebuilds the bounds as an
   * origin-centered square of side twice the range; e.g. range 50 spans -50 to 50 on both axes.
   * NaN gives undefined bounds.
   */
  private void setRange(double newRange) {
    range = newRange;
    setValue(RadarVideoDataModel.RADAR_RANGE_PROPERTY, newRange);
    if (Double.isNaN(range)) {
      Bounds2D rect = new Bounds2D();
      rect.setDefined(false);
      fBounds = rect;
    } else {
      fBounds = new Bounds2D(-range, -range, 2 * range, 2 * range);
    }
  }

  /**
   * The median spacing between groups sets both the bin width and the bin count; e.g. a spacing of
   * 0.5 degrees gives 720 empty bins. The local binCount only sizes the list.
   */
  private void buildBins(RadarVideoSweep aFirstSweep) {
    groupSweeps(initialSweeps, initialSweepGroups);
    double spacing = medianSpacing(initialSweepGroups);
    int binCount = (int) Math.round(360 / spacing);
    angularBins = new ArrayList<>(binCount);
    for (int i = 0; i < binCount; i++) {
      angularBins.add(new ArrayList<>());
    }
    setRange(aFirstSweep.getRange());
    this.binCount = aFirstSweep.getSampleCount() + aFirstSweep.getRecordNumber();
    binWidth = spacing;
  }

  /**
   * Spacing is measured between the first sweeps of consecutive groups, and for an even count the
   * upper of the two middle values is taken. With fewer than two groups the list stays empty and
   * get throws IndexOutOfBoundsException.
   */
  private double medianSpacing(List<List<RadarVideoSweep>> aSegments) {
    List<Double> spacings = new ArrayList<>();
    for (int i = 1; i < aSegments.size(); i++) {
      RadarVideoSweep a = aSegments.get(i - 1).get(0);
      RadarVideoSweep b = aSegments.get(i).get(0);
      spacings.add(angularDistance(a.getCenterAzimuth(), b.getCenterAzimuth()));
    }
    Collections.sort(spacings);
    return spacings.get(spacings.size() / 2);
  }

  /**
   * Sorts aSweeps in place. Each sweep then joins the group whose first sweep has exactly the same
   * center azimuth, or starts a new group if none matches. Groups keep their creation order, and
   * each group stays ascending by record number.
   */
  private void groupSweeps(List<RadarVideoSweep> aSweeps, List<List<RadarVideoSweep>> aSegments) {
    Collections.sort(aSweeps, SWEEP_ORDER);

    for (int i = 0; i < aSweeps.size(); i++) {
      RadarVideoSweep s = aSweeps.get(i);
      if (!containsAzimuth(aSegments, s.getCenterAzimuth())) {
        List<RadarVideoSweep> segment = new ArrayList<>();
        segment.add(s);
        aSegments.add(segment);
      } else {
        List<RadarVideoSweep> currentSegment = null;
        for (int j = 0; j < aSegments.size(); j++) {
          if (aSegments.get(j).get(0).getCenterAzimuth() == s.getCenterAzimuth()) {
            currentSegment = aSegments.get(j);
            break;
          }
        }
        insertSorted(s, currentSegment);
      }
    }
  }

  /**
   * The token is created initially and replaced on every reset.
   */
  public Object getToken() {
    return token;
  }

  /**
   * Returns the buffer to the collecting state. Listeners and initCapacity survive. The data
   * object is replaced by an empty one of the same type, so properties set earlier, including the
   * range, are gone, and the new token lets holders of the old one detect the reset.
   */
  public void reset() {
    angularBins = null;
    binCount = 0;
    minResolution = Double.MAX_VALUE;
    binWidth = 0;
    initialSweepGroups = null;
    initialSweeps.clear();
    range = Double.NaN;
    fDataObject = new TLcdDataObject(fDataObject.getDataType());
    fBounds = null;
    orientation = Double.NaN;
    firstTimeStamp = Double.NaN;
    firstRecordTime = -1;
    rotationPeriod = 1e-5;
    lastResetTime = System.currentTimeMillis();
    lastAzimuth = 0;
    sortedSweeps.clear();
    token = new Object();
  }

  /**
   * Shortest angle between two azimuths; e.g. 350 and 10 give 340, which wraps to -20 and so
   * returns 20.
   */
  private double angularDistance(double aA, double aB) {
    double a = Math.abs(aB - aA);
    if (a > 180) {
      a -= 360;
    }
    return Math.abs(a);
  }

  private boolean isRegular(List<List<RadarVideoSweep>> aSegments) {
    /* Running mean of the spacings between consecutive groups,
     * followed by their standard deviation. */

    int k = 0;
    double mean = 0;
    List<Double> spacings = new ArrayList<>();
    for (int i = 1; i < aSegments.size(); i++) {
      RadarVideoSweep a = aSegments.get(i - 1).get(0);
      RadarVideoSweep b = aSegments.get(i).get(0);
      double s = angularDistance(a.getCenterAzimuth(), b.getCenterAzimuth());
      spacings.add(s);
      k++;
      double delta = s - mean;
      mean += delta / k;
    }
    double deviation = 0;
    for (int i = 0; i < spacings.size(); i++) {
      double d = spacings.get(i) - mean;
      deviation += (d * d);
    }
    deviation = Math.sqrt(deviation / k);

    // Return true if the stddev is smaller than half the average sweep width
    return deviation < averageSweepWidth(initialSweepGroups) * 0.5;
  }

  /**
   * Computes the average angular width of the first sweep of each group.
   */
  private double averageSweepWidth(List<List<RadarVideoSweep>> aSweepGroups) {
    double avg = 0, n = 0;
    for (int i = 0; i < aSweepGroups.size(); i++) {
      RadarVideoSweep s = aSweepGroups.get(i).get(0);
      avg += angularDistance(s.getEndAzimuth(), s.getStartAzimuth());
      n++;
    }
    return avg / n;
  }

  private boolean containsAzimuth(List<List<RadarVideoSweep>> aSegments, double aAzimuth) {
    for (int i = 0; i < aSegments.size(); i++) {
      if (aSegments.get(i).get(0).getCenterAzimuth() == aAzimuth) {
        return true;
      }
    }
    return false;
  }

  /**
   * Keeps aSegment in ascending record number. For example, inserting 4 into [1, 3, 5] gives [1,
   * 3, 4, 5]; inserting 3 replaces the existing 3; inserting 7 appends at the end.
   */
  private void insertSorted(RadarVideoSweep aSweep, List<RadarVideoSweep> aSegment) {
    int i = 0;
    for (int j = 0; j < aSegment.size(); j++) {
      RadarVideoSweep b = aSegment.get(j);
      if (b.getRecordNumber() > aSweep.getRecordNumber()) {
        aSegment.add(i == 0 ? 0 : i, aSweep);
        return;
      } else {
        if (b.getRecordNumber() == aSweep.getRecordNumber()) {
          aSegment.set(i, aSweep);
          return;
        }
      }
      i++;
    }
    aSegment.add(i, aSweep);
  }

  public double getRotationPeriod() {
    return rotationPeriod;
  }

  private int binIndexOf(List<RadarVideoSweep> aSweeps) {
    return binIndex(aSweeps.get(0).getCenterAzimuth());
  }

  /**
   * Example: with bin width 0.5 and 720 bins, 359.9 maps to bin 719, and the modulo sends 360 back
   * to bin 0. Callable only once bins exist.
   */
  protected int binIndex(double aAzimuth) {
    return (int) Math.floor(aAzimuth / binWidth) % angularBins.size();
  }

  /**
   * After bins exist, the bin is chosen from the span's mid azimuth and a sweep matches on record
   * number alone. Returns null when nothing matches.
   */
  public RadarVideoSweep findSweep(double aStartAzimuth, double aEndAzimuth, int aRecordNumber) {
    RadarVideoSweep s = null;
    // Before bins exist, the collected sweeps are grouped, and a group matches only on an exactly
    // equal start azimuth.
    if (angularBins == null) {
      List<List<RadarVideoSweep>> groups = new ArrayList<>();
      // Grouping also re-sorts initialSweeps in place on every call.
      groupSweeps(initialSweeps, groups);
      for (int i = 0; i < groups.size(); i++) {
        List<RadarVideoSweep> segment = groups.get(i);
        if (segment.get(0) != null && segment.get(0).getStartAzimuth() == aStartAzimuth) {
          s = findSweepInList(aRecordNumber, segment);
          if (s != null) {
            break;
          }
        }
      }
      return s;
    } else {
      double centerAzimuth = midAzimuth(aStartAzimuth, aEndAzimuth);
      int binIndex = binIndex(centerAzimuth);
      return findSweepInList(aRecordNumber, angularBins.get(binIndex));
    }
  }

  private RadarVideoSweep findSweepInList(int aRecordNumber, List<RadarVideoSweep> aList) {
    RadarVideoSweep s;
    for (int i = 0; i < aList.size(); i++) {
      s = aList.get(i);
      if (s.getRecordNumber() == aRecordNumber) {
        return s;
      }
    }
    return null;
  }

  /**
   * Handles spans that cross north: start 350 and end 10 shift the start to -10, giving 0, while
   * start 10 and end 20 give 15. This is the same rule as RadarVideoSweep.getCenterAzimuth, so a
   * lookup reaches the bin where the sweep was stored.
   */
  public double midAzimuth(double startAzimuth, double endAzimuth) {
    double a1 = startAzimuth;
    double a2 = endAzimuth;
    if (a1 > a2) {
      a1 -= 360;
    }
    double centerAzimuth = (a1 + a2) / 2;
    if (centerAzimuth >= 360) {
      centerAzimuth -= 360;
    } else if (centerAzimuth < 0) {
      centerAzimuth += 360;
    }
    return centerAzimuth;
  }

  private GrowableIntArray obtainBuffer(double aStartAzimuth, double aEndAzimuth, int aRecordNumber) {
    RadarVideoSweep s = null;
    if (s != null) {
      GrowableIntArray buffer = s.takeBuffer();
      buffer.clear();
      return buffer;
    } else {
      return new GrowableIntArray();
    }
  }


  public double getRange() {
    return range;
  }

  @Override
  public Bounds getBounds() {
    return fBounds;
  }

  /**
   * Null before bins are built; returns the live list itself.
   */
  public List<List<RadarVideoSweep>> getBins() {
    return angularBins;
  }

  public int getBinCount() {
    return binCount;
  }

  @Override
  public double getOrientation() {
    return orientation;
  }

  public double getFirstTimeStamp() {
    return firstTimeStamp;
  }

  public long getFirstRecordTime() {
    return firstRecordTime;
  }

  /**
   * Creates a grid reference with an azimuthal equidistant projection centered on the given point,
   * rotated by the given angle in degrees.
   *
   * @return a georeference suitable to display the radar video in a map
   */
  public static ILcdModelReference createModelReference(Point aCenter, double aRotation) {
    return new TLcdGridReference(new com.luciad.geodesy.GeodeticDatum(),
                                 new TLcdAzimuthalEquidistant(aCenter.getX(), aCenter.getY()),
                                 0, 0, 1, 1, Math.toRadians(aRotation));
  }

  /**
   * Object.clone copies fields shallowly, so a clone shares the bins, listeners and data object
   * with this buffer. Returns null if cloning is not supported.
   */
  @Override
  public Object clone() {
    try {
      return super.clone();
    } catch (CloneNotSupportedException e) {
      return null;
    }
  }

  @Override
  public TLcdDataType getDataType() {
    // This and the following data-object methods delegate to fDataObject, which reset replaces.
    return fDataObject.getDataType();
  }

  @Override
  public Object getValue(TLcdDataProperty aDataProperty) {
    return fDataObject.getValue(aDataProperty);
  }

  @Override
  public Object getValue(String aPropertyName) {
    return fDataObject.getValue(aPropertyName);
  }

  @Override
  public void setValue(TLcdDataProperty aDataProperty, Object o) {
    fDataObject.setValue(aDataProperty, o);
  }

  @Override
  public void setValue(String aPropertyName, Object o) {
    fDataObject.setValue(aPropertyName, o);
  }

  @Override
  public boolean hasValue(TLcdDataProperty aDataProperty) {
    return fDataObject.hasValue(aDataProperty);
  }

  @Override
  public boolean hasValue(String aPropertyName) {
    return fDataObject.hasValue(aPropertyName);
  }
}
