// Stand-in for the host toolkit's style collector: a view styler that keeps every style submitted to it.
package com.luciad.internal.view.e.s;

import com.luciad.view.lightspeed.k.c.h;
import com.luciad.view.lightspeed.k.c.k;
import com.luciad.view.lightspeed.k.e;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class v implements h {

  private final List<e> submittedStyles = new ArrayList<>();
  private List<e> styles = Collections.emptyList();

  public v(List<Object> aObjects) {
  }

  /**
   * Drops the objects, unlike a toolkit style collector, which applies the styles to them.
   */
  @Override
  public h objects(Collection<?> aObjects) {
    return this;
  }

  @Override
  public h geometry(k aGeometryProvider) {
    return this;
  }

  @Override
  public h styles(e... aStyles) {
    styles = Arrays.asList(aStyles);
    return this;
  }

  @Override
  public void submit() {
    submittedStyles.addAll(styles);
  }

  public List<e> fkp() {
    return submittedStyles;
  }
}
