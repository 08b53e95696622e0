/*
 * Keeps one lazily made instance whose Init needs a Context: it sets the Flurry agent's log switch
 * from isProduction and only then starts the agent with that context and FLURRY_API_KEY.
 */
package com.tornevex.HouseOfFun;

import android.content.Context;

import com.flurry.android.FlurryAgent;

/**
 * Sets up the analytics agent for the app; its logging is on only outside production.
 */
public class Flurry
{
    public static final String FLURRY_API_KEY = "YOUR_FLURRY_API_KEY";

    private static Flurry flurry;

    public static Flurry GetFlurry()
    {
        if (flurry == null)
            flurry = new Flurry();
        return flurry;
    }

    public void Init(Context context, boolean isProduction)
    {
        FlurryAgent.setLogEnabled(!isProduction);
        FlurryAgent.init(context, FLURRY_API_KEY);
    }
}
