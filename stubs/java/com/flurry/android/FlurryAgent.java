/*
 * Stand-in for the analytics agent, which is not rebuilt: it sends nothing anywhere. It keeps
 * whether its logging is on, and logs the start of its session only then.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Starts no analytics session, unlike the real agent's init.
     */
    public static void init(Context context, String apiKey) {
        if (logEnabled) {
            Log.i("FlurryAgent", "session for " + context.getPackageName() + " with key " + apiKey);
        }
    }
}
