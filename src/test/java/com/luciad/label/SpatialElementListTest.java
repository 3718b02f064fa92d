/*
 * Checks the grid-indexed bounds queries of SpatialElementList: answers after adding, removing,
 * moving and clearing elements, and growth of the list's bounds for elements outside them. It also
 * covers early stop of a query, both paths of removeElements and refusal of elements without
 * bounds. A last test checks that a running query keeps its elements when another thread removes
 * one. Box is a named element with movable Bounds2D, and the query helper collects the names of
 * the visited elements.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.model.V;
import com.luciad.shape.h;
import com.luciad.shape.i;
import com.luciad.shape.shape2D.Bounds2D;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class SpatialElementListTest {

  /**
   * A named element whose bounds can be moved.
   */
  private static final class Box implements h {
    final String name;
    final Bounds2D bounds;

    Box(String aName, double aX, double aY, double aWidth, double aHeight) {
      name = aName;
      bounds = new Bounds2D(aX, aY, aWidth, aHeight);
    }

    public i getBounds() {
      // Returns the field itself, so move2D on it changes the element in place; the tests then
      // tell the list through elementChanged or allElementsChanged.
      return bounds;
    }

    @Override
    public String toString() {
      return name;
    }
  }

  private static Set<String> query(SpatialElementList aList, double aX, double aY, double aWidth, double aHeight) {
    Set<String> visited = new HashSet<>();
    // The visitor always returns true, so the query goes on through every match.
    aList.applyOnInteract2DBounds(new Bounds2D(aX, aY, aWidth, aHeight), true, aObject -> visited.add(aObject.toString()) || true, 0, 0);
    return visited;
  }

  private static Set<String> names(String... aNames) {
    return new HashSet<>(List.of(aNames));
  }

  /**
   * A list over (0, 0, 100, 100) in a 4 x 4 grid holding an element in one block, one in another,
   * one spanning several blocks and one far outside the initial bounds.
   */
  private final Box inBlock = new Box("inBlock", 10, 10, 5, 5);
  /**
   * With 100 / 4 = 25 per block, farBlock lies within one block, while spanning runs from 20 to 60
   * and so crosses three blocks each way.
   */
  private final Box farBlock = new Box("farBlock", 60, 60, 5, 5);
  private final Box spanning = new Box("spanning", 20, 20, 40, 40);
  private final Box outside = new Box("outside", 200, 200, 10, 10);

  private SpatialElementList filledList() {
    SpatialElementList list = new SpatialElementList(new Bounds2D(0, 0, 100, 100), 4, 4);
    for (Box box : List.of(inBlock, farBlock, spanning, outside)) {
      list.addElement(box, 0);
    }
    return list;
  }

  @Test
  void queryVisitsExactlyTheElementsInteractingWithTheQueryBounds() {
    SpatialElementList list = filledList();

    // The query covers 0 to 30, which takes in inBlock (10 to 15) and the start of spanning (20 to
    // 60).
    assertEquals(names("inBlock", "spanning"), query(list, 0, 0, 30, 30));
    assertEquals(names("farBlock", "spanning"), query(list, 58, 58, 10, 10));
    // touching bounds interact
    assertEquals(names("inBlock"), query(list, 15, 0, 3, 10));
    assertEquals(names("outside"), query(list, 195, 195, 10, 10));
    // The list's bounds now reach 210, but nothing lies at x 150 to 160 and y 0 to 10.
    assertEquals(names(), query(list, 150, 0, 10, 10));
    assertEquals(names("inBlock", "farBlock", "spanning", "outside"), query(list, -10, -10, 300, 300));
    // the list's bounds grew to take in the element outside
    i bounds = list.getBounds();
    // The right and top edges, 210, are those of the outside box: 200 + 10.
    assertEquals(0, bounds.getLocation().getX());
    assertEquals(210, bounds.getWidth());
    assertEquals(210, bounds.getHeight());
  }

  @Test
  void aFalseFromTheVisitorStopsTheQuery() {
    SpatialElementList list = filledList();
    List<Object> visited = new ArrayList<>();

    // add returns true, so the visitor returns false after the first element and the query stops
    // there.
    list.applyOnInteract2DBounds(new Bounds2D(-10, -10, 300, 300), true, aObject -> visited.add(aObject) && false, 0, 0);

    assertEquals(1, visited.size());
  }

  @Test
  void removingChangingAndRemovingAllKeepTheAnswersRight() {
    SpatialElementList list = filledList();

    list.removeElement(inBlock, 0);
    // Only the removed element disappears from the query over 0 to 30.
    assertEquals(names("spanning"), query(list, 0, 0, 30, 30));

    // moved out of its block into another one
    farBlock.bounds.move2D(2, 2);
    list.elementChanged(farBlock, 0);
    // move2D puts the box at (2, 2), inside the queried area, so it is found there after
    // elementChanged.
    assertEquals(names("farBlock", "spanning"), query(list, 0, 0, 30, 30));
    // The box is no longer found at its old place.
    assertEquals(names(), query(list, 58, 66, 10, 10));

    // moved into the initial bounds, then found through allElementsChanged
    outside.bounds.move2D(80, 80);
    list.allElementsChanged(0);
    // allElementsChanged re-indexes the moved box without being told which one it was; it now sits
    // at (80, 80).
    assertEquals(names("outside"), query(list, 85, 85, 2, 2));
    assertEquals(names(), query(list, 195, 195, 10, 10));

    list.removeAllElements(0);
    assertEquals(0, list.size());
    assertEquals(names(), query(list, -10, -10, 300, 300));
    list.addElement(inBlock, 0);
    // The list stays usable after being cleared.
    assertEquals(names("inBlock"), query(list, -10, -10, 300, 300));
  }

  @Test
  void removeElementsKeepsTheIndexRightOnBothThePerElementAndTheRebuildPath() {
    SpatialElementList list = new SpatialElementList(new Bounds2D(0, 0, 100, 100));
    List<Box> boxes = new ArrayList<>();
    for (int index = 0; index < 20; index++) {
      // Boxes sit on the diagonal at 0, 5, ..., 95, each 2 by 2.
      Box box = new Box("box" + index, index * 5, index * 5, 2, 2);
      boxes.add(box);
      list.addElement(box, 0);
    }

    // 1 of 20 is under 8 %: removed one by one through removeElement
    list.removeElements(new Vector<>(List.of(boxes.get(0))), 0);
    assertEquals(19, list.size());
    // Only box0 lay within 0 to 3.
    assertEquals(names(), query(list, 0, 0, 3, 3));
    assertFalse(list.contains(boxes.get(0)));

    // 3 of 19 is over 8 %: the list and the index are rebuilt
    list.removeElements(new Vector<>(List.of(boxes.get(1), boxes.get(2), boxes.get(3))), 0);
    assertEquals(16, list.size());
    // The query over 0 to 22 covers box0 to box4; after the removals only box4 remains.
    assertEquals(names("box4"), query(list, 0, 0, 22, 22));
    // The rebuild keeps the order of the remaining elements, so box4 is now first.
    assertEquals(boxes.get(4), list.elementAt(0));
  }

  @Test
  void aNonBoundedElementIsRefusedWithoutChangingTheList() {
    SpatialElementList list = filledList();
    List<V> events = new ArrayList<>();
    list.addModelListener(events::add);

    // A String has no bounds, so both calls are refused.
    assertThrows(IllegalArgumentException.class, () -> list.addElement("not bounded", 0));
    assertThrows(IllegalArgumentException.class, () -> list.elementChanged("not bounded", 0));

    assertEquals(4, list.size());
    // Neither refused call changed the size or fired an event.
    assertTrue(events.isEmpty());
  }

  @Test
  void aQueryIsNotChangedUnderItByARemovalOnAnotherThread() throws Exception {
    SpatialElementList list = new SpatialElementList(new Bounds2D(0, 0, 100, 100));
    Box first = new Box("first", 1, 1, 1, 1);
    list.addElement(first, 0);
    list.addElement(new Box("second", 2, 2, 1, 1), 0);
    list.addElement(new Box("third", 3, 3, 1, 1), 0);
    Set<String> visited = new HashSet<>();
    Thread remover = new Thread(() -> list.removeElement(first, 0));

    list.applyOnInteract2DBounds(new Bounds2D(0, 0, 10, 10), true, aObject -> {
      if (visited.add(aObject.toString()) && aObject == first) {
        remover.start();
        try {
          // join waits at most 200 ms, so the query goes on even if the removal cannot finish
          // while it runs.
          remover.join(200);
        } catch (InterruptedException e) {
          throw new IllegalStateException(e);
        }
      }
      return true;
    }, 0, 0, 0, 0, false);
    // Waits for the removal to finish after the query has returned.
    remover.join();

    // All three elements are visited, including the one removed during the query.
    assertEquals(names("first", "second", "third"), visited);
  }

  @Test
  void removingAnAbsentElementFiresNoEvent() {
    SpatialElementList list = new SpatialElementList(new Bounds2D(0, 0, 100, 100));
    list.addElement(inBlock, 0);
    List<V> events = new ArrayList<>();
    list.addModelListener(events::add);

    // outside was never added to this list.
    list.removeElement(outside, 0);

    assertTrue(events.isEmpty());
  }
}
