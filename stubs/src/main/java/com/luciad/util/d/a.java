// Stand-in for the host toolkit's data option of a layer.
package com.luciad.util.d;

public interface a {
}
