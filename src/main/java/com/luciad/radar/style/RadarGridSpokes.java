/*
 * Adds eight lines from the origin to the style targets, one every 45 degrees clockwise from north
 * and as long as the owner's range for the object; a null range adds none.
 */
package com.luciad.radar.style;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.shape.shape2D.aL;
import com.luciad.shape.shape2D.aO;

import java.util.List;

/**
 * The grid spokes of the radar view: a line from the radar origin every 45 degrees.
 */
class RadarGridSpokes extends com.luciad.view.lightspeed.k.c.k {

    final RadarStyleSet owner;

    RadarGridSpokes( RadarStyleSet aOwner ) {
        owner = aOwner;
    }

    public void getStyleTargetsSFCT( Object aObject, com.luciad.view.lightspeed.PaintContext aRenderContext, List<Object> aTargets ) {
        Double range = owner.getRange( (ILcdDataObject) aObject );
        if ( range == null ) {
            return;
        }

        aO origin = new aO();
        aO pt = new aO();

        for ( int spokeIndex = 0; spokeIndex < 360; spokeIndex += 45 ) {
            // Spoke 90 gives angle 0, so pt lands at (range, 0), due east.
            double angle = Math.toRadians( 90 - spokeIndex );
            pt.move2D( range * Math.cos( angle ), range * Math.sin( angle ) );
            aTargets.add( new aL( origin, pt.cloneAs2DEditablePoint() ) );
        }
    }

}
