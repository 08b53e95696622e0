/*
 * Follows one VOGLWebView through its life in a HOFActivity run by Robolectric. AddWebView loads
 * the URL, puts the view last in the activity's content and at the end of
 * GLES2Renderer.s_voglViews. The view draws into the engine's texture only once the renderer has
 * had a surface size and drawn a frame. A resize from another thread leaves work queued on the
 * main looper, pausing the activity pauses the view, and Delete drops it from both the list and
 * its parent.
 */
package com.tornevex.HouseOfFun.vogl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.tornevex.HouseOfFun.GLES2Renderer;
import com.tornevex.HouseOfFun.HOFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VOGLWebViewTest {
    /** The on-screen canvas; VOGL asks its width only when it draws the view into the texture's Surface. */
    static class ScreenCanvas extends Canvas {
        /**
         * Each getWidth call stands for one draw into the texture's Surface.
         */
        int surfaceDraws;

        ScreenCanvas() {
            // The 100x100 bitmap gives super.getWidth a real width of 100 to return.
            super(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        }

        @Override
        public int getWidth() {
            surfaceDraws++;
            return super.getWidth();
        }
    }

    @Test
    public void pageIsDrawnIntoTheEnginesTextureUntilDeleted() throws Exception {
        ActivityController<HOFActivity> controller = Robolectric.buildActivity(HOFActivity.class).setup();
        VOGLWebView.AddWebView(7, "https://example.com/page");
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // The view was added last, so it is the content's final child.
        VOGLWebView view = (VOGLWebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://example.com/page", shadowOf(view).getLastLoadedUrl());
        assertSame(view, GLES2Renderer.s_voglViews.get(GLES2Renderer.s_voglViews.size() - 1));

        ScreenCanvas screen = new ScreenCanvas();
        view.draw(screen);
        // Before the renderer has set a size and drawn a frame, draw leaves the Surface alone and
        // the count stays 0.
        assertEquals(0, screen.surfaceDraws);
        GLES2Renderer renderer = new GLES2Renderer();
        renderer.onSurfaceChanged(null, 64, 64);
        renderer.onDrawFrame(null);
        view.draw(screen);
        assertEquals(1, screen.surfaceDraws);

        // Drains the main looper first, so that the isIdle check below sees only what the resize
        // queued.
        shadowOf(Looper.getMainLooper()).idle();
        Thread resize = new Thread(() -> view.onSizeChanged(200, 100, 64, 64));
        resize.start();
        resize.join();
        // Resizing off the main thread queues work on the main looper instead of running it at
        // once.
        assertFalse(shadowOf(Looper.getMainLooper()).isIdle());
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());

        view.Delete();
        assertFalse(GLES2Renderer.s_voglViews.contains(view));
        assertNull(view.getParent());
    }
}
