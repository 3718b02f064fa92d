// Stand-in for the host toolkit's UI-thread helper: runs the Runnable it is handed at once.
package com.luciad.internal.view;

public final class O {

  private O() {
  }

  public static void F(Runnable aRunnable) {
    aRunnable.run();
  }
}
