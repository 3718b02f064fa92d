// Stand-in for the host toolkit's Lightspeed model-to-view transformation: passed on to the
// painters unchanged.
package com.luciad.view.lightspeed.layer;

public class ModelViewTransformation {
}
