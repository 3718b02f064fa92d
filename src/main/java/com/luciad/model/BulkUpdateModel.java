package com.luciad.model;

/**
 * A model that can report a change of all its elements as one event.
 */
public interface BulkUpdateModel {

  /**
   * Reports a change of all elements as one single event instead of one event per element.
   */
  void allElementsChanged(int aEventMode);
}
