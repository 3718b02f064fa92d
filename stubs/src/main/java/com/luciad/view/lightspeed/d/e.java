// Stand-in for the host toolkit's Lightspeed render settings.
package com.luciad.view.lightspeed.d;

public interface e {
}
