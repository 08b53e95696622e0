/*
 * Loads the native engine library, builds the main_pc layout, registers itself and its GL view
 * with AnanasApplication, and sets up Parallax and DeviceSensors. Resume and pause go to the GL
 * view and to every VOGL view, in opposite orders.
 */
package com.tornevex.HouseOfFun;

import android.app.Activity;
import android.os.Bundle;

import com.AnanasApplication;
import com.TalreTo.DeviceSensors;
import com.TalreTo.Parallax;
import com.tornevex.HouseOfFun.databinding.MainPcBinding;
import com.tornevex.HouseOfFun.vogl.VOGLi;

/**
 * The launcher activity: shows the game's GL view and hands itself and that view to
 * AnanasApplication.
 */
public class HOFActivity extends Activity
{
    static
    {
        // Runs when the class is initialized, so the library is loaded before onCreate can run.
        System.loadLibrary("engine");
    }

    private MainPcBinding binding;

    public static HOFActivity GetHOFActivity()
    {
        // Returns whatever AnanasApplication holds as main activity; the cast fails if that is not
        // a HOFActivity.
        return (HOFActivity) AnanasApplication.getMainActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = MainPcBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // From here getMainActivity and mainGLSurfaceView return this activity and its GL view, as
        // AppStartTest checks.
        AnanasApplication.setActivity(this);
        AnanasApplication.setGLSurfaceView(binding.OpenGLView);

        // Both wait for the engine to switch them on.
        new Parallax().Init();
        new DeviceSensors().Init();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        binding.OpenGLView.onResume();
        for (VOGLi view : GLES2Renderer.s_voglViews)
            view.onResume();
    }

    @Override
    protected void onPause()
    {
        for (VOGLi view : GLES2Renderer.s_voglViews)
            view.onPause();
        binding.OpenGLView.onPause();
        super.onPause();
    }
}
