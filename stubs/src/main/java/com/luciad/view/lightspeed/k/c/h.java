// Stand-in for the host toolkit's view styler: takes objects, an optional geometry provider and
// the styles to submit for them.
package com.luciad.view.lightspeed.k.c;

import com.luciad.view.lightspeed.k.e;

import java.util.Collection;

public interface h {

  h objects(Collection<?> aObjects);

  h geometry(k aGeometryProvider);

  h styles(e... aStyles);

  void submit();
}
