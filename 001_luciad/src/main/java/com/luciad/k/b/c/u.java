package com.luciad.k.b.c;

import com.luciad.view.lightspeed.B;
import com.luciad.view.lightspeed.G;

import java.io.IOException;
import java.util.List;

class u extends j {

    private static final com.luciad.util.logging.Logger URD = com.luciad.util.logging.LoggerFactory.getLogger( b.class );

    public u() {
    }

    private a UQC = null;

    public void b( a aSettings ) {
        UQC = aSettings;
    }

    @Override
    public G a( com.luciad.view.c.a.l aContext, List aObjects, B aLayer, com.luciad.view.lightspeed.r aRenderContext ) {
        // Rendering needs resampling settings for both the range and the texture size, so it fails
        // early instead of hitting a null later.
        if ( UQC == null ) {
            throw new IllegalStateException( "No radar resampling settings specified." );
        }

        return super.a( aContext, aObjects, aLayer, aRenderContext );
    }

    void a( com.luciad.view.c.a.l aContext, com.luciad.view.lightspeed.j.e.f aPainter, com.luciad.view.lightspeed.j.e.e aGeometry, v aState, com.luciad.view.lightspeed.m.a.a.d aProgram, com.luciad.view.lightspeed.r aRenderContext ) {
        aPainter.a( aContext, aRenderContext.getView(), aGeometry );
    }

    @Override
    void a( com.luciad.internal.r.b.a aItem, o aFrameState, f aDetectionTransform ) {
    }

    @Override
    double a( com.luciad.internal.r.b.a aItem ) {
        return UQC.fNG();
    }

    @Override
    boolean gbu() {
        // This painter first resamples measurements into textures and then draws them, so it
        // reports true.
        return true;
    }

    a gbB() {
        return UQC;
    }

    @Override
    void a( com.luciad.view.c.a.c gl, com.luciad.internal.r.b.a aItem, f aDetectionTransform, com.luciad.view.lightspeed.m.a.a.d aProgram, n aState ) {
        a( gl, aItem, aDetectionTransform, aProgram, (v) aState );
    }

    void a( com.luciad.view.c.a.c gl, com.luciad.internal.r.b.a aItem, f aDetectionTransform, com.luciad.view.lightspeed.m.a.a.d aProgram, v aState ) {
        super.a( gl, aItem, aDetectionTransform, aProgram, aState );

        // Set the shader uniforms for the textures
        aProgram.a( gl, "uTextureSize", aState.getWidth(), aState.getHeight() );
        // The sampler units 0, 1 and 2 must match the active texture units bound below: amplitude
        // on 0, timestamp on 1 and mask on 2.
        aProgram.b( gl, "uAmplitudeTexture", 0 );
        aProgram.b( gl, "uTimestampTexture", 1 );
        aProgram.b( gl, "uMaskTexture", 2 );
        // The full 0 to 360 degree azimuth range is sent, so the whole circle is drawn.
        aProgram.a( gl, "uMinAzimuth", 0.0f );
        aProgram.a( gl, "uMaxAzimuth", 360.0f );

        // 33986 = GL_TEXTURE2, 3553 = GL_TEXTURE_2D
        gl.glActiveTexture( 33986 );
        gl.glBindTexture( 3553, aState.gbE() );

        // 33985 = GL_TEXTURE1
        gl.glActiveTexture( 33985 );
        gl.glBindTexture( 3553, aState.gbD() );

        // 33984 = GL_TEXTURE0
        gl.glActiveTexture( 33984 );
        gl.glBindTexture( 3553, aState.gbC() );
    }

    @Override
    com.luciad.view.lightspeed.m.a.a.d i( com.luciad.view.c.a.l aContext, com.luciad.view.lightspeed.r aRenderContext ) {
        com.luciad.view.lightspeed.j.c.b cache = aRenderContext.getView().dfZ().gsr();
        com.luciad.view.lightspeed.m.a.a.d shader = (com.luciad.view.lightspeed.m.a.a.d) cache.get( this );

        if ( shader == null ) {
            com.luciad.view.c.a.c gl = aContext.dgg();
            try {
                shader = new com.luciad.view.lightspeed.m.a.a.d();
                String dir = "com/luciad/realtime/lightspeed/radarvideo/";

                shader.a( com.luciad.view.lightspeed.m.a.a.a.f( gl, dir + "radar2render.vp" ) );
                shader.a( com.luciad.view.lightspeed.m.a.a.a.g( gl, dir + "radar2render.fp" ) );

                shader.O( gl );

                cache.put( this, shader );
            } catch ( IOException e ) {
                // Unlike the direct painter, a failed load here is thrown as an error rather than
                // returned as null.
                throw new RuntimeException( "Failed to load radar video shader", e );
            }
        }

        return shader;
    }

    v d( com.luciad.view.c.a.l aContext, com.luciad.internal.r.b.a aMeasurements, com.luciad.view.lightspeed.r aRenderContext ) {
        int maxTextureSize = bd( aContext );

        // The texture dimensions may not exceed the maximum texture size of the GPU
        int c = UQC.gbg();
        int r = UQC.gbh();
        // The width and height are clamped separately. For example, 8192 x 2048 with a GPU limit
        // of 4096 becomes 4096 x 2048, and the range is kept.
        if ( c > maxTextureSize || r > maxTextureSize ) {
            URD.g( () -> "Configured angular and radial resolution (%d x %d) exceeds GPU's maximum texture size (%d x %d). Effective radar display resolution will be clamped.".formatted(
                    c, r, maxTextureSize, maxTextureSize ) );

            // Replace with clamped settings
            UQC = new a( Math.min( c, maxTextureSize ), UQC.fNG(), Math.min( r, maxTextureSize ) );
        }

        return new v( UQC );
    }

    void a( com.luciad.view.c.a.l aContext, v aState, com.luciad.internal.r.b.a aItem, o aFrameState, f aBlipstyle, com.luciad.view.lightspeed.r aRenderContext ) {
        // Save the current framebuffer bindings and restore them after rendering
        com.luciad.view.c.a.c gl = aContext.dgg();
        int[] oldWriteFBO = new int[1];
        int[] oldReadFBO = new int[1];
        // Resampling binds its own framebuffers. The draw and read bindings are saved here and
        // restored after the update, so the view's rendering target is unchanged.
        gl.glGetIntegerv( 36006, oldWriteFBO ); // GL_DRAW_FRAMEBUFFER_BINDING
        gl.glGetIntegerv( 36010, oldReadFBO ); // GL_READ_FRAMEBUFFER_BINDING
        aState.a( aContext, aFrameState.gby(), aBlipstyle, aRenderContext );
        gl.glBindFramebuffer( 36009, oldWriteFBO[0] ); // GL_DRAW_FRAMEBUFFER
        gl.glBindFramebuffer( 36008, oldReadFBO[0] ); // GL_READ_FRAMEBUFFER
    }

    @Override
    void a( com.luciad.view.c.a.l aContext, n aState, com.luciad.internal.r.b.a aItem, o aFrameState, f aBlipstyle, com.luciad.view.lightspeed.r aRenderContext ) {
        a( aContext, (v) aState, aItem, aFrameState, aBlipstyle, aRenderContext );
    }

    @Override
    n b( com.luciad.view.c.a.l aContext, com.luciad.internal.r.b.a aMeasurements, com.luciad.view.lightspeed.r aRenderContext ) {
        return d( aContext, aMeasurements, aRenderContext );
    }

    @Override
    void a( com.luciad.view.c.a.l aContext, com.luciad.view.lightspeed.j.e.f aPainter, com.luciad.view.lightspeed.j.e.e aGeometry, n aState, com.luciad.view.lightspeed.m.a.a.d aProgram, com.luciad.view.lightspeed.r aRenderContext ) {
        a( aContext, aPainter, aGeometry, (v) aState, aProgram, aRenderContext );
    }
}
