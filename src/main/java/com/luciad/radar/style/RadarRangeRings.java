package com.luciad.radar.style;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.shape.shape2D.ar;

import java.util.List;

/**
 * The range ring representation of the radar view.
 */
class RadarRangeRings extends com.luciad.view.lightspeed.k.c.k {

    final RadarStyleSet owner;

    RadarRangeRings( RadarStyleSet aOwner ) {
        owner = aOwner;
    }

    public void getStyleTargetsSFCT( Object aObject, com.luciad.view.lightspeed.PaintContext aRenderContext, List<Object> aTargets ) {
        Double range = owner.getRange( (ILcdDataObject) aObject );
        if ( range == null ) {
            return;
        }

        //NB: exclude innermost ring since it has radius zero
        for ( int ringIndex = 1; ringIndex <= 5; ringIndex++ ) {
            // Radii are equal fifths of the range, the last at the full range: a range of 1000
            // gives 200, 400, 600, 800 and 1000.
            aTargets.add( new ar( 0.0, 0.0, ringIndex * range / 5.0 ) );
        }
    }

}
