package com.luciad.radar.style;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.shape.shape2D.aL;
import com.luciad.shape.shape2D.aO;
import com.luciad.util.Oriented;

import java.util.List;

/**
 * The sweep line (the line indicating the current azimuth on top of the radar video) representation of the radar view.
 */
class RadarSweepLine extends com.luciad.view.lightspeed.k.c.k {

    /**
     * Only the range for each object is taken from the owner.
     */
    final RadarStyleSet owner;

    RadarSweepLine( RadarStyleSet aOwner ) {
        owner = aOwner;
    }

    /**
     * Adds one line from the origin to the radar range at the object's current azimuth. An object
     * with no range gets no target.
     */
    public void getStyleTargetsSFCT( Object aObject, com.luciad.view.lightspeed.PaintContext aRenderContext, List<Object> aTargets ) {
        Double range = owner.getRange( (ILcdDataObject) aObject );
        if ( range == null ) {
            return;
        }

        // The cast assumes every styled object also implements Oriented; an object without it fails with
        // a ClassCastException.
        double azimuth = ( (Oriented) aObject ).getOrientation();
        aO origin = new aO();
        aO pt = new aO();
        // Azimuth is measured clockwise from north, so 90 - azimuth gives the math angle from the
        // x axis. Azimuth 90 gives angle 0, which puts the line end at (range, 0), due east.
        double angle = Math.toRadians( 90 - azimuth );
        // Azimuth 0 gives angle 90, so the end point is (0, range), due north.
        pt.move2D( range * Math.cos( angle ), range * Math.sin( angle ) );
        aTargets.add( new aL( origin, pt.cloneAs2DEditablePoint() ) );
    }

}
