// Stand-in for the host toolkit's marker of stylers that expose a set of styles.
package com.luciad.view.lightspeed.k.c;

public interface p {
}
