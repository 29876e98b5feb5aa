/*
 * Turns accelerometer readings into shake callbacks. The constructor registers at game rate, and
 * each reading is compared with the one before it. A callback fires when the summed per-axis
 * change passes the threshold and more than a second has passed since the last callback.
 * Registration lasts until stop(), and the listener may be null.
 */
package com.torvevo.nmg.ui.shake.listener;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Listens to the accelerometer from construction until stop() and reports a shake when the
 * acceleration changes fast enough; shakes closer than 1 s count once.
 */
public class ShakeHandler implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();
    }

    /**
     * Compared with the sum of absolute per-axis changes in m/s²; going from (0,0,9.8) to (8,4,2)
     * gives 8+4+7.8=19.8, which counts as a shake.
     */
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX, lastY, lastZ;
    /**
     * False until the first reading, so no change is measured against the zero starting values.
     */
    private boolean hasLast;
    private long lastShakeTime;

    public ShakeHandler(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor service or an accelerometer, nothing registers and no shake is ever
        // reported.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0], y = event.values[1], z = event.values[2];
        if (hasLast) {
            float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
            long now = System.currentTimeMillis();
            if (delta > SHAKE_THRESHOLD && now - lastShakeTime > SHAKE_INTERVAL) {
                lastShakeTime = now;
                if (onShakeListener != null) onShakeListener.onShake();
            }
        }
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
