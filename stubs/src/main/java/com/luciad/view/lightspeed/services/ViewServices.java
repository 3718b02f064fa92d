// Stand-in for the host toolkit's Lightspeed view services: the resource caches, the geometry
// painter, a view-to-model point mapping (a view point is taken as the model point) and per-layer
// queues that run the render tasks they are handed at once.
package com.luciad.view.lightspeed.services;

import com.luciad.shape.D;
import com.luciad.shape.b.aj;
import com.luciad.shape.shape2D.aO;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.j.a.e;
import com.luciad.view.lightspeed.j.e.f;
import com.luciad.view.lightspeed.layer.b;
import com.luciad.view.lightspeed.services.cache.ResourceCache;

import java.util.HashMap;
import java.util.Map;

public class ViewServices {

  private final ResourceCache resourceCache = new ResourceCache();
  private final com.luciad.util.a.n objectCache = new com.luciad.util.a.n();
  private final f geometryPainter = new f();
  private final ViewPointLocator viewPointLocator = new ViewPointLocator();
  private final Map<b, TaskQueue> taskQueues = new HashMap<>();

  public ResourceCache getResourceCache() {
    return resourceCache;
  }

  public com.luciad.util.a.n gss() {
    return objectCache;
  }

  public f gsq() {
    return geometryPainter;
  }

  public ViewPointLocator gst() {
    return viewPointLocator;
  }

  public TaskQueue G(b aLayer) {
    return taskQueues.computeIfAbsent(aLayer, layer -> new TaskQueue());
  }

  public static class ViewPointLocator {

    public D c(aO aViewPoint, PaintContext aContext) {
      aj modelPoint = new aj();
      modelPoint.move3D(aViewPoint.getX(), aViewPoint.getY(), 0);
      return modelPoint;
    }
  }

  public static class TaskQueue {

    public void a(e aTask) {
      aTask.run();
    }
  }
}
