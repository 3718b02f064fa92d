// Stand-in for the host toolkit's JavaFX-based Lightspeed view.
package com.luciad.view.lightspeed;

public class TLspFXView extends k_2 {
}
