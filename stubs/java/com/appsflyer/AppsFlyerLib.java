/*
 * Stand-in for the attribution service's client library, which is not rebuilt. It reaches no
 * server: it keeps what init was handed, so that a test or a run can deliver conversion data and
 * app-open attribution to the app's listener, as the service would.
 */
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private AppsFlyerConversionListener conversionListener;

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener conversionListener, Context context) {
        this.conversionListener = conversionListener;
        return this;
    }

    /**
     * Does nothing here, unlike the real library, which keeps the ID for its reports.
     */
    public void setAndroidIdData(String androidId) {
    }

    /**
     * Gives a fixed string instead of the SDK's own version number.
     */
    public String getSdkVersion() {
        return "stand-in";
    }

    /** The listener that init was handed, or null before init. */
    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }
}
