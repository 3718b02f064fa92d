// Stand-in for the host toolkit's option on how a layer uses its model.
package com.luciad.view.lightspeed.layer.h;

public interface a {
}
