// Stand-in for the host toolkit's UI-thread helper: posts a task to the AWT event thread.
package com.luciad.gui;

import java.awt.EventQueue;

public class r {

  public static void f(Runnable aRunnable) {
    EventQueue.invokeLater(aRunnable);
  }
}
