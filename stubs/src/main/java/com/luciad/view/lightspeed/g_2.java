// Stand-in for the host toolkit's colour type: the two colours callers use, red (Wej) and green (Wek).
package com.luciad.view.lightspeed;

public enum g_2 {
  Wej,
  Wek
}
