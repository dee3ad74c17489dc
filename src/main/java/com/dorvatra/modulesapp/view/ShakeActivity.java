/*
 * Screen that finishes with one of two result codes. A click on the search view returns the search
 * code, and a strong accelerometer reading returns the nearby-job code. The sensor listener is
 * registered in onResume and removed in onPause, so readings count only while the screen is in
 * front.
 */
package com.dorvatra.modulesapp.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvatra.modulesapp.R;

/**
 * 摇一摇: 摇动手机返回 308 (附近职位), 点搜索返回 408 (附近搜索)
 */
public class ShakeActivity extends AppCompatActivity implements SensorEventListener {
    public static final int RESULT_NEARBY_JOB = 308;
    public static final int RESULT_NEAR_SEARCH = 408;
    // 任一方向加速度超过此值 (m/s²) 算摇动
    private static final float SHAKE_THRESHOLD = 15f;
    private SensorManager mSensorManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_shake);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        findViewById(R.id.app_shake_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_NEAR_SEARCH);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            // Devices without an accelerometer skip registration, which leaves only the search
            // button.
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        // Without this, the sensor keeps delivering events while the screen is hidden.
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        // Readings include gravity, so a phone at rest reads about 9.8 on one axis and stays under
        // 15; a jerk that pushes any axis past 15 in either direction, e.g. -16 on x, counts.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            // Several events can arrive before the activity is gone; each one sets the same
            // result.
            setResult(RESULT_NEARBY_JOB);
            finish();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
