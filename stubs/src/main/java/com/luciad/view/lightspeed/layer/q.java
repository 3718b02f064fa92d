// Stand-in for the host toolkit's Lightspeed layer type.
package com.luciad.view.lightspeed.layer;

public interface q {
}
