package com.luciad.model;

import java.util.Enumeration;

/**
 * Base of models that keep their elements themselves. They inherit the listeners, the event
 * helpers and the bulk methods, which go through the single-element methods given here.
 */
public abstract class a extends Model {

  @Override
  public abstract Enumeration elements();

  @Override
  public abstract void addElement(Object aElement, int aEventMode);

  @Override
  public abstract void removeElement(Object aElement, int aEventMode);

  @Override
  public abstract void removeAllElements(int aEventMode);
}
