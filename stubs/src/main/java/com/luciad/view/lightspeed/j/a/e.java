// Stand-in for the host toolkit's render task: runs the work it is given.
package com.luciad.view.lightspeed.j.a;

public class e implements Runnable {

  private final Runnable work;

  public e(Object aOwner, Runnable aWork, boolean aFlag) {
    work = aWork;
  }

  @Override
  public void run() {
    work.run();
  }
}
