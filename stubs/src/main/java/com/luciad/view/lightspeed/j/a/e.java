// Stand-in for the host toolkit's render task: the owner, the work to run and its flag.
package com.luciad.view.lightspeed.j.a;

public class e implements Runnable {

  private final Object owner;
  private final Runnable work;
  private final boolean flag;

  public e(Object aOwner, Runnable aWork, boolean aFlag) {
    owner = aOwner;
    work = aWork;
    flag = aFlag;
  }

  @Override
  public void run() {
    work.run();
  }
}
