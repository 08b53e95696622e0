/*
 * Turns accelerometer and, when present, magnetometer readings into a two-axis parallax offset
 * that callers poll as an "x*y" string. The static SetParallaxStatus and GetParallaxOffset work on
 * the one instance stored by Init, so Init must be called once on an instance before either has an
 * effect. With parallax enabled, Init resets all accumulated state and registers the sensors.
 * onSensorChanged keeps the latest reading of each sensor and updates m_difference through
 * CalculateOffsetFull once both have reported, or through CalculateOffsetLow while only the
 * accelerometer has. Both paths pull the offset slowly back toward zero, and the full path also
 * accumulates heading changes in m_azimutDifference.
 */
package com.TalreTo;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.AnanasApplication;

public class Parallax implements SensorEventListener
{
    /**
     * Low mode: the filtered accelerometer pair; full mode: the previous smoothed pitch and roll
     * in degrees. Both zero means not yet seeded, and the next reading only seeds it.
     */
    private double[] m_previousValue = new double[2];
    /**
     * Accumulated x and y offset returned by GetParallaxOffset, which clamps it to the caller's
     * border.
     */
    private double[] m_difference = new double[2];

    private double[] m_previousGravity = new double[3];
    private double[] m_currentGravity = new double[3];

    /**
     * Static, so it is shared by every instance; Init returns at once while it is false.
     */
    private static boolean m_isEnable = false;
    static private Parallax m_parallax = null;
    /**
     * Whole-degree azimuth from the previous full-mode step, compared with the new one to detect
     * turning.
     */
    private int m_azimut;
    private boolean m_createAzimut = true;
    /**
     * Heading offset added to x in GetParallaxOffset; it moves by 0.5 per turning step and is held
     * within plus or minus m_azimutLimit.
     */
    private double m_azimutDifference;


    /**
     * Smoothed azimuth, negated pitch and roll in degrees; the first two both zero means unseeded.
     */
    private double[] m_vector = new double[3];

    private SensorManager m_sensorManager  = null;
    private Sensor		  m_sensorAccelerometr  = null;
    private Sensor		  m_sensorMagnetometr  = null;
    private int           m_azimutLimit = 10;
    final boolean         m_excludeCompass = true;

    // Оринтация с которой стартует аркада
    private int              m_naturalOrientation = 0;
    private  boolean         m_inverted = false;

    /**
     * Latest raw accelerometer and magnetometer readings; each stays null until its sensor first
     * reports.
     */
    private float            m_Gravity[];
    private float            m_Geomagnetic[];


    //-----------------------------------------------------------------
    static public void SetParallaxStatus(boolean status)
    {
        if(m_parallax==null)
            return;

        // The flag is set before Init, since Init returns early while parallax is disabled.
        m_parallax.SetParallaxEnable(status);

        if (status)
        {
            m_parallax.Init();
        }
        else
        {
            m_parallax.StopTrack();
        }
    }

    /******************************************************************/

    public void Init()
    {
        if(m_parallax==null)
            m_parallax = this;

        // Enable or disable sensors
        if(m_isEnable==false)
            return;

        WindowManager windowManager = (WindowManager) AnanasApplication.getAnanasAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        m_naturalOrientation= display.getOrientation();


        // Landscape at display rotation 0 or 180 means the device's natural orientation is
        // landscape. m_inverted then swaps the accelerometer axes in low mode.
        if( AnanasApplication.getAnanasAppContext().getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
            if(m_naturalOrientation==Surface.ROTATION_0 || m_naturalOrientation==Surface.ROTATION_180)
            {
                m_inverted = true;
                Log.i("parallax","orientation is Inverted!!!");
            }
            else
                m_inverted = false;
        else
            m_inverted = false;

        // Service for sensors
        m_sensorManager = (SensorManager) AnanasApplication.getAnanasAppContext().getSystemService(Context.SENSOR_SERVICE);

        // Zero values
        m_previousGravity[0] = 0;
        m_previousGravity[1] = 0;
        m_previousGravity[2] = 0;
        m_currentGravity[0] = 0;
        m_currentGravity[1] = 0;
        m_currentGravity[2] = 0;
        m_previousValue[0] = 0;
        m_previousValue[1] = 0;
        m_difference[0] = 0;
        m_difference[1] = 0;
        m_vector[0] = 0;
        m_vector[1] = 0;
        m_vector[2] = 0;

        m_createAzimut = true;
        m_azimut = 0;
        m_azimutDifference = 0;

        Log.i("parallax","Start Track Sensors");


        // Start Track of sensors
        m_sensorAccelerometr = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        m_sensorMagnetometr = m_sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if(m_sensorAccelerometr==null)
        {
            // Sensor absent
            Log.i("parallax","Can't track servises. Parallax has been disabled");
        }
        else
        {
            // Registering the magnetometer as well is what lets onSensorChanged take the full
            // path.
            m_sensorManager.registerListener(this, m_sensorAccelerometr, SensorManager.SENSOR_DELAY_GAME);

            if(m_sensorMagnetometr==null)
            {
                // Low Mode
                Log.i("parallax","Can't track MAGNETIC_FIELD. Parallax works at lowMode");
            }
            else
            {
                // Full mode
                m_sensorManager.registerListener(this, m_sensorMagnetometr, SensorManager.SENSOR_DELAY_GAME);
            }
        }
    }

    /******************************************************************/
    public void StopTrack()
    {
        Log.i("parallax","Stop Track Sensors");

        if(m_sensorManager!=null)
        {
            // Removes this listener from every sensor; nulling the manager makes a repeated call
            // do nothing beyond logging.
            m_sensorManager.unregisterListener(this);
            m_sensorManager = null;
            m_sensorAccelerometr = null;
            m_sensorMagnetometr = null;
        }
    }

    /******************************************************************/
    public void SetParallaxEnable(boolean isEnable)
    {
        m_isEnable = isEnable;
    }

    /******************************************************************/
    @Override
    public void onAccuracyChanged(Sensor arg0, int arg1)    { }

    /******************************************************************/
    @Override
    public void onSensorChanged(SensorEvent event)
    {
        // The values are cloned rather than kept by reference to the event's array.
        if(event.sensor.getType()==Sensor.TYPE_ACCELEROMETER)
            m_Gravity = event.values.clone();
        if(event.sensor.getType()==Sensor.TYPE_MAGNETIC_FIELD)
            m_Geomagnetic = event.values.clone();

        // Each sensor reports on its own, so the last reading of the other one is kept and used.
        if(m_Gravity!=null)
        {
            if(m_Geomagnetic!=null)
                CalculateOffsetFull();
            else
                CalculateOffsetLow();
        }
    }


    /******************************************************************/
    private void CalculateOffsetLow()
    {

        // Normally the accelerometer y axis drives x and the x axis drives y; with m_inverted set
        // they are used unswapped.
        int indexX = (m_inverted)? (0):(1);
        int indexY = (m_inverted)? (1):(0);

        final double filter = 0.8;


        // filter message
        double filterVector[] = new double[2];
        filterVector[0] = m_previousValue[0] * filter + m_Gravity[indexX] * 0.2;
        filterVector[1] = m_previousValue[1] * filter + m_Gravity[indexY] * 0.2;

        // vector speed
        if(m_previousValue[0]==0 && m_previousValue[1]==0)
        {
            m_previousValue[0] = m_Gravity[indexX];
            m_previousValue[1] = m_Gravity[indexY];
            return;
        }


        // Each step subtracts five times the filter's movement; for example, previous 1.0 and
        // reading 2.0 give a filtered 1.2, so the offset drops by (1.2 - 1.0) * 5 = 1.0.
        m_difference[0] -= (filterVector[0]- m_previousValue[0]) * 5.0f;
        m_difference[1] -= (filterVector[1]- m_previousValue[1]) * 5.0f;





        // Save previous message
        m_previousValue[0] = filterVector[0];
        m_previousValue[1] = filterVector[1];

        // Calculate vector
        double angle = Math.atan2(m_difference[1], m_difference[0]);
        // Attraction to the zero point
        final double noise = 0.0005f;
        final double neutral = 0.2;



        // Beyond 0.2 in magnitude, each axis is nudged back toward the origin along the offset's
        // own direction by 0.0005 per reading; for an offset of (1, 0), atan2 gives 0 and x falls
        // by 0.0005.
        if(Math.abs(m_difference[0])>neutral)
            m_difference[0] -= Math.cos(angle) * noise;
        else
        if(Math.abs(m_difference[0])<-neutral)
            m_difference[0] += Math.cos(angle) * noise;

        if(Math.abs(m_difference[1])>neutral)
            m_difference[1] -= Math.sin(angle) * noise;
        else
        if(Math.abs(m_difference[1])<-neutral)
            m_difference[1] += Math.sin(angle) * noise;


    }

    /******************************************************************/
    private void CalculateOffsetFull()
    {
        // Calculate rotation matrix
        float[] R = new float[9];
        float[] I = new float[9];

        // getRotationMatrix returns false when the two readings give no usable rotation, such as
        // in free fall, and the reading is then skipped.
        if(SensorManager.getRotationMatrix(R, I, m_Gravity, m_Geomagnetic))
        {
            float orientation[] = new float[3];
            SensorManager.getOrientation(R, orientation);

            // Radians become degrees and pitch is negated; the first step only seeds the smoothed
            // angles.
            if(m_vector[0]==0 && m_vector[1]==0)
            {
                //init value
                m_vector[0] = (180 * orientation[0]) / Math.PI;
                m_vector[1] = -(180 * orientation[1]) / Math.PI;
                m_vector[2] = (180 * orientation[2]) / Math.PI;
                return;
            }

            // Each step keeps 95% of the smoothed angle and takes 5% of the new one.
            double koef = 0.95;
            m_vector[0] = m_vector[0] * koef + (180 * orientation[0]) / Math.PI * 0.05;
            m_vector[1] = m_vector[1] * koef - (180 * orientation[1]) / Math.PI * 0.05;
            m_vector[2] = m_vector[2] * koef + (180 * orientation[2]) / Math.PI * 0.05;

            // The first smoothed step after a reset only stores the base heading.
            if (m_createAzimut)
            {
                m_azimut = (int) m_vector[0];
                m_createAzimut = false;
                Log.i("parallax", "create base azimut ");
                return;
            }

            // Compass
            double delta = ((int) m_vector[0]) - m_azimut;
            m_azimut = (int) m_vector[0];

            if (delta > 0)
                if (Math.abs(m_vector[1]) < 70)
                    m_azimutDifference += 0.5;

            if (delta < 0)
                if (Math.abs(m_vector[1]) < 70)
                    m_azimutDifference -= 0.5;


            // Clamped to plus or minus m_azimutLimit, which starts at 10.
            if (m_azimutDifference > m_azimutLimit)
                m_azimutDifference = m_azimutLimit;
            if (m_azimutDifference < -m_azimutLimit)
                m_azimutDifference = -m_azimutLimit;


            // Outside plus or minus 0.5, the heading offset then decays toward zero by 0.0025 per
            // step without crossing it; for example, 10 returns to 0.5 after 3800 steps without
            // turning.
            final double azimutReturn = 0.0025;

            if (m_azimutDifference > 0.5)
            {
                m_azimutDifference -= azimutReturn;
                if( m_azimutDifference< 0)
                    m_azimutDifference = 0;
            }
            if (m_azimutDifference < -0.5)
            {
                m_azimutDifference += azimutReturn;
                if( m_azimutDifference> 0)
                    m_azimutDifference = 0;
            }





            // The first pass after a reset seeds the previous pitch and roll and adds nothing.
            if(m_previousValue[0]==0 && m_previousValue[1]==0)
            {
                //init value
                m_previousValue[0] = m_vector[1];
                m_previousValue[1] = m_vector[2];
                return;
            }

            // Changes under 0.1 degree are dropped as noise and larger ones are capped at 1 per
            // step; for example, 0.05 gives 0 and 2.3 gives 1.
            double dX = m_vector[1] - m_previousValue[0];
            if(Math.abs(dX) < 0.1)  dX = 0;
            if(dX > 1)    dX = 1;
            if(dX < -1)   dX = -1;

            double dY = m_vector[2] - m_previousValue[1];
            if(Math.abs(dY) < 0.1)  dY = 0;
            if(dY > 1)    dY = 1;
            if(dY < -1)   dY = -1;

            // Tilt only counts while the pitch stays under 75 degrees in magnitude.
            if(Math.abs(m_vector[1]) < 75)
                m_difference[0] += dX;

            if(Math.abs(m_vector[1]) <75)
                m_difference[1] += dY;


            // Save previous message
            m_previousValue[0] = m_vector[1];
            m_previousValue[1] = m_vector[2];

            // Calculate vector
            double angle = Math.atan2(m_difference[1], m_difference[0]);
            // Attraction to the zero point
            final double noise = 0.0015f;
            final double neutral = 0.2;



            // This is the same pull toward the origin as in low mode, three times stronger at
            // 0.0015 per reading.
            if(Math.abs(m_difference[0])>neutral)
                m_difference[0] -= Math.cos(angle) * noise;
            else
            if(Math.abs(m_difference[0])<-neutral)
                m_difference[0] += Math.cos(angle) * noise;

            if(Math.abs(m_difference[1])>neutral)
                m_difference[1] -= Math.sin(angle) * noise;
            else
            if(Math.abs(m_difference[1])<-neutral)
                m_difference[1] += Math.sin(angle) * noise;
        }


    }

    /******************************************************************/
    private void Crop(float border)
    {
        // Clamps the stored offset itself, so the limit carries into later readings rather than
        // applying to this result only.
        if(m_difference[0]>border)
            m_difference[0] = border;
        if(m_difference[0]<-border)
            m_difference[0] = -border;

        if(m_difference[1]>border)
            m_difference[1] = border;
        if(m_difference[1]<-border)
            m_difference[1] = -border;
    }


    /******************************************************************/
    static public String GetParallaxOffset(float border)
    {
        // Without a registered instance, the offset is zero on both axes.
        if(m_parallax==null)
            return "0*0";

        m_parallax.Crop(border);

        // The heading offset is added after Crop, so x can exceed border by up to m_azimutLimit;
        // for example, border 5, stored x 7 and heading 2 give "7.0*" followed by y.
        return Double.toString(m_parallax.m_difference[0] + m_parallax.m_azimutDifference)+"*"+
                Double.toString(m_parallax.m_difference[1]);
    }

}
