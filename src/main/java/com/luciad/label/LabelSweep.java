/*
 * Walks labels that the caller has already sorted by center y. It keeps an active set, ordered by
 * center x, of the labels whose center y lies within windowHeight of the current label. neighbors
 * narrows that set to centers within windowWidth in x by using two probe labels as subSet bounds.
 * advance must be called before current or neighbors.
 */
package com.luciad.label;

import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

// algorithm for detecting collisions between labels
class LabelSweep {

  private SortedSet activeLabels = new TreeSet(new LabelXComparator());
  private Label lowProbe = Label.createEmpty();
  private Label highProbe = Label.createEmpty();
  private int removeIndex = 0;
  private int currentIndex = -1;
  private int addIndex = 0;
  private Label[] labels;
  private int windowWidth, windowHeight;


  // constructor
  public LabelSweep(Label[] labels, int windowWidth, int windowHeight) {
    this.labels = labels;
    this.windowWidth = windowWidth;
    this.windowHeight = windowHeight;
  }

  public boolean hasNext() {
    return (currentIndex < labels.length - 1);
  }

  public void advance() {
    currentIndex++;

    float y = current().getCenterY();

    // add and remove labels from the set
    while (removeIndex < currentIndex) {
      // Removal stops at the first label still inside the window, which is valid only because
      // labels are sorted by y.
      if ((y - labels[removeIndex].getCenterY()) > windowHeight) {
        activeLabels.remove(labels[removeIndex]);
        removeIndex++;
      } else {
        break;
      }
    }
    while (addIndex < labels.length) {
      // Adds labels ahead of the current one until one lies windowHeight or more below it in y.
      if ((labels[addIndex].getCenterY() - y) < windowHeight) {
        activeLabels.add(labels[addIndex]);
        addIndex++;
      } else {
        break;
      }
    }
  }

  public Label current() {
    return labels[currentIndex];
  }

  public Iterator neighbors() {
    float x = current().getCenterX();
    lowProbe.setCenterX(x - windowWidth);
    highProbe.setCenterX(x + windowWidth);
    return activeLabels.subSet(lowProbe, highProbe).iterator();
  }
}
