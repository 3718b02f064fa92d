// Stand-in for the host toolkit's Lightspeed paint representation state handed to picking.
package com.luciad.view.lightspeed.layer;

public class S {
}
