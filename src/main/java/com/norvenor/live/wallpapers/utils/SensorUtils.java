/*
 * Reports whether the device offers a rotation-vector sensor, asking the system SensorManager
 * through the MyApp.instance context.
 */
package com.norvenor.live.wallpapers.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.norvenor.live.wallpapers.MyApp;

public final class SensorUtils {
    public static boolean hasRotationVectorSensor(){
        SensorManager sensorManager = (SensorManager) MyApp.instance.getSystemService(Context.SENSOR_SERVICE);

        Sensor rotate = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        // getDefaultSensor returns null when the device has no sensor of that type.
        return rotate != null;
    }
}
