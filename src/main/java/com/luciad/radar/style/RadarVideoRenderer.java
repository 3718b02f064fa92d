/*
 * Paints radar video as a grid of textured tiles: it builds a RadarTileGrid sized from the video
 * buffer and the GL maximum texture size, refreshes the frame buffers and the tiles from new data,
 * and draws every tile with its own texture and texture transform. The shader program is loaded
 * once and kept in the view's resource cache under this renderer. A static helper writes into a
 * list at any index, growing it with nulls as needed.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.graphics.gl.GLResources;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderLoader;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.gl.resource.texture.Texture;
import com.luciad.view.lightspeed.services.cache.ResourceCache;

import java.io.IOException;
import java.util.List;

class RadarVideoRenderer extends RadarPassBase<RadarTileGrid> {

    public RadarVideoRenderer() {
    }

    @Override
    void paintBlipCells( GLDrawable aContext, com.luciad.view.lightspeed.j.e.f aPainter, com.luciad.view.lightspeed.j.e.e aGeometry, RadarTileGrid aState, ShaderProgram aProgram, PaintContext aRenderContext ) {
        // Row by row, each tile gets its transform uploaded, its texture bound, the geometry
        // painted and the texture unbound, so no tile texture stays bound once the loop ends.
        for ( int row = 0; row < aState.getRowCount(); row++ ) {
            for ( int column = 0; column < aState.getColumnCount(); column++ ) {
                float[] textureTransform = aState.getTileTransform( row, column );
                // Set the texture transform of the cell
                aProgram.setUniformMatrix( aContext.getGL(), "uTextureTransform", 3, false, GLResources.getInstance().getBufferFactory().createFloatBuffer( textureTransform ) );

                // Bind the texture of the cell for rendering
                final Texture aRadarTile = aState.getTile( row, column );
                aRadarTile.bind( aContext );

                // Render
                aPainter.a( aContext, aRenderContext.getView(), aGeometry );

                aRadarTile.unbind( aContext );
            }
        }
    }

    @Override
    ShaderProgram createProgram( GLDrawable aContext, PaintContext aRenderContext ) {
        ResourceCache cache = aRenderContext.getView().getServices().getResourceCache();
        // Keyed by this renderer, so each instance has its own program, which is reused across
        // frames while the cache holds it.
        ShaderProgram shader = (ShaderProgram) cache.get( this );

        if ( shader == null ) {
            GL gl = aContext.getGL();
            try {
                shader = new ShaderProgram();
                String dir = "com/luciad/realtime/lightspeed/radarvideo/";

                shader.addShader( ShaderLoader.loadVertexShader( gl, dir + "radar.vp" ) );
                shader.addShader( ShaderLoader.loadFragmentShader( gl, dir + "radar.fp" ) );

                shader.link( gl );

                // Stored only after a successful link, so a failed load is tried again on the next
                // call; an IOException yields null, and other exceptions propagate.
                cache.put( this, shader );
            } catch ( IOException e ) {
                // The shader could not be loaded
                return null;
            }
        }

        return shader;
    }

    @Override
    void updateBlipData( RadarVideoBuffer aItem, RadarFrameState aFrameState, BlipStyle aBlipStyle ) {
        aFrameState.fillBuffers( aItem, aBlipStyle );
    }

    @Override
    RadarTileGrid createCellMatrix( GLDrawable aContext, RadarVideoBuffer aMeasurements, PaintContext aRenderContext ) {
        int maxTextureSize = getMaxTextureSize( aContext );
        return new RadarTileGrid( aMeasurements.getToken(), aMeasurements.getBins().size(), aMeasurements.getBinCount(), maxTextureSize );
    }

    @Override
    void updateCellMatrix( GLDrawable aContext, RadarTileGrid aState, RadarVideoBuffer aItem, RadarFrameState aFrameState, BlipStyle aBlipStyle, PaintContext aRenderContext ) {
        aState.update( aContext, aFrameState );
    }

    @Override
    double computeRange( RadarVideoBuffer aItem ) {
        return aItem.getRange();
    }

    @Override
    boolean isCellBased() {
        return false;
    }

    /**
     * Sets the value at index {@code i}, padding the list with {@code null} values when it is too short.
     */
    static <T> void setPadded( int i, T value, List<T> aList ) {
        // Example: with size 2 and i of 4, nulls are added at 2, 3 and 4 and then index 4 is set,
        // giving size 5; a negative i goes to the else branch, where set throws.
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
}
