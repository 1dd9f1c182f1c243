package com.norvenor.live.wallpapers.glwallpaper;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the rotation-vector sensor and hands the tilt to listener. Its owner registers and
 * unregisters it; a null listener drops events still in flight after unregistering.
 */
public final class TiltSensorController implements SensorEventListener {
    public boolean registered;
    public SensorManager sensorManager;
    public Sensor sensor;
    public TiltListener listener;
    public final float[] rotation = new float[9];
    public final float[] upright = new float[9];
    public final float[] angles = new float[3];

    public TiltSensorController(Context context, TiltListener listener) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        this.listener = listener;
    }

    /**
     * The axes are remapped for a phone held upright, where the sines of both angles are 0: turning
     * the screen in its plane changes roll, tipping it back changes pitch (radians).
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        TiltListener tiltListener = listener;
        if (tiltListener == null) return;
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        SensorManager.remapCoordinateSystem(rotation, SensorManager.AXIS_X, SensorManager.AXIS_Z, upright);
        SensorManager.getOrientation(upright, angles);
        tiltListener.onTiltChanged(angles[2], angles[1]);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface TiltListener {
        void onTiltChanged(float roll, float pitch);
    }
}
