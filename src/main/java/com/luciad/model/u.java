package com.luciad.model;

/**
 * Listens to the changes of a model.
 */
public interface u {

  void modelChanged(V aEvent);
}
