// Stand-in for the host toolkit's registry of layer builder and style classes; it keeps nothing.
package com.luciad.internal.view.e.i.a;

public final class c {

  private c() {
  }

  public static void aA(Class<?> aBuilderClass) {
  }

  public static void ay(Class<?> aStyleClass) {
  }

  public static void az(Class<?> aStyleBuilderClass) {
  }
}
