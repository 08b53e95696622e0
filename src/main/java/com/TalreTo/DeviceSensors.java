/*
 * Reads the device's linear-acceleration sensor and forwards a smoothed copy of it to native code
 * through JniCommon.SetLinearAcceleration. Init must run first: it stores the instance and the
 * sensor manager in static fields and records whether the sensor exists. Start and Stop do nothing
 * until both are set. Start zeroes the filter and the native value and registers the listener at
 * game rate. Each reading is then blended into the static filter in onSensorChanged, and Stop
 * zeroes the native value again and unregisters.
 */
package com.TalreTo;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.AnanasApplication;
import com.tornevex.HouseOfFun.Jni.JniCommon;
import com.tornevex.HouseOfFun.LogH;

public class DeviceSensors implements SensorEventListener
{

	/**
	 * Weight of each new reading in the low-pass filter, while the stored value keeps 0.8; for
	 * example, stored 1.0 and reading 2.0 give 1.0*0.8 + 2.0*0.2 = 1.2.
	 */
	static final float s_filterProximity = 0.2f;
	private static float[] s_linear_acceleration = new float[3];

	private static boolean s_linearAccelerationPresent;
	private static boolean s_linearAccelerationActive;
	private static SensorManager s_sensorManager;
	private static DeviceSensors s_deviceSensors;
	private static String TAG = "DeviceSensors";

	public void Init()
	{
		s_deviceSensors = this;

		if (AnanasApplication.getMainActivity() != null)
			s_sensorManager = (SensorManager) AnanasApplication.getMainActivity().getSystemService(Context.SENSOR_SERVICE);

		if (s_sensorManager != null && s_sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) != null)
		{
			LogH.d(TAG, "init sensor successfully");
            s_linearAccelerationPresent = true;
		}
		else
        {
            LogH.w(TAG, "sensor TYPE_LINEAR_ACCELERATION not present");

        }
	}

	/**
	 * True only when Init found a sensor manager and the sensor exists.
	 */
	static boolean isEnabled()
	{
		return s_sensorManager != null && s_linearAccelerationPresent;
	}

	public static void Start()
	{
		if (!isEnabled())
			return;

		Sensor accelerometer = s_sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION);
		if (s_deviceSensors != null && accelerometer != null)
		{
			// Clears the filter and the native value before listening, so neither keeps readings
			// from an earlier session.
			s_linear_acceleration = new float[3];
			JniCommon.SetLinearAcceleration(0,0,0);

			s_linearAccelerationActive = s_sensorManager.registerListener(s_deviceSensors, accelerometer,
						SensorManager.SENSOR_DELAY_GAME);

            if (s_linearAccelerationActive)
            {
                LogH.d(TAG, "start sensor TYPE_LINEAR_ACCELERATION");
            }
        }

	}

	public static void Stop()
	{
		if (!isEnabled())
			return;

		// Only an active registration is undone, so a second Stop in a row does nothing.
		if (s_linearAccelerationActive)
		{
			LogH.d(TAG, "stop sensor TYPE_LINEAR_ACCELERATION");
			s_linearAccelerationActive = false;
			JniCommon.SetLinearAcceleration(0,0,0);

            if (s_deviceSensors != null && s_sensorManager != null)
                s_sensorManager.unregisterListener(s_deviceSensors);
        }
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
	    switch (event.sensor.getType())
	    {
			case Sensor.TYPE_LINEAR_ACCELERATION:

				// An all-zero filter is seeded with the raw reading, so the blend below leaves it
				// unchanged (v*0.8 + v*0.2 = v) instead of ramping up from zero.
				if (s_linear_acceleration[0] == 0.0f
							&& s_linear_acceleration[1] == 0.0f
							&& s_linear_acceleration[2] == 0.0f) {
					LogH.d(TAG, "init first values");
					s_linear_acceleration[0] = event.values[0];
					s_linear_acceleration[1] = event.values[1];
					s_linear_acceleration[2] = event.values[2];
				}

				// Filter out the noise
				s_linear_acceleration[0] = s_linear_acceleration[0] * (1 - s_filterProximity)
					     + event.values[0] * s_filterProximity;
				s_linear_acceleration[1] = s_linear_acceleration[1] * (1 - s_filterProximity)
						+ event.values[1] * s_filterProximity;
				s_linear_acceleration[2] = s_linear_acceleration[2] * (1 - s_filterProximity)
						+ event.values[2] * s_filterProximity;

                // Native code receives magnitudes only; the sign of each axis is dropped.
                JniCommon.SetLinearAcceleration(Math.abs(s_linear_acceleration[0]), Math.abs(s_linear_acceleration[1]), Math.abs(s_linear_acceleration[2]));
	            break;
	        default:
	            break;
	    }
	}

	@Override
	public void onAccuracyChanged(Sensor arg0, int arg1) {}
}
