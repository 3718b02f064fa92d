// Stand-in for the host toolkit's view cache: a map from key to value, whose array keys match by
// content; gV drops the entries whose key is, or holds, the given owner.
package com.luciad.util.a;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class n {

  private final Map<Object, Object> entries = new HashMap<>();

  public Object E(Object aKey) {
    return entries.get(key(aKey));
  }

  public void a(Object aKey, Object aValue) {
    entries.put(key(aKey), aValue);
  }

  public void gV(Object aOwner) {
    entries.keySet().removeIf(key -> key == aOwner || key instanceof List && ((List<?>) key).contains(aOwner));
  }

  private static Object key(Object aKey) {
    return aKey instanceof Object[] ? Arrays.asList((Object[]) aKey) : aKey;
  }
}
