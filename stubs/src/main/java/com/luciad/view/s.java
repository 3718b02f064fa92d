// Stand-in for the host toolkit's layer interface.
package com.luciad.view;

public interface s {

  String getLabel();
}
