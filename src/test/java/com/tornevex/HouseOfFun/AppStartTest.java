/*
 * Checks the state that start-up leaves: the application is AnanasApplication, the content view
 * holds MainLayout with the GL view as its only child, and AnanasApplication holds both the
 * activity and that GL view.
 */
package com.tornevex.HouseOfFun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.AnanasApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void startShowsTheGameViewAndHandsItOn() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnanasApplication);
        HOFActivity activity = Robolectric.setupActivity(HOFActivity.class);

        MainLayout main = activity.findViewById(R.id.mainLayout);
        // The layout root sits at index 0 of the content view.
        assertSame(main, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        GLSurface gl = main.findViewById(R.id.OpenGL_View);
        assertEquals(1, main.getChildCount());
        assertSame(gl, main.getChildAt(0));
        // getMainActivity and GetHOFActivity must both return the activity that onCreate
        // registered.
        assertSame(activity, AnanasApplication.getMainActivity());
        assertSame(activity, HOFActivity.GetHOFActivity());
        assertSame(gl, AnanasApplication.mainGLSurfaceView);
    }
}
