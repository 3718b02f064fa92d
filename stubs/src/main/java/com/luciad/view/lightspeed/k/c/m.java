// Stand-in for the host toolkit's Lightspeed styler base; nothing listens to its change events here.
package com.luciad.view.lightspeed.k.c;

public abstract class m implements r {

  protected void fireStyleChangeEvent() {
  }
}
