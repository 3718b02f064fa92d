// Stand-in for the host toolkit's geometry primitive kinds.
package com.luciad.view.lightspeed.j.e;

public enum j {
  WRx
}
