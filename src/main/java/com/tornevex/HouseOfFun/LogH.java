/*
 * Thin static wrappers over Log.d and Log.w; only the one-argument w supplies its own tag, and the
 * others take the caller's.
 */
package com.tornevex.HouseOfFun;

import android.util.Log;

/**
 * The app's log helper, over android.util.Log; w(msg) logs under the app's own tag.
 */
public class LogH
{
    private static final String TAG = "Game";

    public static void d(String tag, String msg)
    {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag, msg);
    }

    public static void w(String msg)
    {
        Log.w(TAG, msg);
    }
}
