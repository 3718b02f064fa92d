package com.luciad.k.b.c;

import java.io.IOException;
import java.util.List;

class p extends j {

    public p() {
    }

    void a( com.luciad.view.c.a.l aContext, com.luciad.view.lightspeed.j.e.f aPainter, com.luciad.view.lightspeed.j.e.e aGeometry, w aState, com.luciad.view.lightspeed.m.a.a.d aProgram, com.luciad.view.lightspeed.r aRenderContext ) {
        // Each cell of the state's grid is drawn with its own texture transform and texture, so a
        // tile is bound only while its own cell is painted.
        for ( int row = 0; row < aState.getRowCount(); row++ ) {
            for ( int column = 0; column < aState.gbF(); column++ ) {
                float[] modelMatrix = aState.go( row, column );
                // Set the texture transform of the cell
                aProgram.a( aContext.dgg(), "uTextureTransform", 3, false, com.luciad.view.c.a.a.gHT().fmT().V( modelMatrix ) );

                // Bind the texture of the cell for rendering
                final com.luciad.view.lightspeed.m.a.d.a aRadarTile = aState.gn( row, column );
                aRadarTile.bind( aContext );

                // Render
                aPainter.a( aContext, aRenderContext.getView(), aGeometry );

                // Unbinding after each draw keeps one cell's tile from leaking into the next cell
                // or into later rendering.
                aRadarTile.unbind( aContext );
            }
        }
    }

    @Override
    com.luciad.view.lightspeed.m.a.a.d i( com.luciad.view.c.a.l aContext, com.luciad.view.lightspeed.r aRenderContext ) {
        com.luciad.view.lightspeed.j.c.b cache = aRenderContext.getView().dfZ().gsr();
        // The compiled program is cached per painter instance in the view's cache, so the shader
        // files are loaded and linked only once per view.
        com.luciad.view.lightspeed.m.a.a.d shader = (com.luciad.view.lightspeed.m.a.a.d) cache.get( this );

        if ( shader == null ) {
            com.luciad.view.c.a.c gl = aContext.dgg();
            try {
                shader = new com.luciad.view.lightspeed.m.a.a.d();
                String dir = "com/luciad/realtime/lightspeed/radarvideo/";

                shader.a( com.luciad.view.lightspeed.m.a.a.a.f( gl, dir + "radar.vp" ) );
                shader.a( com.luciad.view.lightspeed.m.a.a.a.g( gl, dir + "radar.fp" ) );

                shader.O( gl );

                cache.put( this, shader );
            } catch ( IOException e ) {
                // The shader could not be loaded
                return null;
            }
        }

        return shader;
    }

    @Override
    void a( com.luciad.internal.r.b.a aItem, o aFrameState, f aDetectionTransform ) {
        // Detections are handed to the frame state here; this painter keeps no copy of its own.
        aFrameState.a( aItem, aDetectionTransform );
    }

    w c( com.luciad.view.c.a.l aContext, com.luciad.internal.r.b.a aMeasurements, com.luciad.view.lightspeed.r aRenderContext ) {
        int maxTextureSize = bd( aContext );
        // The state is sized from the measurement count and capped by the GPU's maximum texture
        // size.
        return new w( aMeasurements.dgO(), aMeasurements.elF().size(), aMeasurements.elG(), maxTextureSize );
    }

    void a( com.luciad.view.c.a.l aContext, w aState, com.luciad.internal.r.b.a aItem, o aFrameState, f aBlipstyle, com.luciad.view.lightspeed.r aRenderContext ) {
        aState.a( aContext, aFrameState );
    }

    @Override
    double a( com.luciad.internal.r.b.a aItem ) {
        // The range comes from the measurements themselves, not from resampling settings.
        return aItem.getRange();
    }

    @Override
    boolean gbu() {
        // This painter draws the measurements directly, so it reports false here, unlike the
        // resampling painter.
        return false;
    }

    /**
     * Sets the value at index {@code i}, padding the list with {@code null} values when it is too short.
     */
    static <T> void a( int i, T value, List<T> aList ) {
        // Growing the list with nulls up to index i makes the set below valid; e.g. size 2 and i 4
        // adds nulls at 2, 3 and 4, then overwrites index 4. When i is already in range only the
        // set runs, so the list size is unchanged.
        if ( i >= aList.size() ) {
            int size = aList.size();
            for ( int k = size; k < i + 1; k++ ) {
                aList.add( k, null );
            }
            aList.set( i, value );
        } else {
            aList.set( i, value );
        }
    }

    @Override
    void a( com.luciad.view.c.a.l aContext, n aState, com.luciad.internal.r.b.a aItem, o aFrameState, f aBlipstyle, com.luciad.view.lightspeed.r aRenderContext ) {
        // The overrides below only cast the generic state to this painter's own state type;
        // passing a state made by another painter fails with a ClassCastException.
        a( aContext, (w) aState, aItem, aFrameState, aBlipstyle, aRenderContext );
    }

    @Override
    n b( com.luciad.view.c.a.l aContext, com.luciad.internal.r.b.a aMeasurements, com.luciad.view.lightspeed.r aRenderContext ) {
        return c( aContext, aMeasurements, aRenderContext );
    }

    @Override
    void a( com.luciad.view.c.a.l aContext, com.luciad.view.lightspeed.j.e.f aPainter, com.luciad.view.lightspeed.j.e.e aGeometry, n aState, com.luciad.view.lightspeed.m.a.a.d aProgram, com.luciad.view.lightspeed.r aRenderContext ) {
        a( aContext, aPainter, aGeometry, (w) aState, aProgram, aRenderContext );
    }
}
