// Stand-in for the host toolkit's picking support base: asks the subclass for a hit per object at
// the query's view point and adds the hits to the query.
package com.luciad.internal.view.e.n;

import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.layer.S;
import com.luciad.view.lightspeed.layer.i;

import java.util.List;

public abstract class d {

  public <T> boolean a(List<com.luciad.view.lightspeed.layer.d.d> aGroups, com.luciad.view.lightspeed.h.a<T> aQuery,
                       S aState, PaintContext aContext) {
    boolean hit = false;
    k request = new k(aQuery.getX(), aQuery.getY());
    for (com.luciad.view.lightspeed.layer.d.d group : aGroups) {
      for (Object object : group.getObjects()) {
        i result = a(request, object, aState, aContext);
        if (result != null) {
          aQuery.getResults().add(result);
          hit = true;
        }
      }
    }
    return hit;
  }

  protected abstract i a(k aRequest, Object aObject, S aState, PaintContext aContext);
}
