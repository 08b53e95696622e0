/*
 * Sets up the application process and gives native and engine code a set of static helpers. On
 * start, onCreate reads an IS_PRODUCTION flag from the manifest meta-data; only in production does
 * it register an AppsFlyer listener that forwards install and app-open attribution data as JSON
 * strings to JniCommon. Analytics setup through Flurry runs in both modes. The static fields hold
 * the application context, the main activity and the GL surface, which the helpers read, so
 * setActivity must be called before openUrl or CopyToClipboard. Sound load events go to native
 * code through this instance.
 */
package com;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.tornevex.HouseOfFun.Flurry;
import com.tornevex.HouseOfFun.GLES2Renderer;
import com.tornevex.HouseOfFun.Jni.JniCommon;
import com.tornevex.HouseOfFun.LogH;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnanasApplication extends MultiDexApplication implements OnLoadCompleteListener
{
    private static String TAG = AnanasApplication.class.getSimpleName();

    /**
     * Singleton set in onCreate; setOnLoadCompleteListener registers it with SoundPool, so calling
     * that method before onCreate would pass null.
     */
    private static AnanasApplication ananasApplication;

    /**
     * Application context, null until onCreate runs; the helpers below check it before use.
     */
    public static Context context;
    
    public static Activity mainActivity;

    public static GLSurfaceView mainGLSurfaceView;

    public static final String APPSFLYER_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    public AnanasApplication()
    {
        super();
    }
    
    @Override
    public void onCreate() 
    {
        super.onCreate();
        
        ananasApplication = this;
        
        context = getApplicationContext();
        
        // is_production is read from the manifest meta-data
        boolean is_production = false;
        // If the meta-data bundle is null or reading it throws, the exception is printed and
        // is_production stays false, so AppsFlyer is skipped and Flurry gets false.
        try
        {
            ApplicationInfo applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = applicationInfo.metaData;

            is_production = bundle.getBoolean("IS_PRODUCTION");
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        
        if (is_production)
        {

            AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener()
            {
                private static final String CONFIG_INSTALL_USER_SETTINGS = "usersettings";
                private static final String CONFIG_INSTALL_INFO_SENT = "install_info_sent";

                @Override
                public void onConversionDataSuccess(Map<String, Object> conversionData)
                {

                    // Install info goes to native code only when the native side reports it has
                    // not processed it yet and the stored install_info_sent flag is not true. A
                    // missing flag counts as false.
                    if (!JniCommon.nativeWasInstallInfoProcessed())
                    {
                        SharedPreferences settings = getAnanasAppContext().getSharedPreferences(CONFIG_INSTALL_USER_SETTINGS, 0);

                        boolean sent = settings.getBoolean(CONFIG_INSTALL_INFO_SENT, false);
                        if (!sent)
                        {
                            // Builds the JSON from the whole conversion map, so every attribute is
                            // sent in one string.
                            JSONObject install_info_json = new JSONObject(conversionData);

                            JniCommon.nativeSetInstallInfo(install_info_json.toString());
                        }
                    }
                    // Logging runs on every success callback, whether or not anything was
                    // forwarded.
                    for (String attrName : conversionData.keySet())
                    {
                        Log.d("AppsFlyerLib", "conversion_attribute: " + attrName + " = " + conversionData.get(attrName));
                    }
                }

                @Override
                public void onConversionDataFail(String errorMessage)
                {
                    Log.d("AppsFlyerLib", "error getting conversion data: " + errorMessage);

                }

                @Override
                public void onAppOpenAttribution(Map<String, String> conversionData)
                {
                    // Stays false for an empty map or when every put fails, and then the native
                    // call is skipped.
                    boolean atleast_one = false;

                    JSONObject data = new JSONObject();

                    for (String attrName : conversionData.keySet())
                    {
                        Log.d("AppsFlyerLib", "onAppOpenAttribution_attribute: " + attrName + " = " + conversionData.get(attrName));
                        try
                        {
                            data.put(attrName, conversionData.get(attrName));

                            atleast_one = true;
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                    if (atleast_one)
                    {
                        try
                        {
                            JniCommon.nativeSetIAttributionInfo(data.toString());
                        } catch (ActivityNotFoundException notFoundException)
                        {

                            notFoundException.printStackTrace();

                            Log.d("AppsFlyerLib", "unable to forwad data to cpp");
                        }
                    }
                }

                @Override
                public void onAttributionFailure(String errorMessage)
                {
                    Log.d("AppsFlyerLib", "error onAttributionFailure : " + errorMessage);
                }
            };
            // The listener is attached at init, so attribution callbacks can arrive only after
            // this call.
            AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, conversionListener, this);

            // ANDROID_ID is read and passed to AppsFlyer, and it is also written to the warning
            // log.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            AppsFlyerLib.getInstance().setAndroidIdData(android_id);

            LogH.w("AppsFlyerLib init " + AppsFlyerLib.getInstance().getSdkVersion() + " android_id = " + android_id);
        }

        //Init flurry
        Flurry flurry = Flurry.GetFlurry();

        // Runs in both modes; the production flag decides how Flurry is initialised.
        flurry.Init(this, is_production);
    }

    public static Context getAnanasAppContext() 
    {
        return context;
    }
    
    public static void setActivity(Activity _mainActivity)
    {
        mainActivity = _mainActivity;
    }
    
    public static Activity getMainActivity() 
    {
        return mainActivity;
    }
 
 
    public static void setGLSurfaceView(GLSurfaceView surface)
    {
        mainGLSurfaceView = surface;
    }
    
    /**
     * Every SoundPool passed here reports its load results to the same singleton, which hands them
     * to nativeOnLoadComplete.
     */
    public static void setOnLoadCompleteListener(SoundPool soundPool)
    {
        soundPool.setOnLoadCompleteListener(ananasApplication);
    }
 
    public static native void nativeOnLoadComplete(SoundPool soundPool, int sampleId,  int status);

    /**
     * The sampleId and status are passed to native code without change; status 0 means the load
     * succeeded.
     */
    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
    {
        nativeOnLoadComplete(soundPool, sampleId, status);
    }
    
    /**
     * Returns the static field GLES2Renderer.g_extension as it currently stands.
     */
    public static String GetExtension()
    {
        return GLES2Renderer.g_extension;
    }
    
    /**
     * Requires mainActivity to be set, or it throws a NullPointerException. The work is posted to
     * the UI thread because the Toast shown on failure needs a thread with a Looper.
     */
    public static void openUrl(final String url)
    {
        Log.d(TAG, "openUrl " + url);
        
        mainActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                try
                {
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                    catch (ActivityNotFoundException ex)
                {
                    // Shown when no installed app handles ACTION_VIEW for the parsed URI.
                    Toast.makeText(mainActivity, "Couldn't open page", Toast.LENGTH_LONG).show();
                }
 
            }
        });
    }
    
    /*
     *  Proxy
     */
    public static String GetProxyHost()
    {
        // Returns "" when no proxy is configured, so callers can test for an empty string instead
        // of null.
        return System.getProperty("http.proxyHost", "");
    }
    
    public static String GetProxyPort()
    {
        return System.getProperty("http.proxyPort", "");
    }
    
    public static boolean IsProxySecure()
    {
        // True only when http.proxyUser is set and not empty; for example, a user of "u" gives
        // true, and an unset property gives "" and so false.
        return (!"".equals(System.getProperty("http.proxyUser", "")));
    }
    
    public static void OpenSettings()
    {
        try
        {
            Context context = getAnanasAppContext();

            if (context != null)
           {
               Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
               // The intent starts from the application context, not an Activity, so Android
               // requires FLAG_ACTIVITY_NEW_TASK.
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               context.startActivity(intent);
           }
           
        } catch (Exception e)
        {
            // Any failure, such as no settings activity being present, is printed and ignored.
            e.printStackTrace();
        }
    }
    
    /**
     * Returns 1 or 0 instead of a boolean. The result is 1 whenever an active network record
     * exists; its connected state is not checked.
     */
    public static int CheckInternetConnection()
    {
        Context context = getAnanasAppContext();
        if (context != null)
        {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null)
            {
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null)
                    return 1;
            }
        }
        return 0;
    }
    
    public static void CopyToClipboard(final String _text)
    {
        // Clipboard access is posted through mainActivity, so that field must be set first, even
        // though the work itself uses the application context.
        mainActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Context context = getAnanasAppContext();

                if (context == null)
                {
                    Log.w(TAG, "can't set clipboard - context is empty");
                }
                else
                {
                    try
                    {
                        // Below Honeycomb only the older text ClipboardManager exists; later
                        // versions use ClipData, labelled "HoF UID".
                        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB)
                        {
                            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            clipboard.setText(_text);
                        }
                        else
                        {
                            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                            android.content.ClipData clip = android.content.ClipData.newPlainText("HoF UID", _text);
                            clipboard.setPrimaryClip(clip);
                        }
                    } catch (IllegalStateException e)
                    {
                        // An IllegalStateException from the clipboard service is logged, and the
                        // copy is silently dropped.
                        Log.e(TAG, e.toString());
                    }
                }
            }
        });
    }

}
