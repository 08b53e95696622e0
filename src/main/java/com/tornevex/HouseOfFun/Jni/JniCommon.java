/*
 * Declares entry points that the native engine library implements: install and attribution info go
 * in as strings, which the tests show as JSON, and linear acceleration as three floats.
 */
package com.tornevex.HouseOfFun.Jni;

/**
 * Entry points into the game's native engine.
 */
public class JniCommon
{
    public static native boolean nativeWasInstallInfoProcessed();

    public static native void nativeSetInstallInfo(String installInfo);

    public static native void nativeSetIAttributionInfo(String attributionInfo);

    public static native void SetLinearAcceleration(float x, float y, float z);
}
