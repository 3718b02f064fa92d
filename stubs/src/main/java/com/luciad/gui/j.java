// Stand-in for the host toolkit's layer properties dialog.
package com.luciad.gui;

public interface j {
}
