// Stand-in for the host toolkit's collector of object bounds: keeps the object and bounds it is given.
package com.luciad.internal.lightspeed.view.layer;

import com.luciad.shape.b.ab;

import java.util.LinkedHashMap;
import java.util.Map;

public class g implements com.luciad.view.lightspeed.layer.a {

  private final Map<Object, ab> bounds = new LinkedHashMap<>();

  public void a(Object aObject, ab aBounds) {
    bounds.put(aObject, aBounds);
  }
}
