package com.luciad.view.lightspeed.labeling;

import java.util.ArrayList;
import java.util.List;

/**
 * The obstacles and the labels placed so far in a view.
 */
public class PlacementArea {

  private final List<Obstacle> obstacles = new ArrayList<Obstacle>();
  private final List<PlacedLabel> placedLabels = new ArrayList<PlacedLabel>();

  public void addPlacedLabel(PlacedLabel aPlacedLabel) {
    placedLabels.add(aPlacedLabel);
  }

  /**
   * Live list: obstacles are added through it, as there is no add method.
   */
  public List<Obstacle> getObstacles() {
    return obstacles;
  }

  public List<PlacedLabel> getPlacedLabels() {
    return placedLabels;
  }
}
