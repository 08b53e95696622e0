/*
 * Lets the engine show a web page on a GL texture. AddWebView builds the view on the UI thread,
 * lays it over the window, loads the URL and registers it with GLES2Renderer. Android's draw and
 * resize calls and the renderer's GL callbacks all go to the VOGL, which reaches the WebView's own
 * drawing through SuperOnDraw and SuperSizeChanged. Delete undoes both the registration and the
 * layout.
 */
package com.tornevex.HouseOfFun.vogl;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.AnanasApplication;
import com.tornevex.HouseOfFun.GLES2Renderer;

/**
 * A web page drawn into the GL texture that the engine gives, through its VOGL. It lies over the
 * GL view, where it takes touches; what shows is the texture.
 */
public class VOGLWebView extends WebView implements VOGLi
{
    private final VOGL m_vogl;

    public VOGLWebView(Context context, int textureID)
    {
        super(context);
        // Receives this view as well as the texture id, which lets it reach the Super methods
        // below.
        m_vogl = new VOGL(context, this, textureID);
    }

    public static void AddWebView(final int textureID, final String url)
    {
        // The view is created and attached on the UI thread, whatever thread calls AddWebView, and
        // the caller returns before the page is added.
        AnanasApplication.mainActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                VOGLWebView webView = new VOGLWebView(AnanasApplication.mainActivity, textureID);
                AnanasApplication.mainActivity.addContentView(webView, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                webView.loadUrl(url);
                // Registered last, so the GL thread only ever sees a view that is already in the
                // window and loading.
                GLES2Renderer.s_voglViews.add(webView);
            }
        });
    }

    @Override
    public eTYPE GetType()
    {
        return eTYPE.eT_WEBVIEW;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Draws through the VOGL instead of calling super.onDraw directly.
        m_vogl.Draw(canvas, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh)
    {
        m_vogl.Resize(w, h);
    }

    @Override
    public void SuperOnDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    @Override
    public void SuperSizeChanged(int _w, int _h, int _ow, int _oh)
    {
        super.onSizeChanged(_w, _h, _ow, _oh);
    }

    @Override
    public void onDrawFrameVOGL(GLSurfaceView.Renderer _render)
    {
        m_vogl.DrawFrame(_render);
    }

    @Override
    public void onSurfaceChangedVOGL(int _w, int _h)
    {
        m_vogl.SurfaceChanged(_w, _h);
    }

    @Override
    public void onSurfaceCreatedVOGL()
    {
        m_vogl.SurfaceCreated();
    }

    @Override
    public void Refresh()
    {
        invalidate();
    }

    @Override
    public void Delete()
    {
        // Leaves the renderer's list before the window, so GL callbacks stop reaching it first.
        GLES2Renderer.s_voglViews.remove(this);
        ((ViewGroup) getParent()).removeView(this);
    }
}
