// Stand-in for the host toolkit's GXY layer interface.
package com.luciad.view.gxy;

public interface A extends com.luciad.view.s {
}
