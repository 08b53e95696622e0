/*
 * Robolectric tests of Parallax and DeviceSensors. Sensors are registered on the shadow
 * SensorManager and fed events, and results are read back from Parallax's offset string or from
 * the engine calls that EngineCalls collects.
 */
package com.TalreTo;

import static com.tornevex.HouseOfFun.EngineCalls.assertCalls;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.tornevex.HouseOfFun.EngineCalls;
import com.tornevex.HouseOfFun.HOFActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    private static Sensor add(SensorManager sensorManager, int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensorManager).addSensor(sensor);
        return sensor;
    }

    /**
     * Delivers the reading only to listeners registered at that moment.
     */
    private static void send(SensorManager sensorManager, Sensor sensor, float x, float y, float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z}).build());
    }

    @Test
    public void parallaxFollowsTiltWhileTheEngineHasItOn() {
        Robolectric.setupActivity(HOFActivity.class);
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Parallax.SetParallaxStatus(true);
        // Without an accelerometer, switching parallax on registers no listener and the offset
        // stays 0.0*0.0.
        assertEquals(0, shadowOf(sensorManager).getListeners().size());
        assertEquals("0.0*0.0", Parallax.GetParallaxOffset(3));

        Sensor accelerometer = add(sensorManager, Sensor.TYPE_ACCELEROMETER);
        Parallax.SetParallaxStatus(true);
        send(sensorManager, accelerometer, 1, 2, 9);
        send(sensorManager, accelerometer, 6, 7, 9);
        // Between the two readings X and Y each rise by 5, and with argument 3 the offset comes
        // out as -3.0 on both axes.
        assertEquals("-3.0*-3.0", Parallax.GetParallaxOffset(3));

        Parallax.SetParallaxStatus(false);
        // Switching off unregisters the listener, so the later reading of -20 leaves the offset as
        // it was.
        assertEquals(0, shadowOf(sensorManager).getListeners().size());
        send(sensorManager, accelerometer, -20, -20, 9);
        assertEquals("-3.0*-3.0", Parallax.GetParallaxOffset(3));

        // With a magnetometer, a compass turn of the flat device moves X.
        Sensor magnetometer = add(sensorManager, Sensor.TYPE_MAGNETIC_FIELD);
        Parallax.SetParallaxStatus(true);
        send(sensorManager, accelerometer, 0, 0, 9.8f);
        // While the device lies flat, the horizontal field turns from along X to along Y at the
        // same strength of 30, and the offset ends at 0.5 on X and 0.0 on Y.
        send(sensorManager, magnetometer, 30, 0, -40);
        send(sensorManager, magnetometer, 0, 30, -40);
        send(sensorManager, magnetometer, 0, 30, -40);
        assertEquals("0.5*0.0", Parallax.GetParallaxOffset(3));
    }

    @Test
    public void linearAccelerationReachesTheEngineBetweenStartAndStop() throws Exception {
        ActivityController<HOFActivity> controller = Robolectric.buildActivity(HOFActivity.class);
        SensorManager sensorManager = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        // Added before setup, so the sensor already exists when onCreate runs DeviceSensors.Init.
        Sensor sensor = add(sensorManager, Sensor.TYPE_LINEAR_ACCELERATION);
        controller.setup();
        // Drops the calls made during start-up, so only the span from Start to Stop is checked.
        EngineCalls.clear();

        DeviceSensors.Start();
        send(sensorManager, sensor, 1, -2, 3);
        send(sensorManager, sensor, 6, 3, -2);
        DeviceSensors.Stop();
        send(sensorManager, sensor, 6, 3, -2);
        // Start sends zeros, the readings (1,-2,3) and (6,3,-2) arrive as (1,2,3) and (2,1,2),
        // Stop sends zeros again, and the reading after Stop is never passed on; values are
        // printed to three decimals.
        assertCalls("SetLinearAcceleration(0.000,0.000,0.000)", "SetLinearAcceleration(1.000,2.000,3.000)",
                "SetLinearAcceleration(2.000,1.000,2.000)", "SetLinearAcceleration(0.000,0.000,0.000)");
        assertEquals(0, shadowOf(sensorManager).getListeners().size());
    }

    @Test
    public void withoutLinearAccelerationStartAndStopDoNothing() throws Exception {
        Robolectric.setupActivity(HOFActivity.class);
        EngineCalls.clear();
        // With no linear acceleration sensor, Start and Stop send nothing, not even the zero
        // readings.
        DeviceSensors.Start();
        DeviceSensors.Stop();
        assertCalls();
    }
}
