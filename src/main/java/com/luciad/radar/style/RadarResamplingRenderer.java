/*
 * Renders radar video as a cell-based pass whose per-item state is a resampled texture. Settings
 * must be given with setSettings before painting; a() throws without them, then defers to the base
 * pass. createCellMatrix sizes the texture from the settings, shrinking them to the GPU's maximum
 * texture size, and updateCellMatrix resamples the frame's cells into it while keeping the
 * caller's framebuffer bindings. createProgram keeps the shader in the view's resource cache, and
 * setShaderUniforms binds the three textures to the units their samplers read.
 */
package com.luciad.radar.style;

import com.luciad.internal.rendering.radarvideo.RadarVideoBuffer;
import com.luciad.view.graphics.gl.GL;
import com.luciad.view.graphics.gl.GLDrawable;
import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.G;
import com.luciad.view.lightspeed.PaintContext;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderLoader;
import com.luciad.view.lightspeed.gl.resource.shader.ShaderProgram;
import com.luciad.view.lightspeed.services.cache.ResourceCache;

import java.io.IOException;
import java.util.List;

class RadarResamplingRenderer extends RadarPassBase<RadarResampledTexture> {

    private static final com.luciad.util.logging.Logger sLogger = com.luciad.util.logging.LoggerFactory.getLogger( RadarResamplingRenderer.class );

    public RadarResamplingRenderer() {
    }

    /**
     * Null until setSettings is called; createCellMatrix may replace it with a clamped copy, so
     * getSettings can return other values than were set.
     */
    private RadarSettings settings = null;

    public void setSettings( RadarSettings aSettings ) {
        settings = aSettings;
    }

    @Override
    public G a( GLDrawable aContext, List aObjects, B aPaintParameters, PaintContext aRenderContext ) {
        // Checked here because computeRange and createCellMatrix read settings with no null check
        // of their own.
        if ( settings == null ) {
            throw new IllegalStateException( "No radar resampling settings specified." );
        }

        return super.a( aContext, aObjects, aPaintParameters, aRenderContext );
    }

    @Override
    void paintBlipCells( GLDrawable aContext, com.luciad.view.lightspeed.j.e.f aPainter, com.luciad.view.lightspeed.j.e.e aGeometry, RadarResampledTexture aState, ShaderProgram aProgram, PaintContext aRenderContext ) {
        aPainter.a( aContext, aRenderContext.getView(), aGeometry );
    }

    @Override
    void updateBlipData( RadarVideoBuffer aItem, RadarFrameState aFrameState, BlipStyle aBlipStyle ) {
    }

    @Override
    double computeRange( RadarVideoBuffer aItem ) {
        return settings.getAngle();
    }

    @Override
    boolean isCellBased() {
        return true;
    }

    RadarSettings getSettings() {
        return settings;
    }

    @Override
    void setShaderUniforms( GL gl, RadarVideoBuffer aItem, BlipStyle aBlipStyle, ShaderProgram aProgram, RadarResampledTexture aState ) {
        // The sampler uniforms below give the texture unit each sampler reads; they must agree
        // with the units the textures are bound to further down.
        super.setShaderUniforms( gl, aItem, aBlipStyle, aProgram, aState );

        // Set the shader uniforms for the textures
        aProgram.setUniform2f( gl, "uTextureSize", aState.getWidth(), aState.getHeight() );
        aProgram.setUniform1i( gl, "uAmplitudeTexture", 0 );
        aProgram.setUniform1i( gl, "uTimestampTexture", 1 );
        aProgram.setUniform1i( gl, "uMaskTexture", 2 );
        aProgram.setUniform1f( gl, "uMinAzimuth", 0.0f );
        aProgram.setUniform1f( gl, "uMaxAzimuth", 360.0f );

        // 33986 = GL_TEXTURE2, 3553 = GL_TEXTURE_2D
        gl.glActiveTexture( 33986 );
        // Mask goes on unit 2, timestamp on unit 1 and amplitude on unit 0, as the samplers above
        // expect; unit 0 is bound last, so it is the active unit when this method returns.
        gl.glBindTexture( 3553, aState.getMaskTexture() );

        // 33985 = GL_TEXTURE1
        gl.glActiveTexture( 33985 );
        gl.glBindTexture( 3553, aState.getTimeStampTexture() );

        // 33984 = GL_TEXTURE0
        gl.glActiveTexture( 33984 );
        gl.glBindTexture( 3553, aState.getAmplitudeTexture() );
    }

    @Override
    ShaderProgram createProgram( GLDrawable aContext, PaintContext aRenderContext ) {
        ResourceCache cache = aRenderContext.getView().getServices().getResourceCache();
        // The shader is keyed on this renderer, so it is loaded and linked once and reused while
        // the cache holds it.
        ShaderProgram shader = (ShaderProgram) cache.get( this );

        if ( shader == null ) {
            GL gl = aContext.getGL();
            try {
                shader = new ShaderProgram();
                String dir = "com/luciad/realtime/lightspeed/radarvideo/";

                shader.addShader( ShaderLoader.loadVertexShader( gl, dir + "radar2render.vp" ) );
                shader.addShader( ShaderLoader.loadFragmentShader( gl, dir + "radar2render.fp" ) );

                shader.link( gl );

                cache.put( this, shader );
            } catch ( IOException e ) {
                // Nothing is cached on failure, so the next call tries to load the shaders again.
                throw new RuntimeException( "Failed to load radar video shader", e );
            }
        }

        return shader;
    }

    @Override
    RadarResampledTexture createCellMatrix( GLDrawable aContext, RadarVideoBuffer aMeasurements, PaintContext aRenderContext ) {
        int maxTextureSize = getMaxTextureSize( aContext );

        // The texture dimensions may not exceed the maximum texture size of the GPU
        int c = settings.getCount();
        int r = settings.getRange();
        // With a maximum of 4096, count 8192 and range 2000, the settings become 4096 x 2000 with
        // the same angle, and the field keeps these clamped settings.
        if ( c > maxTextureSize || r > maxTextureSize ) {
            sLogger.warn( () -> "Configured angular and radial resolution (%d x %d) exceeds GPU's maximum texture size (%d x %d). Effective radar display resolution will be clamped.".formatted(
                    c, r, maxTextureSize, maxTextureSize ) );

            // Replace with clamped settings
            settings = new RadarSettings( Math.min( c, maxTextureSize ), settings.getAngle(), Math.min( r, maxTextureSize ) );
        }

        return new RadarResampledTexture( settings );
    }

    @Override
    void updateCellMatrix( GLDrawable aContext, RadarResampledTexture aState, RadarVideoBuffer aItem, RadarFrameState aFrameState, BlipStyle aBlipStyle, PaintContext aRenderContext ) {
        // Save the current framebuffer bindings and restore them after rendering
        GL gl = aContext.getGL();
        // One-element arrays, since glGetIntegerv writes its result into an array.
        int[] oldWriteFBO = new int[1];
        int[] oldReadFBO = new int[1];
        gl.glGetIntegerv( 36006, oldWriteFBO ); // GL_DRAW_FRAMEBUFFER_BINDING
        gl.glGetIntegerv( 36010, oldReadFBO ); // GL_READ_FRAMEBUFFER_BINDING
        aState.resample( aContext, aFrameState.drainCells(), aBlipStyle, aRenderContext );
        gl.glBindFramebuffer( 36009, oldWriteFBO[0] ); // GL_DRAW_FRAMEBUFFER
        gl.glBindFramebuffer( 36008, oldReadFBO[0] ); // GL_READ_FRAMEBUFFER
    }
}
