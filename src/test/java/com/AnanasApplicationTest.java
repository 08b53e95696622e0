/*
 * Robolectric tests of AnanasApplication's static helpers as the game calls them: opening a URL,
 * proxy settings, Wi-Fi settings, the network check, the clipboard and the GL extension string.
 * Each test runs with HOFActivity already created, so the application holds a main activity.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;

import com.TalreTo.TextField;
import com.tornevex.HouseOfFun.GLES2Renderer;
import com.tornevex.HouseOfFun.HOFActivity;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnanasApplicationTest {
    /**
     * JUnit builds a new instance per test, so each test gets a freshly created and registered
     * activity.
     */
    private final HOFActivity activity = Robolectric.setupActivity(HOFActivity.class);
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openUrlShowsThePageOrSaysItCannot() {
        AnanasApplication.openUrl("https://example.com/news");
        // The view intent is started from the registered activity, so it is read from that
        // activity's shadow.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://example.com/news"), intent.getData());

        // From here startActivity fails for intents that no activity can handle, and openUrl
        // answers with a toast instead of throwing.
        shadowOf(app).checkActivities(true);
        AnanasApplication.openUrl("https://example.com/news");
        assertEquals("Couldn't open page", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proxySettingsFollowTheSystemProperties() {
        // Unset properties give empty strings rather than null, and having no proxy counts as not
        // secure.
        assertEquals("", AnanasApplication.GetProxyHost());
        assertEquals("", AnanasApplication.GetProxyPort());
        assertFalse(AnanasApplication.IsProxySecure());
        System.setProperty("http.proxyHost", "proxy.test");
        System.setProperty("http.proxyPort", "3128");
        System.setProperty("http.proxyUser", "player");
        try {
            assertEquals("proxy.test", AnanasApplication.GetProxyHost());
            assertEquals("3128", AnanasApplication.GetProxyPort());
            assertTrue(AnanasApplication.IsProxySecure());
        } finally {
            // Cleared in any case, since system properties outlive the test inside the same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.proxyUser");
        }
    }

    @Test
    public void openSettingsStartsWifiSettingsAsANewTask() {
        AnanasApplication.OpenSettings();
        // Read from the application's shadow because it is not started from the activity; NEW_TASK
        // is the only flag set.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, intent.getAction());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
    }

    @Test
    public void internetConnectionFollowsTheActiveNetwork() {
        // Robolectric's default network counts as connected and gives 1; with no active network
        // the result is 0.
        assertEquals(1, AnanasApplication.CheckInternetConnection());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(0, AnanasApplication.CheckInternetConnection());
    }

    @Test
    public void textIsCopiedToTheClipboard() {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        AnanasApplication.CopyToClipboard("UID-42");
        assertEquals("UID-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // TextField's own copy reports success with true and writes to the same primary clip.
        assertTrue(new TextField().copyToClipboard(app, "UID-43"));
        assertEquals("UID-43", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void extensionIsWhatTheRendererReadFromGl() {
        // A GL10 proxy answers glGetString(GL_EXTENSIONS) with a fixed string and every other call
        // with null, so no real GL context is needed.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") && (int) args[0] == GL10.GL_EXTENSIONS
                        ? "GL_OES_texture_npot GL_OES_EGL_image_external" : null);
        // The config is null, which works because onSurfaceCreated reads only gl.
        new GLES2Renderer().onSurfaceCreated(gl, null);
        assertEquals("GL_OES_texture_npot GL_OES_EGL_image_external", AnanasApplication.GetExtension());
    }
}
