/*
 * Builds the game's GL view from the layout: it asks for an OpenGL ES 2 context and attaches a new
 * GLES2Renderer.
 */
package com.tornevex.HouseOfFun;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * The game's GL view, inflated from main_pc: a GLES 2 context drawn by GLES2Renderer.
 */
public class GLSurface extends GLSurfaceView
{
    public GLSurface(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Must come before setRenderer, since GLSurfaceView refuses a client version once a
        // renderer is set.
        setEGLContextClientVersion(2);
        setRenderer(new GLES2Renderer());
    }
}
