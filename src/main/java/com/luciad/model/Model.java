package com.luciad.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An ordered container of elements that tells its listeners about changes. Every change takes an
 * event mode: 0 fires the event at once, 1 collects it until fireCollectedModelChanges, 2 fires
 * none. The bulk methods go through the single-element methods, so a subclass that overrides
 * those sees every element.
 */
public class Model {

  private final List<Object> elements = new ArrayList<>();
  /**
   * Dispatch iterates over a snapshot, so a listener may add or remove listeners while an event is
   * dispatched. A removed listener still gets the current event.
   */
  private final List<u> listeners = new CopyOnWriteArrayList<>();
  /**
   * Every access locks this list itself.
   */
  private final List<V> collectedEvents = new ArrayList<>();
  /**
   * A fresh model has a plain aa descriptor, which RadarLayer.model rejects until an e descriptor
   * is set.
   */
  private aa modelDescriptor = new aa();

  public aa getModelDescriptor() {
    return modelDescriptor;
  }

  public void setModelDescriptor(aa aModelDescriptor) {
    modelDescriptor = aModelDescriptor;
  }

  public void addModelListener(u aListener) {
    listeners.add(aListener);
  }

  public void removeModelListener(u aListener) {
    listeners.remove(aListener);
  }

  /**
   * @return the elements in insertion order, as they are when this is called
   */
  public Enumeration elements() {
    // The copy means changes made while enumerating neither show up nor break the enumeration.
    return Collections.enumeration(new ArrayList<>(elements));
  }

  public void addElement(Object aElement, int aEventMode) {
    // Duplicates are kept. Adding the same element twice stores it twice and fires two events.
    elements.add(aElement);
    elementAdded(aElement, aEventMode);
  }

  public void addElements(Vector aElements, int aEventMode) {
    // Each element fires its own ELEMENTS_ADDED event, and an empty vector fires nothing.
    for (Object element : aElements) {
      addElement(element, aEventMode);
    }
  }

  public void removeElement(Object aElement, int aEventMode) {
    // Only the first equal occurrence is removed. An element that is not present fires no event.
    if (elements.remove(aElement)) {
      elementRemoved(aElement, aEventMode);
    }
  }

  public void removeElements(Vector aElements, int aEventMode) {
    for (Object element : aElements) {
      removeElement(element, aEventMode);
    }
  }

  public void removeAllElements(int aEventMode) {
    // The event fires even when the model was already empty.
    elements.clear();
    allElementsRemoved(aEventMode);
  }

  public void elementChanged(Object aElement, int aEventMode) {
    // The element is not checked against the model. Only the event code reaches listeners.
    fire(V.ELEMENTS_CHANGED, aEventMode);
  }

  public void elementsChanged(Vector aElements, int aEventMode) {
    fire(V.ELEMENTS_CHANGED, aEventMode);
  }

  public void allElementsChanged(int aEventMode) {
    fire(V.ALL_ELEMENTS_CHANGED, aEventMode);
  }

  /**
   * Fires the events collected with event mode 1, in the order they were collected.
   */
  public void fireCollectedModelChanges() {
    List<V> events;
    // The copy and clear happen under the lock, and listeners run outside it. An event a listener
    // collects waits for the next call instead of firing now.
    synchronized (collectedEvents) {
      events = new ArrayList<>(collectedEvents);
      collectedEvents.clear();
    }
    for (V event : events) {
      dispatch(event);
    }
  }

  protected void elementAdded(Object aElement, int aEventMode) {
    fire(V.ELEMENTS_ADDED, aEventMode);
  }

  protected void elementRemoved(Object aElement, int aEventMode) {
    fire(V.ELEMENTS_REMOVED, aEventMode);
  }

  protected void elementsRemoved(Vector aElements, int aEventMode) {
    fire(V.ELEMENTS_REMOVED, aEventMode);
  }

  protected void allElementsRemoved(int aEventMode) {
    fire(V.ALL_ELEMENTS_REMOVED, aEventMode);
  }

  private void fire(int aCode, int aEventMode) {
    // Mode 2 drops the event before it is built.
    if (aEventMode == 2) {
      return;
    }
    V event = new V(aCode);
    if (aEventMode == 1) {
      synchronized (collectedEvents) {
        collectedEvents.add(event);
      }
    } else {
      // Any mode other than 1 and 2 dispatches at once, not only 0.
      dispatch(event);
    }
  }

  private void dispatch(V aEvent) {
    // Listeners run synchronously, in registration order, on the calling thread. An exception from
    // one stops the rest.
    for (u listener : listeners) {
      listener.modelChanged(aEvent);
    }
  }
}
