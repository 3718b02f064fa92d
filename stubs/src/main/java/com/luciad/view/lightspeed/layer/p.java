// Stand-in for the host toolkit's Lightspeed layer interface.
package com.luciad.view.lightspeed.layer;

public interface p extends com.luciad.view.s {
}
