// Stand-in for the host toolkit's animation manager: one instance keeping the animation per key.
package com.luciad.view.a;

import java.util.IdentityHashMap;
import java.util.Map;

public class e {

  private static final e INSTANCE = new e();

  private final Map<Object, a> animations = new IdentityHashMap<>();

  public static e ghg() {
    return INSTANCE;
  }

  public synchronized void a(Object aKey, a aAnimation) {
    animations.put(aKey, aAnimation);
  }

  public synchronized a sR(Object aKey) {
    return animations.get(aKey);
  }

  public synchronized void sS(Object aKey) {
    animations.remove(aKey);
  }
}
