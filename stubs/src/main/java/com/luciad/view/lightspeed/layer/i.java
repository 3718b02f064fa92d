// Stand-in for the host toolkit's pick result: the object that was hit.
package com.luciad.view.lightspeed.layer;

public class i {

  private final Object object;

  public i(Object aObject) {
    object = aObject;
  }

  public Object getObject() {
    return object;
  }
}
