// Stand-in for the host toolkit's Lightspeed view: keeps its layers and painting switch and runs the
// tasks it is handed later on the AWT event thread. Holds its view services.
package com.luciad.view.lightspeed;

import com.luciad.view.lightspeed.layer.p;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

public class k_2 implements com.luciad.view.A {

  private final List<p> layers = new ArrayList<>();
  private boolean paintingEnabled = true;
  private final com.luciad.view.lightspeed.services.ViewServices services = new com.luciad.view.lightspeed.services.ViewServices();

  public void d(p aLayer) {
    layers.add(aLayer);
  }

  public void removeLayer(p aLayer) {
    layers.remove(aLayer);
  }

  public List<p> getLayers() {
    return layers;
  }

  public com.luciad.view.lightspeed.services.ViewServices getServices() {
    return services;
  }

  public void f(Runnable aRunnable) {
    EventQueue.invokeLater(aRunnable);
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
