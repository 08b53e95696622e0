/*
 * Mirrors an Android View's drawing into an OpenGL texture through a SurfaceTexture and a Surface
 * built on it. SurfaceChanged creates that pair from the current texture ID. Draw paints the view
 * into the Surface through the view's SuperOnDraw callback. DrawFrame then latches the newest
 * posted frame into the texture. Resize records the new size and forwards the change to the view
 * on the UI thread. The view passed in must implement VOGLi, because Draw and onResize cast it.
 */
package com.tornevex.HouseOfFun.vogl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.Surface;
import android.view.View;

import com.tornevex.HouseOfFun.HOFActivity;

public class VOGL {
    private Context m_context = null;
    private View m_view = null;
    private Surface m_surface = null;
    private SurfaceTexture m_surfaceTexture = null;
    private int m_textureID = 0;
    private int m_UID = 0;
    private int m_width = 256;
    private int m_height = 256;
    private int m_old_width = 256;
    private int m_old_height = 256;

    public VOGL(Context _context, View _view, int _textureID){
        m_context = _context;
        m_view = _view;
        SetTextureID(_textureID);
    }
    
    public void SetTextureID(final int _textureID){
        m_textureID = _textureID;
    }

    public int GetUID(){
        return m_UID;
    }

    public Context GetContext(){
        return m_context;
    }

    public void DrawFrame(GLSurfaceView.Renderer _render){
        // Locks on the renderer, so other code synchronizing on the same renderer never overlaps
        // the texture update.
        synchronized (_render) {
            if (m_surfaceTexture != null) {
                // Copies the most recently posted Surface frame into the GL texture.
                m_surfaceTexture.updateTexImage();
            }

        }
    }

    /**
     * Releases the previous pair before replacing it, and returns null when the texture ID is not
     * positive.
     */
    public Surface SurfaceChanged(int _w, int _h){
        if (m_surface != null)
            m_surface.release();
        if (m_surfaceTexture != null)
            m_surfaceTexture.release();
        m_surface = null;
        m_surfaceTexture = null;

        if (m_textureID > 0)
        {
            m_surfaceTexture = new SurfaceTexture(m_textureID);
            // The buffer size comes from the fields set by Resize, which is 256x256 until Resize
            // is called, not from the arguments.
            m_surfaceTexture.setDefaultBufferSize(m_width, m_height);
            m_surface = new Surface(m_surfaceTexture);
        }

        return m_surface;
    }

    public void Draw(Canvas canvas, boolean _isShowControl){
        if (m_surface != null)
        {
            try {
                Canvas canvas_surface = null;
                // Below API 23, hardware canvases are unavailable, so a software canvas is locked
                // instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                    canvas_surface = m_surface.lockCanvas(null);
                else
                    canvas_surface = m_surface.lockHardwareCanvas();

                if (canvas_surface != null) {
                    // For example, a 256-wide surface and a 1024-wide view canvas give a ratio of
                    // 0.25, shrinking the view's drawing to fit.
                    float ratio_surface = (float)canvas_surface.getWidth()/(float)canvas.getWidth();
                    canvas_surface.scale(ratio_surface, ratio_surface);
                    canvas_surface.translate(-m_view.getScrollX(), -m_view.getScrollY());
                }
                
                ((VOGLi)m_view).SuperOnDraw(canvas_surface);
                m_surface.unlockCanvasAndPost(canvas_surface);

            } catch (Surface.OutOfResourcesException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The view also draws on its normal canvas only when controls are shown.
        if(_isShowControl){
            //do normal canvas draw
            ((VOGLi)m_view).SuperOnDraw(canvas);
        }

    }

    public void SurfaceCreated(){}

    public void Resize(int _w, int _h){
        // The previous size is kept for the old-size arguments of SuperSizeChanged.
        m_old_width = m_width;
        m_old_height = m_height;
        m_width = _w;
        m_height = _h;

        HOFActivity.GetHOFActivity().runOnUiThread(new Runnable(){
            @Override
            public void run()
            {
                // Reads the fields when it runs, so a later Resize before then passes the newer
                // values.
                onResize(m_width, m_height, m_old_width, m_old_height);
            }
        });
    }

    private void onResize(final int _w, final int _h, final int _ow, final int _oh){
        ((VOGLi)m_view).SuperSizeChanged(_w, _h, _ow, _oh);
    }
}
