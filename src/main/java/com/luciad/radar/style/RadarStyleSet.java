/*
 * Decides which parts of a radar to draw for a set of objects: it holds four style presets (radar
 * video, grid spokes, range rings, sweep line), each of which can be switched on or off, and
 * submits one styling call per enabled preset. The grid, ring and sweep-line presets draw through
 * geometry providers that are given this set as owner and call back into getRange to size their
 * shapes. One listener on every preset turns any preset change into a style change event of this
 * set. A RadarSettings object, when set, replaces the value read from each object in getRange.
 */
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

    /**
     * Used by both the grid spokes and the range rings in the default constructor.
     */
    private static final Color GRID_COLOR = Color.WHITE;
    private static final Color SWEEP_LINE_COLOR = Color.ORANGE;

    private final com.luciad.view.lightspeed.k.c.s videoStyle;
    private final com.luciad.view.lightspeed.k.c.s gridStyle;
    private final com.luciad.view.lightspeed.k.c.s rangeRingStyle;
    private final com.luciad.view.lightspeed.k.c.s sweepLineStyle;

    private final List<com.luciad.view.lightspeed.k.c.s> styles;

    public RadarStyleSet() {
        // The grid and range-ring styles are built from identical calls, so they look the same
        // until changed; the sweep line differs only in colour and in the numeric argument.
        this( BlipStyle.builder().buildStyle(),
              U.gDe().dg( GRID_COLOR ).rA( 1.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB(),
              U.gDe().dg( GRID_COLOR ).rA( 1.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB(),
              U.gDe().dg( SWEEP_LINE_COLOR ).rA( 2.0 ).o( com.luciad.view.lightspeed.k.o.WRU ).eUB() );
    }

    private RadarStyleSet(
            BlipStyle aVideoStyle,
            U aGridStyle,
            U aRangeRingStyle,
            U aSweepLineStyle ) {
        // Create style presets
        videoStyle = new com.luciad.view.lightspeed.k.c.s( aVideoStyle, true, RadarLayer.VIDEO_TYPE, "Radar video" );
        gridStyle = new com.luciad.view.lightspeed.k.c.s( aGridStyle, true, RadarLayer.GRID_TYPE, "Grid" );
        rangeRingStyle = new com.luciad.view.lightspeed.k.c.s( aRangeRingStyle, true, RadarLayer.RANGE_RING_TYPE, "Range rings" );
        sweepLineStyle = new com.luciad.view.lightspeed.k.c.s( aSweepLineStyle, true, RadarLayer.SWEEP_LINE_TYPE, "Sweep line" );

        // Expose as an unmodifiable list
        styles = Collections.unmodifiableList( Arrays.asList( videoStyle, gridStyle, rangeRingStyle, sweepLineStyle ) );

        // Add listeners to the individual styles, forward the style event to users
        final PropertyChangeListener listener = evt -> styleChanged();
        // One shared listener serves all four presets, so a change to any of them fires a style
        // change event for the whole set.
        styles.forEach( style -> style.addPropertyChangeListener( listener ) );
    }

    private void styleChanged() {
        super.fireStyleChangeEvent();
    }

    /**
     * Returns the styles of this style set.
     *
     * @return an unmodifiable collection of styles.
     */
    public Collection<com.luciad.view.lightspeed.k.c.s> getStyles() {
        return styles;
    }

    /**
     * Each enabled preset submits its own draw over all of aObjects, in the order video, grid,
     * rings, sweep line; a disabled preset submits nothing, so with all four disabled nothing is
     * drawn.
     */
    @Override
    public void style(
            Collection<?> aObjects,
            com.luciad.view.lightspeed.k.c.h aViewStyler,
            com.luciad.view.lightspeed.PaintContext aRenderContext ) {
        if ( videoStyle.isEnabled() ) {
            // The video is drawn on the objects' own geometry, while the other three presets swap
            // in the shapes from their geometry providers.
            aViewStyler.objects( aObjects ).styles( videoStyle.dhQ() ).submit();
        }

        if ( gridStyle.isEnabled() ) {
            aViewStyler.objects( aObjects ).geometry( gridGeometry ).styles( gridStyle.dhQ() ).submit();
        }
        if ( rangeRingStyle.isEnabled() ) {
            aViewStyler.objects( aObjects ).geometry( rangeRingGeometry ).styles( rangeRingStyle.dhQ() ).submit();
        }
        if ( sweepLineStyle.isEnabled() ) {
            aViewStyler.objects( aObjects ).geometry( sweepLineGeometry ).styles( sweepLineStyle.dhQ() ).submit();
        }
    }

    //+======================================================================================================================
    //+ Secondary styles for radar grid, rings and sweep line
    //+======================================================================================================================
    /**
     * Geometry provider for the grid spokes.
     */
    private final com.luciad.view.lightspeed.k.c.k gridGeometry = new RadarGridSpokes( this );

    /**
     * Geometry provider for the range rings.
     */
    private final com.luciad.view.lightspeed.k.c.k rangeRingGeometry = new RadarRangeRings( this );

    /**
     * Geometry provider for the sweep line.
     */
    private final com.luciad.view.lightspeed.k.c.k sweepLineGeometry = new RadarSweepLine( this );

    /**
     * RadarSweepLine skips an object when this returns null; without settings, the value comes
     * from the object's RADAR_RANGE_PROPERTY, and the cast fails if that value is not a Double.
     */
    final Double getRange( ILcdDataObject aData ) {
        if ( settings != null ) {
            return settings.getAngle();
        }
        return (Double) aData.getValue( RadarVideoDataModel.RADAR_RANGE_PROPERTY );
    }

    /**
     * Null by default; setting it back to null makes getRange read each object again.
     */
    private RadarSettings settings = null;

    public void setSettings( RadarSettings aSettings ) {
        settings = aSettings;
    }
}
