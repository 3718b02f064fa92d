// Stand-in for the host toolkit's object filter.
package com.luciad.util;

public interface K {
}
