/*
 * Keeps a set of tracks, each active from a begin time to an end time, in two arrays sorted by
 * begin time and by end time, and keeps one track model holding the tracks whose time range
 * contains the current date. init loads the arrays and must run before any date change. addTracks
 * and removeTracks keep both arrays sorted and update the model. Each date change goes through
 * updateTrackModels, which binary-searches both arrays so that only tracks starting or ending
 * between the old and the new date are added or removed. Model edits happen under the model lock,
 * and the begin and end dates follow the earliest begin time and the latest end time.
 */
package com.luciad.label;

import com.luciad.model.BulkUpdateModel;
import com.luciad.model.Model;
import com.luciad.util.lock.ModelLock;
import com.luciad.util.lock.ModelLocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Simulator model implementation in which each track is identified by two times a begin time and an end time.
 * For each point in time between the begin time of the track and its end time, the track's location is computed by
 * the abstract <code>updateTrackForDateSFCT</code> method. <b>Important note:</b> It can be that the time is not within
 * the track's time period. In that case, the track is not activated and not added to the track model.
 */
public abstract class AbstractTimeIndexedSimulator extends AbstractTrackSeries {

  /**
   * All tracks by ascending begin time; together with the end-sorted array it holds the same
   * tracks, and both are binary-searched by updateTrackRange.
   */
  private Object[] beginSortedTracks;
  private Object[] endSortedTracks;
  /**
   * The single track model this simulator fills; it stays null until init runs, which
   * updateTrackModels checks.
   */
  private Model model;

  /**
   * Replaces all tracks: it empties the model, sorts the given tracks twice and, if a date is
   * already set, activates the tracks whose range contains it.
   */
  protected void init(Model aModel, Collection aTracks) {
    // The event mode passed is 1 when tracks follow and 0 when the collection is empty.
    aModel.removeAllElements((aTracks.size() > 0) ? 1 : 0);

    // The track models are replaced only when a different model is given.
    if (model != aModel) {
      model = aModel;
      setTrackModels(new Model[]{aModel});
    }

    beginSortedTracks = aTracks.toArray();
    Arrays.sort(beginSortedTracks, new BeginTimeComparator(this));

    endSortedTracks = aTracks.toArray();
    Arrays.sort(endSortedTracks, new EndTimeComparator(this));
    if (getDate() != null) {
      updateTracks(null, getDate());
    }
    if (beginSortedTracks.length > 0) {
      // The begin date is the earliest begin time, from the first begin-sorted entry; the end date
      // is the latest end time, from the last end-sorted entry.
      setBeginDate(new Date(getTrackTime(beginSortedTracks[0], true)));
      setEndDate(new Date(getTrackTime(endSortedTracks[endSortedTracks.length - 1], false)));
      if (getDate() == null) {
        setDate(getBeginDate());
      }
    } else {
      // With no tracks, the begin, end and current dates all become the current clock time.
      Date currentDate = new Date();
      setBeginDate(currentDate);
      setEndDate(currentDate);
      setDate(currentDate);
    }

  }

  /**
   * Adds the collection of tracks to the model
   *
   * @param aTracks the tracks to be added
   * @param aMode   one of 0, 1 or 2; with 0 the collected model changes are fired right away
   */
  public void addTracks(Set<?> aTracks, int aMode) {
    // The new tracks are sorted on their own and then merged into the existing arrays, so both
    // stay sorted without a full re-sort.
    Object[] sortedByBegin = aTracks.toArray();
    Arrays.sort(sortedByBegin, new BeginTimeComparator(this));
    Object[] sortedByEnd = aTracks.toArray();
    Arrays.sort(sortedByEnd, new EndTimeComparator(this));

    int size = beginSortedTracks.length + sortedByBegin.length;

    Object[] newBeginSortedTracks = new Object[size];
    Object[] newEndSortedTracks = new Object[size];
    // Two read cursors, one per input array, advanced by mergeNext; they are reset to zero before
    // the second merge.
    int[] indices = new int [2];
    indices[0] = 0;
    indices[1] = 0;
    for (int i = 0; i < size; i++) {
      newBeginSortedTracks[i] = mergeNext(beginSortedTracks, sortedByBegin, indices, true);
    }

    indices[0] = 0;
    indices[1] = 0;
    for (int i = 0; i < size; i++) {
      newEndSortedTracks[i] = mergeNext(endSortedTracks, sortedByEnd, indices, false);
    }

    beginSortedTracks = newBeginSortedTracks;
    endSortedTracks = newEndSortedTracks;

    // aMode 2 passes event mode 2; aMode 0 and 1 pass 1.
    int eventType = aMode == 2 ? 2 : 1;
    try (ModelLock lock = ModelLocks.lock(model)) {
      Vector newTracks = new Vector();
      for (Object aTrack : aTracks) {
        long beginTime = getBeginTime(aTrack);
        long endTime = getEndTime(aTrack);
        // A date must be set; the check is inclusive at both ends, so a track ending exactly at
        // the date is added.
        long date = getDate().getTime();
        if (date >= beginTime && date <= endTime) {
          updateTrackForDateSFCT(model, aTrack, getDate());
          newTracks.add(aTrack);
        }
      }
      model.addElements(newTracks, eventType);
    }
    if (aMode == 0) {
      model.fireCollectedModelChanges();
    }
    updateBeginEndDates();
  }

  /**
   * Recomputes the range after tracks are added or removed, as init does, but leaves the current
   * date alone while tracks remain.
   */
  private void updateBeginEndDates() {
    if (beginSortedTracks.length > 0) {
      setBeginDate(new Date(getTrackTime(beginSortedTracks[0], true)));
      setEndDate(new Date(getTrackTime(endSortedTracks[endSortedTracks.length - 1], false)));
    } else {
      Date currentDate = new Date();
      setBeginDate(currentDate);
      setEndDate(currentDate);
      setDate(currentDate);
    }
  }

  /**
   * Returns the next track of a two-way merge and advances the matching cursor in indices. Once
   * one array is used up, the other is drained. Callers call it exactly as many times as the two
   * lengths add up to, so both arrays are never exhausted at once. On equal times the second array
   * wins: an existing begin of 10 against a new begin of 10 puts the new track first.
   */
  private Object mergeNext(Object[] aTracks1, Object[] aTracks2, int[] indices, boolean useBeginTime) {
    if (aTracks1.length <= indices[0]) {
      Object result = aTracks2[indices[1]];
      indices[1] = indices[1] + 1;
      return result;
    }
    if (aTracks2.length <= indices[1]) {
      Object result = aTracks1[indices[0]];
      indices[0] = indices[0] + 1;
      return result;
    }

    if (getTrackTime(aTracks1[indices[0]], useBeginTime) < getTrackTime(aTracks2[indices[1]], useBeginTime)) {
      Object result = aTracks1[indices[0]];
      indices[0] = indices[0] + 1;
      return result;
    }
    Object result = aTracks2[indices[1]];
    indices[1] = indices[1] + 1;
    return result;
  }

  /**
   * Removes the given set of tracks form the simulation.
   *
   * @param aTracks the tracks to be removed
   * @param aMode   one of 0, 1 or 2; with 0 the collected model changes are fired right away
   */
  public void removeTracks(Set<?> aTracks, int aMode) {
    {
      // Both arrays are filtered in place order, so they stay sorted without sorting again.
      List beginSortedTracksList = new ArrayList();
      for (Object sortedTrack : beginSortedTracks) {
        if (!aTracks.contains(sortedTrack)) {
          beginSortedTracksList.add(sortedTrack);
        }
      }

      List endSortedTracksList = new ArrayList();
      for (Object sortedTrack : endSortedTracks) {
        if (!aTracks.contains(sortedTrack)) {
          endSortedTracksList.add(sortedTrack);
        }
      }

      beginSortedTracks = beginSortedTracksList.toArray();
      endSortedTracks = endSortedTracksList.toArray();
    }

    try (ModelLock lock = ModelLocks.lock(model)) {
      int eventType = aMode == 2 ? 2 : 1;
      Vector trackVector = new Vector();
      // Only tracks present in the model are removed from it; tracks outside the current date's
      // range are just dropped from the arrays.
      Enumeration theEnum = model.elements();
      while (theEnum.hasMoreElements()) {
        Object object = theEnum.nextElement();
        if (aTracks.contains(object)) {
          trackVector.addElement(object);
        }
      }
      model.removeElements(trackVector, eventType);
    }
    if (aMode == 0) {
      model.fireCollectedModelChanges();
    }
    updateBeginEndDates();
  }

  protected abstract long getBeginTime(Object aTrack);

  protected abstract long getEndTime(Object aTrack);

  protected abstract boolean updateTrackForDateSFCT(Model aTrackModel, Object aTrack, Date aDate);

  @Override
  protected void updateTrackModels(Date aOldDate, Date aNewDate) {
    // init must have set the model before any date change.
    if (model == null) {
      throw new IllegalStateException("Call ALcdTimeIndexedSimulatorModel#init before using this simulator model in a simulator or calling setDate");
    }

    updateTracks(aOldDate, aNewDate);
  }

  private void updateTracks(Date aBeginDate, Date aEndDate) {
    try (ModelLock lock = ModelLocks.lock(model)) {
      updateTrackRange(aBeginDate, aEndDate);
    } finally {
      // Collected changes are fired in finally, so listeners also get the edits made before an
      // exception.
      model.fireCollectedModelChanges();
    }
  }

  private void updateTrackRange(Date aBeginDate, Date aEndDate) {
    // A null old date starts the range before every track, so every track holding the new date is
    // activated.
    long beginTime = (aBeginDate == null) ? Long.MIN_VALUE : aBeginDate.getTime();
    long endTime = aEndDate.getTime();

    // An unchanged date needs no work.
    if (endTime == beginTime) {
      return;
    }

    // Times are whole milliseconds, so a key offset by a half never matches and findIndex returns
    // a count. Plus 0.5 on begin times counts the tracks beginning at or before the time; minus
    // 0.5 on end times counts the tracks ending before it.
    int aFirstIndex = findIndex(beginSortedTracks, beginTime + 0.5, true);
    int aLastIndex = findIndex(beginSortedTracks, endTime + 0.5, true);
    int cFirstIndex = findIndex(endSortedTracks, beginTime - 0.5, false);
    int cLastIndex = findIndex(endSortedTracks, endTime - 0.5, false);

    HashSet selection;
    Vector aRemove;
    // Forward in time, tracks beginning in (old, new] are activated and tracks ending in [old,
    // new) are removed. With A [10,20] and B [15,30], moving from 12 to 25 gives begin counts 1
    // and 2, so B is activated, and end counts 0 and 1, so A is removed.
    if (endTime > beginTime) {
      selection = new HashSet(Math.abs((aLastIndex - aFirstIndex)));
      aRemove = new Vector(Math.abs(aLastIndex - aFirstIndex));

      // collect all tracks with index between aFirstIndex and aLastIndex
      int aStartIndex = Math.min(aFirstIndex, aLastIndex);
      int aEndIndex = Math.max(aFirstIndex, aLastIndex);
      for (int i = aStartIndex; i < aEndIndex; i++) {
        activateTrack(beginSortedTracks[i], aEndDate, selection);
      }

      // collect all tracks with index between cFirstIndex and cLastIndex
      int cStartIndex = Math.min(cFirstIndex, cLastIndex);
      int cEndIndex = Math.max(cFirstIndex, cLastIndex);
      for (int i = cStartIndex; i < cEndIndex; i++) {
        // A track that starts and ends inside one forward step is added and then removed in the
        // same pass.
        aRemove.add(endSortedTracks[i]);
      }
    } else {
      // Backward in time the roles swap: tracks ending in [new, old) come back and tracks
      // beginning in (new, old] are removed.
      selection = new HashSet(Math.abs((cLastIndex - cFirstIndex)));
      aRemove = new Vector(Math.abs(cLastIndex - cFirstIndex));

      // collect all tracks with index between cFirstIndex and cLastIndex
      int cStartIndex = Math.min(cFirstIndex, cLastIndex);
      int cEndIndex = Math.max(cFirstIndex, cLastIndex);
      for (int i = cStartIndex; i < cEndIndex; i++) {
        activateTrack(endSortedTracks[i], aEndDate, selection);
      }

      // collect all tracks with index between aFirstIndex and aLastIndex
      int aStartIndex = Math.min(aFirstIndex, aLastIndex);
      int aEndIndex = Math.max(aFirstIndex, aLastIndex);
      for (int i = aStartIndex; i < aEndIndex; i++) {
        aRemove.add(beginSortedTracks[i]);
      }
    }

    // remove
    model.removeElements(aRemove, 1);

    // update the remaining tracks
    int eventType = 1;
    // For a bulk-update model with elements, one all-changed notice is queued and the per-element
    // events then use mode 2 instead of 1.
    if (model instanceof BulkUpdateModel && model.elements().hasMoreElements()) {
      ((BulkUpdateModel) model).allElementsChanged(1);
      eventType = 2;
    }
    for (Enumeration theEnum = model.elements(); theEnum.hasMoreElements(); ) {
      Object element = theEnum.nextElement();
      // Just-activated tracks were already updated for the new date, so they are skipped; the
      // others fire a change only when the update returns true.
      if (!selection.contains(element)) {
        if (updateTrackForDateSFCT(model, element, aEndDate)) {
          model.elementChanged(element, eventType);
        }
      }
    }
  }

  /**
   * The track is updated before it is added, so it enters the model already placed for the date;
   * the selection marks it for the update pass.
   */
  private void activateTrack(Object aTrack, Date aEndDate, HashSet aSelection) {
    updateTrackForDateSFCT(model, aTrack, aEndDate);
    aSelection.add(aTrack);
    model.addElement(aTrack, 1);
  }

  /**
   * Binary search that returns an index whose time equals aTime, or else the insertion point,
   * which is the count of entries with a time below aTime; an empty array gives 0.
   */
  private int findIndex(Object[] aSortedArray, double aTime, boolean useBeginTime) {
    int low = 0;
    int high = aSortedArray.length - 1;

    while (low <= high) {
      int mid = (low + high) >>> 1;
      Object midVal = aSortedArray[mid];

      long trackTime = getTrackTime(midVal, useBeginTime);
      if (trackTime < aTime) {
        low = mid + 1;
      } else if (trackTime > aTime) {
        high = mid - 1;
      } else {
        return mid;
      }
    }
    return low;
  }

  private long getTrackTime(Object aTrack, boolean aUseBeginTime) {
    if (aUseBeginTime) {
      return getBeginTime(aTrack);
    }
    return getEndTime(aTrack);
  }

  /**
   * Returns the internal array itself, not a copy.
   */
  Object[] getBeginSortedTracks() {
    return beginSortedTracks;
  }

  Object[] getEndSortedTracks() {
    return endSortedTracks;
  }

  /**
   * Three-way comparison of two times, used by both comparators that sort the track arrays.
   */
  static int compareTimes(long aTime1, long aTime2) {
    if (aTime1 < aTime2) {
      return -1;
    } else if (aTime1 == aTime2) {
      return 0;
    } else {
      return 1;
    }
  }
}
