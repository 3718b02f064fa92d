// Stand-in for the host toolkit's AWT-based Lightspeed view.
package com.luciad.view.lightspeed;

public class h_2 extends k_2 {
}
