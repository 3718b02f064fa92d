package com.luciad.k.b.c;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.view.lightspeed.k.U;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * <p>
 * This style set draws radar data.
 * </p>
 * Following styles are drawn to represent the radar:
 * <ul>
 *   <li>radar video</li>
 *   <li>grid spokes</li>
 *   <li>range rings</li>
 *   <li>sweep line</li>
 * </ul>
 */
class q extends com.luciad.view.lightspeed.k.c.m implements com.luciad.view.lightspeed.k.c.p {

    private static final Color URm = Color.WHITE;
    private static final Color URn = Color.ORANGE;

    final static String URo = "radarVideo";
    final static String URp = "radarGrid";
    final static String URq = "radarRangeRing";
    final static String URr = "radarSweepLine";

    private final com.luciad.view.lightspeed.k.c.s URs;
    private final com.luciad.view.lightspeed.k.c.s URt;
    private final com.luciad.view.lightspeed.k.c.s URu;
    private final com.luciad.view.lightspeed.k.c.s URv;

    private final List<com.luciad.view.lightspeed.k.c.s> URw;

    public q() {
        // Grid and range rings share a 1 pixel white line; the sweep line is a 2 pixel orange line
        // so it stands out on top of them.
        this( f.gbj().gbs(),
              U.gDe().dg( URm ).rA( 1.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB(),
              U.gDe().dg( URm ).rA( 1.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB(),
              U.gDe().dg( URn ).rA( 2.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB() );
    }

    private q(
            f aVideoStyle,
            U aGridStyle,
            U aRangeRingStyle,
            U aSweepLineStyle ) {
        // Create style presets
        URs = new com.luciad.view.lightspeed.k.c.s( aVideoStyle, true, URo, "Radar video" );
        URt = new com.luciad.view.lightspeed.k.c.s( aGridStyle, true, URp, "Grid" );
        URu = new com.luciad.view.lightspeed.k.c.s( aRangeRingStyle, true, URq, "Range rings" );
        URv = new com.luciad.view.lightspeed.k.c.s( aSweepLineStyle, true, URr, "Sweep line" );

        // Expose as an unmodifiable list
        URw = Collections.unmodifiableList( Arrays.asList( URs, URt, URu, URv ) );

        // Add listeners to the individual styles, forward the style event to users
        final PropertyChangeListener listener = evt -> gbA();
        // One shared listener turns a change to any of the four styles into a single style change
        // event on this style set.
        URw.forEach( style -> style.addPropertyChangeListener( listener ) );
    }

    private void gbA() {
        super.fireStyleChangeEvent();
    }

    /**
     * Returns the styles of this style set.
     *
     * @return an unmodifiable collection of styles.
     */
    public Collection<com.luciad.view.lightspeed.k.c.s> getStyles() {
        return URw;
    }

    @Override
    public void style(
            Collection<?> aObjects,
            com.luciad.view.lightspeed.k.c.h aViewStyler,
            com.luciad.view.lightspeed.r aRenderContext ) {
        // Each style is submitted only when enabled. The video style uses the objects' own
        // geometry, while the grid, rings and sweep line use the geometry providers below.
        if ( URs.isEnabled() ) {
            aViewStyler.objects( aObjects ).styles( URs.dhQ() ).submit();
        }

        if ( URt.isEnabled() ) {
            aViewStyler.objects( aObjects ).geometry( URx ).styles( URt.dhQ() ).submit();
        }
        if ( URu.isEnabled() ) {
            aViewStyler.objects( aObjects ).geometry( URy ).styles( URu.dhQ() ).submit();
        }
        if ( URv.isEnabled() ) {
            aViewStyler.objects( aObjects ).geometry( URz ).styles( URv.dhQ() ).submit();
        }
    }

    //+======================================================================================================================
    //+ Secondary styles for radar grid, rings and sweep line
    //+======================================================================================================================
    /**
     * Geometry provider for the grid spokes.
     */
    private final com.luciad.view.lightspeed.k.c.k URx = new r( this );

    /**
     * Geometry provider for the range rings.
     */
    private final com.luciad.view.lightspeed.k.c.k URy = new s( this );

    /**
     * Geometry provider for the sweep line.
     */
    private final com.luciad.view.lightspeed.k.c.k URz = new t( this );

    final Double aQ( ILcdDataObject aData ) {
        // Once resampling settings are set, their range overrides the range stored on each data
        // object, so every overlay matches the resampled video.
        if ( UQC != null ) {
            return UQC.fNG();
        }
        // This returns null when the data object has no range value, and the geometry providers
        // then draw nothing for it.
        return (Double) aData.getValue( com.luciad.k.c.c.USg );
    }

    private a UQC = null;

    public void b( a aSettings ) {
        UQC = aSettings;
    }
}
