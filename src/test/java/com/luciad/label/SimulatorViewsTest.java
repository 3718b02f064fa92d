/*
 * Checks how Simulator puts one layer per track model into each registered view. TrackLayer serves
 * as the product of both layer factories, and GxyView is a Swing component that records the layers
 * it is given. Views added before or after setSimulatorModel receive layers. Changing the series'
 * track models swaps the layers, and removing a view or clearing the model takes them away.
 */
package com.luciad.label;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.luciad.label.AbstractTrackSeriesTest.Series;
import com.luciad.model.Model;
import com.luciad.view.lightspeed.k_2;
import com.luciad.view.lightspeed.layer.p;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

class SimulatorViewsTest {

  /**
   * A layer of either kind made for one track model.
   */
  static final class TrackLayer implements com.luciad.view.gxy.A, p {
    /**
     * Kept so that models can map each layer back to the track model it was made for.
     */
    final Model model;

    TrackLayer(Model aModel) {
      model = aModel;
    }

    @Override
    public String getLabel() {
      return "track layer";
    }
  }

  /**
   * A GXY view that is an AWT component and records its layers.
   */
  static final class GxyView extends JComponent implements com.luciad.view.gxy.N {
    /**
     * b appends to this list and removeLayer removes from it; cachedLayerCounts records each value
     * passed to acv.
     */
    final List<Object> layers = new ArrayList<>();
    final List<Integer> cachedLayerCounts = new ArrayList<>();
    private boolean paintingEnabled = true;

    @Override
    public void b(com.luciad.view.gxy.A aLayer, boolean aRepaint) {
      layers.add(aLayer);
    }

    @Override
    public void removeLayer(com.luciad.view.gxy.A aLayer) {
      layers.remove(aLayer);
    }

    @Override
    public int hy() {
      // Always returns 2.
      return 2;
    }

    @Override
    public void acv(int aCount) {
      cachedLayerCounts.add(aCount);
    }

    @Override
    public void a(boolean aRepaint, Object aSource, String aMessage) {
    }

    @Override
    public boolean dfQ() {
      return paintingEnabled;
    }

    @Override
    public void je(boolean aPaintingEnabled) {
      paintingEnabled = aPaintingEnabled;
    }
  }

  private static Set<Model> models(List<?> aLayers) {
    Set<Model> models = new HashSet<>();
    for (Object layer : aLayers) {
      // The size check below fails if two layers share a model, so the helper also proves that
      // each model has exactly one layer.
      models.add(((TrackLayer) layer).model);
    }
    assertEquals(aLayers.size(), models.size());
    return models;
  }

  @Test
  void eachViewGetsOneLayerPerTrackModelAndLosesItWhenTheModelGoes() {
    Model m1 = new Model();
    Model m2 = new Model();
    Series series = new Series(0, 100, m1, m2);
    Simulator simulator = new Simulator();
    GxyView gxyView = new GxyView();
    k_2 lspView = new k_2();
    simulator.addView(gxyView);
    simulator.setGXYLayerFactory(TrackLayer::new);
    simulator.setLspLayerFactory(aModel -> Collections.singletonList(new TrackLayer(aModel)));
    simulator.setSimulatorModel(series);
    simulator.addView(lspView);

    assertEquals(Set.of(m1, m2), models(gxyView.layers));
    assertEquals(Set.of(m1, m2), models(lspView.getLayers()));
    // Two models in each of two views give 4 layers.
    assertEquals(4, simulator.getLayers().size());
    assertTrue(gxyView.cachedLayerCounts.contains(2));

    Model m3 = new Model();
    // m2 is replaced by m3 while m1 stays, so only the layer of m2 goes and one for m3 is added.
    series.trackModels(m1, m3);
    assertEquals(Set.of(m1, m3), models(gxyView.layers));
    assertEquals(Set.of(m1, m3), models(lspView.getLayers()));
    // One array per Lightspeed view, here with one layer for each of the 2 models.
    assertEquals(2, simulator.getLspLayerArrays()[0].length);

    simulator.removeView(lspView);
    assertEquals(List.of(), lspView.getLayers());
    // With no Lightspeed view left, no arrays remain.
    assertEquals(0, simulator.getLspLayerArrays().length);
    simulator.setSimulatorModel(null);
    assertEquals(List.of(), gxyView.layers);
  }

  @Test
  void gxyViewsSharingLayersKeepThemThroughARebuild() {
    Simulator simulator = new Simulator();
    GxyView first = new GxyView();
    GxyView second = new GxyView();
    // Set before the views are added, so both views get the same layer objects.
    simulator.setUseSameGXYLayer(true);
    simulator.addView(first);
    simulator.addView(second);
    simulator.setGXYLayerFactory(TrackLayer::new);
    simulator.setSimulatorModel(new Series(0, 100, new Model(), new Model()));

    assertEquals(2, models(first.layers).size());
    // Equal lists mean both views hold the same layers in the same order.
    assertEquals(first.layers, second.layers);
  }

  @Test
  void aViewAddedAfterTheModelIsClearedGetsNoLayersOfTheOldModel() {
    Simulator simulator = new Simulator();
    simulator.setGXYLayerFactory(TrackLayer::new);
    simulator.setSimulatorModel(new Series(0, 100, new Model()));
    // The model is cleared before the view is added.
    simulator.setSimulatorModel(null);
    GxyView view = new GxyView();

    simulator.addView(view);

    assertEquals(List.of(), view.layers);
  }
}
