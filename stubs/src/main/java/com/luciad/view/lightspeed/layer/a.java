// Stand-in for the host toolkit's bounds query result.
package com.luciad.view.lightspeed.layer;

public interface a {
}
