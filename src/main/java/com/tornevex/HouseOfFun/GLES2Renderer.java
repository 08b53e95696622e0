/*
 * Passes each GLSurfaceView callback, on the GL thread, to every view in s_voglViews. When a
 * surface is created, it first stores the GL extension string so other code can read it later.
 */
package com.tornevex.HouseOfFun;

import android.opengl.GLSurfaceView;

import com.tornevex.HouseOfFun.vogl.VOGLi;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of the game's GL view. It reads the GL extension string, and hands each GL callback
 * on to the live VOGL views.
 */
public class GLES2Renderer implements GLSurfaceView.Renderer
{
    /**
     * Null until the first surface is created and rewritten on each new surface; the tests show
     * AnanasApplication.GetExtension returns this value.
     */
    public static String g_extension;

    /**
     * Views drawn into GL textures; the UI thread adds and removes them while the GL thread walks
     * the list.
     */
    public static final List<VOGLi> s_voglViews = new CopyOnWriteArrayList<VOGLi>();

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        g_extension = gl.glGetString(GL10.GL_EXTENSIONS);
        // The copy-on-write list gives each loop a snapshot, so a view added during a loop is
        // first reached on the next callback.
        for (VOGLi view : s_voglViews)
            view.onSurfaceCreatedVOGL();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        for (VOGLi view : s_voglViews)
            view.onSurfaceChangedVOGL(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        for (VOGLi view : s_voglViews)
            view.onDrawFrameVOGL(this);
    }
}
