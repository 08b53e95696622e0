/*
 * Robolectric tests of what reaches the engine from AnanasApplication's callbacks: sound loads,
 * AppsFlyer conversion and attribution data, and the set-up done when IS_PRODUCTION is missing.
 * Each test starts after HOFActivity is created and the engine record is cleared.
 */
package com.tornevex.HouseOfFun;

import static com.tornevex.HouseOfFun.EngineCalls.assertCalls;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.media.SoundPool;

import com.AnanasApplication;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
    @Before
    public void start() {
        Robolectric.setupActivity(HOFActivity.class);
        EngineCalls.clear();
    }

    @Test
    public void soundLoadsReachTheEngine() throws Exception {
        SoundPool soundPool = new SoundPool.Builder().build();
        AnanasApplication.setOnLoadCompleteListener(soundPool);
        int loaded = soundPool.load("/sounds/win.ogg", 1);
        int failed = soundPool.load("/sounds/lose.ogg", 1);
        shadowOf(soundPool).notifyPathLoaded("/sounds/win.ogg", true);
        shadowOf(soundPool).notifyPathLoaded("/sounds/lose.ogg", false);
        // The ids returned by load name the sounds, a successful load reaches the engine with
        // status 0, and a failed one with 1.
        assertCalls("nativeOnLoadComplete(" + loaded + ",0)", "nativeOnLoadComplete(" + failed + ",1)");
    }

    @Test
    public void attributionReachesTheEngineAsJson() throws Exception {
        // Read from the AppsFlyer instance, where the app left it at start-up.
        AppsFlyerConversionListener listener = AppsFlyerLib.getInstance().getConversionListener();
        Map<String, Object> conversion = new LinkedHashMap<>();
        conversion.put("media_source", "organic");
        RuntimeEnvironment.getApplication().getSharedPreferences("usersettings", 0).edit()
                .putBoolean("install_info_sent", true).commit();
        listener.onConversionDataSuccess(conversion);
        // With install_info_sent already true, the engine is only asked whether install info was
        // processed, and nothing is sent.
        assertCalls("nativeWasInstallInfoProcessed()");

        RuntimeEnvironment.getApplication().getSharedPreferences("usersettings", 0).edit().clear().commit();
        listener.onConversionDataSuccess(conversion);
        listener.onConversionDataSuccess(conversion);
        // Once the preferences are cleared, the first callback sends the data as JSON and the
        // second only asks again, so the same data is sent once.
        assertCalls("nativeWasInstallInfoProcessed()", "nativeSetInstallInfo({\"media_source\":\"organic\"})",
                "nativeWasInstallInfoProcessed()");

        Map<String, String> attribution = new LinkedHashMap<>();
        listener.onAppOpenAttribution(attribution);
        attribution.put("campaign", "spring");
        attribution.put("link", "deep");
        listener.onAppOpenAttribution(attribution);
        // An empty attribution map sends nothing, and the two entries go out as JSON in insertion
        // order.
        assertCalls("nativeSetIAttributionInfo({\"campaign\":\"spring\",\"link\":\"deep\"})");
    }

    @Test
    public void withoutProductionNoAttributionIsSetUp() {
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.applicationInfo.metaData.remove("IS_PRODUCTION");
        // Reset before the application's onCreate runs again without IS_PRODUCTION.
        AppsFlyerLib.getInstance().init(null, null, null);
        RuntimeEnvironment.getApplication().onCreate();
        assertNull(AppsFlyerLib.getInstance().getConversionListener());
        // Logging is on, which is what Flurry.Init does when isProduction is false.
        assertTrue(FlurryAgent.isLogEnabled());
    }
}
