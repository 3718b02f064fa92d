package com.luciad.radar.style;

import com.luciad.datamodel.ILcdDataObject;
import com.luciad.radarvideo.RadarVideoDataModel;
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
class RadarStyleSet extends com.luciad.view.lightspeed.k.c.m implements com.luciad.view.lightspeed.k.c.p {

    private static final Color URm = Color.WHITE;
    private static final Color URn = Color.ORANGE;

    private final com.luciad.view.lightspeed.k.c.s URs;
    private final com.luciad.view.lightspeed.k.c.s URt;
    private final com.luciad.view.lightspeed.k.c.s URu;
    private final com.luciad.view.lightspeed.k.c.s URv;

    private final List<com.luciad.view.lightspeed.k.c.s> URw;

    public RadarStyleSet() {
        // Grid and range rings share a 1 pixel white line; the sweep line is a 2 pixel orange line
        // so it stands out on top of them.
        this( BlipStyle.builder().buildStyle(),
              U.gDe().dg( URm ).rA( 1.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB(),
              U.gDe().dg( URm ).rA( 1.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB(),
              U.gDe().dg( URn ).rA( 2.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB() );
    }

    private RadarStyleSet(
            BlipStyle aVideoStyle,
            U aGridStyle,
            U aRangeRingStyle,
            U aSweepLineStyle ) {
        // Create style presets
        URs = new com.luciad.view.lightspeed.k.c.s( aVideoStyle, true, RadarLayer.VIDEO_TYPE, "Radar video" );
        URt = new com.luciad.view.lightspeed.k.c.s( aGridStyle, true, RadarLayer.GRID_TYPE, "Grid" );
        URu = new com.luciad.view.lightspeed.k.c.s( aRangeRingStyle, true, RadarLayer.RANGE_RING_TYPE, "Range rings" );
        URv = new com.luciad.view.lightspeed.k.c.s( aSweepLineStyle, true, RadarLayer.SWEEP_LINE_TYPE, "Sweep line" );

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
            com.luciad.view.lightspeed.PaintContext aRenderContext ) {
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
    private final com.luciad.view.lightspeed.k.c.k URx = new RadarGridSpokes( this );

    /**
     * Geometry provider for the range rings.
     */
    private final com.luciad.view.lightspeed.k.c.k URy = new RadarRangeRings( this );

    /**
     * Geometry provider for the sweep line.
     */
    private final com.luciad.view.lightspeed.k.c.k URz = new RadarSweepLine( this );

    final Double aQ( ILcdDataObject aData ) {
        // Once resampling settings are set, their range overrides the range stored on each data
        // object, so every overlay matches the resampled video.
        if ( UQC != null ) {
            return UQC.getAngle();
        }
        // This returns null when the data object has no range value, and the geometry providers
        // then draw nothing for it.
        return (Double) aData.getValue( RadarVideoDataModel.RADAR_RANGE_PROPERTY );
    }

    private RadarSettings UQC = null;

    public void setSettings( RadarSettings aSettings ) {
        UQC = aSettings;
    }
}
