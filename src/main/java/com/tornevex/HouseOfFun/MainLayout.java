/*
 * A plain RelativeLayout whose only constructor is the one that layout inflation uses.
 */
package com.tornevex.HouseOfFun;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root layout of main_pc, holding the game's GL view.
 */
public class MainLayout extends RelativeLayout
{
    public MainLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
