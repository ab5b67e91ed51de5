/*
 * Turns accelerometer or gravity readings plus magnetometer readings into a compass heading and
 * rotates the compass view to match. start() registers the sensors and plays a one-off needle turn
 * to initialRotation. Each sensor event then reaches onSensorChanged, which smooths the raw
 * vectors, derives an azimuth in degrees corrected for screen rotation and hands it to
 * animateRotation. That method turns compassLayout only when the heading moved by 5° or more, then
 * reports the field strength to the CompassListener. The public view fields must be assigned
 * before start(), and stop() unregisters every sensor this listener holds.
 */
package com.selvario.quranqibla.compass;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.utils.QiblaUtils;

@SuppressWarnings ({"switch-enum", "deprecation"})
public class CompassController implements SensorEventListener {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor gravitySensor;
    private Sensor magnetometer;
    public RelativeLayout compassLayout;
    public ImageView compassImage = null;
    public ImageView compassNeedle = null;
    public ImageView compassArrow = null;
    // Smoothed gravity vector, fed by the accelerometer, or by the gravity sensor when start()
    // dropped the accelerometer; it starts at zero and approaches the real vector through the
    // filter in onSensorChanged.
    private float[] accelerometerValues = new float[3];
    // Smoothed magnetic field vector, read by getRotationMatrix and getMagnitude.
    private float[] magneticValues = new float[3];
    // Latest heading in degrees, kept in 0..360 by onSensorChanged.
    private float azimuth = 0.0f;
    // Heading the compass layout was last animated to; it only moves when animateRotation starts a
    // new animation.
    private float currentAngle = 0.0f; // in degrees
    // Degrees the needle turns to when start() runs, so setInitialRotation must be called before
    // start() to take effect.
    private float initialRotation = 0.0f;
    private CompassListener listener;
    private Activity activity;

    // Only looks up the default sensors and registers nothing until start(); a device without one
    // of them gets a null entry here.
    public CompassController(Activity activity, CompassListener listener) {
        this.activity = activity;
        this.listener = listener;
        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    // Rotates compassLayout toward azimuth; while compassImage is still null it returns early, so
    // events arriving before the views are wired do nothing.
    private void animateRotation() {
        if (compassImage == null) {
            return;
        }

        // Changes under 5° are ignored, so jitter does not restart the animation every event. The
        // difference is wrapped into -180..180, so a turn across north takes the short way.
        float delta = ((azimuth - currentAngle) % 360 + 540) % 360 - 180;
        if (Math.abs(delta)  < 5) {
            return;
        }

        // Angles are negated so the dial turns against the heading, and starting at -currentAngle
        // continues from where the last fill-after animation left the layout.
        Animation an = new RotateAnimation(-currentAngle, -currentAngle - delta,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Stored before the animation plays, so the next event measures its delta from this
        // target, not from the angle shown mid-animation.
        currentAngle = azimuth;

        an.setDuration(500);
        an.setRepeatCount(0);
        an.setFillAfter(true);

        compassLayout.startAnimation(an);

        // The field strength is reported only when a new animation starts, not on every sensor
        // event.
        if (listener != null) {
            listener.onMagnitudeChanged(getMagnitude());
        }

    }

    // Registers all three sensors at game rate, and the gravity result then decides whether the
    // accelerometer stays registered; compassNeedle must already be assigned because the animation
    // below uses it.
    public void start() {
        boolean accelAvailable = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        boolean magnAvailable = sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
        boolean gravAvailable = sensorManager.registerListener(this, gravitySensor, SensorManager.SENSOR_DELAY_GAME);
        QiblaUtils.logDebug ("accelPresent = " + accelAvailable + " - magnPresent = " + magnAvailable + " - gravPresent = " + gravAvailable);
        // With a gravity sensor the accelerometer is removed again, so only one source writes
        // accelerometerValues.
        if (gravAvailable) {
            sensorManager.unregisterListener(this, accelerometer);
        }
        // Warns when either the magnetometer or the accelerometer failed to register; the gravity
        // result plays no part in this check.
        if (!magnAvailable || !accelAvailable) {
            if (listener != null) { listener.onSensorUnavailable(); }
            Toast.makeText(
                    activity,
                    R.string.no_sensor_title,
                    Toast.LENGTH_LONG).show();
        }
        // Plays once per start(): the needle turns from 0 to initialRotation over 500 ms, and
        // fill-after leaves it there.
        Animation an = new RotateAnimation(0.0f, initialRotation,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        an.setDuration(500);
        an.setRepeatCount(0);
        an.setFillAfter(true);

        compassNeedle.startAnimation(an);

    }

    public void setInitialRotation(float initialRotation) {
        this.initialRotation = initialRotation;
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public float getInitialRotation() {
        return initialRotation;
    }

    // Euclidean length of the smoothed field vector, truncated to int; for (30, 40, 0) it returns
    // 50.
    public int getMagnitude() {
        return (int) Math.sqrt(
                (magneticValues[0] * magneticValues[0]) + (magneticValues[1] * magneticValues[1]) + (magneticValues[2] * magneticValues[2])
        );
    }

    // Only magnetometer accuracy is forwarded; for LOW, MEDIUM and HIGH the listener gets the
    // status and a matching localized label, and other statuses such as unreliable are dropped.
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
        switch (sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                switch (i) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                        QiblaUtils.logDebug("SENSOR_STATUS_ACCURACY_LOW");
                        if (listener != null) { listener.onAccuracyStatusChanged(i, activity.getString(R.string.low)); }
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                        QiblaUtils.logDebug("SENSOR_STATUS_ACCURACY_HIGH");
                        if (listener != null) { listener.onAccuracyStatusChanged(i, activity.getString(R.string.high));}
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                        QiblaUtils.logDebug("SENSOR_STATUS_ACCURACY_MEDIUM");
                        if (listener != null) { listener.onAccuracyStatusChanged(i, activity.getString(R.string.medium)); }
                        break;
                }
        }

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Makes a whole update of the shared vectors and azimuth run as one step.
        synchronized (this) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER || event.sensor.getType() == Sensor.TYPE_GRAVITY) {
                // low-pass filter with a constant smoothing factor

                final float alpha = 0.97f;

                float[] values = event.values.clone();

                // Each new value keeps 97% of the old one and adds 3% of the sample; starting from
                // 0 with a steady 9.81 reading, the first step gives 0.29 and it takes about 82
                // events to pass 9.0.
                accelerometerValues[0] = alpha * accelerometerValues[0] + (1 - alpha) * values[0];
                accelerometerValues[1] = alpha * accelerometerValues[1] + (1 - alpha) * values[1];
                accelerometerValues[2] = alpha * accelerometerValues[2] + (1 - alpha) * values[2];
            }

            if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                // low-pass filter with a constant smoothing factor

                final float alpha = 0.97f;

                // values in micro-Tesla (uT)
                float[] values = event.values.clone();

                // Same 0.97 smoothing as the gravity branch; an event updates only the vector of
                // its own sensor type, but the heading below is recomputed on every event.
                magneticValues[0] = alpha * magneticValues[0] + (1 - alpha) * values[0];
                magneticValues[1] = alpha * magneticValues[1] + (1 - alpha) * values[1];
                magneticValues[2] = alpha * magneticValues[2] + (1 - alpha) * values[2];
            }

            // Display rotation in radians, added to the azimuth so the heading follows the screen
            // rather than the device's natural orientation; it stays 0 when no window manager or
            // display is available.
            float rotation = 0.0f;

            WindowManager windowManager = (WindowManager) activity.getWindowManager();
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();

                if (display != null) {
                    switch (display.getRotation()) {
                        case Surface.ROTATION_0:
                            rotation = 0.0f;
                            break;
                        case Surface.ROTATION_90:
                            rotation = (float) Math.PI / 2;
                            break;
                        case Surface.ROTATION_180:
                            rotation = (float) Math.PI;
                            break;
                        case Surface.ROTATION_270:
                            rotation = (float) Math.PI * 3 / 2;
                            break;
                    }
                }
            }

            float[] R = new float[9];
            float[] I = new float[9];

            // Fills R from the smoothed vectors; when it reports failure, azimuth keeps its last
            // value and no animation runs.
            boolean rotationOK = SensorManager.getRotationMatrix(R, I, accelerometerValues, magneticValues);

            if (rotationOK) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);

                // orientation[0] is the azimuth in radians, -π..π; for example, -π/2 with the
                // screen at ROTATION_90 gives 0°, while the same reading at ROTATION_0 gives -90°,
                // which the next line maps to 270°.
                azimuth = (float) Math.toDegrees(orientation[0] + rotation);
                azimuth = (azimuth + 360) % 360;

                animateRotation();
            }
        }

    }

    // Callbacks for the screen: accuracy label changes, a missing sensor at start(), and the field
    // strength in whole units after each new animation.
    public interface CompassListener {
        public void onAccuracyStatusChanged(int status, String text);

        public void onSensorUnavailable();

        public void onMagnitudeChanged(int magnitude);
    }

}
