/*
 * Defines the contract for views that VOGL mirrors into GL: a type tag, lifecycle hooks for the GL
 * thread, and Super* callbacks through which VOGL invokes the view's base drawing and size
 * handling.
 */
package com.tornevex.HouseOfFun.vogl;

import android.graphics.Canvas;
import android.opengl.GLSurfaceView;

public interface VOGLi {
    enum eTYPE {
        eT_NONE,
        eT_WEBVIEW,
        eT_BUTTON,
        eT_LAYOUT_GRID,
        eT_VIDEOVIEW
    }

    eTYPE GetType();

    void onDrawFrameVOGL(GLSurfaceView.Renderer _render);

    void onResume();

    void onPause();

    void onSurfaceChangedVOGL(int _w, int _h);

    void onSurfaceCreatedVOGL();

    void SuperOnDraw(Canvas canvas);

    void SuperSizeChanged(final int _w, final int _h, final int _ow, final int _oh);

    void Refresh();

    void Delete();
}
