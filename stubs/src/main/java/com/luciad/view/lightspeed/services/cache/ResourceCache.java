// Stand-in for the host toolkit's view resource cache: a map, whose array keys match by content.
package com.luciad.view.lightspeed.services.cache;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class ResourceCache {

  private final Map<Object, Object> entries = new HashMap<>();

  public Object get(Object aKey) {
    return entries.get(key(aKey));
  }

  public void put(Object aKey, Object aValue) {
    entries.put(key(aKey), aValue);
  }

  private static Object key(Object aKey) {
    return aKey instanceof Object[] ? Arrays.asList((Object[]) aKey) : aKey;
  }
}
