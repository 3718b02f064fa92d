// Stand-in for the host toolkit's disposable interface.
package com.luciad.util;

public interface z {

  void dispose();
}
