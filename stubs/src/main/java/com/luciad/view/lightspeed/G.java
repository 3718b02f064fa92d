// Stand-in for the host toolkit's painter paint result.
package com.luciad.view.lightspeed;

public class G {
}
