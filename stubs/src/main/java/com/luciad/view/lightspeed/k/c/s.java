// Stand-in for the host toolkit's style preset: a style with an on/off switch, a type and a
// display name.
package com.luciad.view.lightspeed.k.c;

import com.luciad.view.lightspeed.k.e;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class s {

  private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
  private final e style;
  private final boolean enabled;
  private final String type;
  private final String displayName;

  public s(e aStyle, boolean aEnabled, String aType, String aDisplayName) {
    style = aStyle;
    enabled = aEnabled;
    type = aType;
    displayName = aDisplayName;
  }

  public e dhQ() {
    return style;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void addPropertyChangeListener(PropertyChangeListener aListener) {
    changeSupport.addPropertyChangeListener(aListener);
  }
}
