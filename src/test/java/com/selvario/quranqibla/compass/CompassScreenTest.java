/*
 * Robolectric tests that drive QiblaCompassActivity and check what it shows. Each test calls
 * start(), which registers shadow sensors, runs AsyncTasks inline, builds the activity with or
 * without coordinate extras and drains the main looper. The test then feeds readings through
 * send() and field(), or calls onRequestPermissionsResult directly, and reads labels through
 * text(). The Geo shadow answers every reverse-geocoding call. restoreZone() puts back the default
 * time zone that one test changes.
 */
package com.selvario.quranqibla.compass;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.activities.MapsActivity;
import com.selvario.quranqibla.activities.QiblaCompassActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import static android.hardware.Sensor.*;
import static android.hardware.SensorManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CompassScreenTest.Geo.class)
public class CompassScreenTest {
    // Robolectric's ShadowGeocoder is set per instance, and the fragment makes its own Geocoder.
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Returns one Address whatever max is. The locality is Paris only for the exact doubles
         * 48.8566 and 2.3522, which the tests pass as the same literals so == matches; any other
         * point gives ?.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address a = new Address(Locale.US);
            a.setLocality(lat == 48.8566 && lng == 2.3522 ? "Paris" : "?");
            return Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Captured when JUnit builds the instance for each test, before any test changes the default,
     * so restoreZone() can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final SensorManager sm = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
    /**
     * The coordinate extra keys come from resources, and the MapsActivity intent is checked
     * against the same keys.
     */
    private final String lat = app.getString(R.string.latitude_key), lng = app.getString(R.string.longitude_key);
    private ActivityController<QiblaCompassActivity> ctl;
    private QiblaCompassActivity a;

    /**
     * Sensors pile up on the shared SensorManager shadow across calls in one test. Runnable::run
     * as executor makes AsyncTasks finish during setup(), and idle() then runs what they posted.
     * ctl is kept for recreate().
     */
    private void start(boolean coords, int... sensors) {
        for (int t : sensors) shadowOf(sm).addSensor(ShadowSensor.newInstance(t));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Intent i = new Intent(app, QiblaCompassActivity.class);
        if (coords) i.putExtra(lat, 48.8566).putExtra(lng, 2.3522);
        a = (ctl = Robolectric.buildActivity(QiblaCompassActivity.class, i).setup()).get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads the trailing HH:mm:ss as seconds since midnight; for example "…: 14:05:09" gives
     * 14·3600 + 5·60 + 9 = 50709.
     */
    private static int secs(String t) {
        String[] p = t.substring(t.length() - 8).split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /**
     * Sends n equal magnetometer readings of strength m in the x–y plane, deg from the y axis, so
     * field(80.5f, 90, n) sends about (80.5, 0, 0). Repeating them lets the filtered values
     * settle.
     */
    private void field(float m, double deg, int n) {
        for (int k = 0; k < n; k++) send(TYPE_MAGNETIC_FIELD, (float) (m * Math.sin(Math.toRadians(deg))), (float) (m * Math.cos(Math.toRadians(deg))), 0);
    }

    /**
     * The type must be one passed to start(), so that getDefaultSensor finds a sensor. Every event
     * has timestamp 1.
     */
    private void send(int type, float... v) {
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sm.getDefaultSensor(type), v).setTimestamp(1).build());
    }

    @Test
    public void coordinatesFromArScreen() {
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        start(true, TYPE_ACCELEROMETER, TYPE_MAGNETIC_FIELD);
        ImageView needle = a.findViewById(R.id.main_image_hands);
        assertEquals(R.drawable.ic_up_arrow, shadowOf(needle.getDrawable()).getCreatedFromResId());
        Transformation t = new Transformation();
        // Samples the needle's animation 500 ms after a start of 0. For a rotation by θ, m[0] is
        // cos θ and m[3] is sin θ, so atan2 gives θ.
        needle.getAnimation().setStartTime(0);
        needle.getAnimation().getTransformation(500, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        assertEquals(119.16, Math.toDegrees(Math.atan2(m[3], m[0])), 0.01);
        assertEquals("Direction: 119.16 °", text(R.id.degreeTxt));
        // 4496 km divided by 1.609344 km per mile is 2793.7, shown as 2794 mi.
        assertEquals("Distance: 4496 km (2794 mi)", text(R.id.distanceTxt));
        assertEquals("Paris", text(R.id.cityTxt));
        long now = System.currentTimeMillis();
        // off is how far Riyadh runs ahead of local time: 28800 s when New York is on UTC−5. Local
        // 20:00:00 (72000) and Mecca 04:00:00 (14400) give 14400 − 72000 − 28800 = −86400, and
        // floorMod turns that into 0, so a result past midnight still passes.
        int off = (TimeZone.getTimeZone("Asia/Riyadh").getOffset(now) - TimeZone.getDefault().getOffset(now)) / 1000;
        assertTrue(text(R.id.mekkaTimeTxt).startsWith(app.getString(R.string.current_time_mekka) + ": "));
        assertEquals(0, Math.floorMod(secs(text(R.id.mekkaTimeTxt)) - secs(text(R.id.timeTxt)) - off, 86400));
        assertTrue(text(R.id.timeTxt).matches("\\d\\d:\\d\\d:\\d\\d"));

        a.findViewById(R.id.pinImg).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(48.8566, map.getDoubleExtra(lat, 0), 0);
        assertEquals(2.3522, map.getDoubleExtra(lng, 0), 0);
    }

    @Test
    public void rotationKeepsOneCompassFragment() {
        start(true, TYPE_ACCELEROMETER, TYPE_MAGNETIC_FIELD);
        a = ctl.recreate().get();
        idle();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.container)).getChildCount());
        assertEquals("Direction: 119.16 °", text(R.id.degreeTxt));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void ownPermissionAndLocationFlow() {
        LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
        start(false, TYPE_ACCELEROMETER, TYPE_MAGNETIC_FIELD);
        // Without coordinate extras the activity first shows this support-library dialog, found
        // through ShadowDialog, and the needle has no image yet.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNull(((ImageView) a.findViewById(R.id.main_image_hands)).getDrawable());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertEquals(1, req.requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, req.requestedPermissions[0]);

        // Robolectric records the permission request but never answers it, so the test calls the
        // callback itself.
        a.onRequestPermissionsResult(1, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals("Location access", ((TextView) a.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());

        // Permissions are granted but both providers are off, so the framework AlertDialog tracked
        // by ShadowAlertDialog must appear. Its positive button opens the location source
        // settings.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        int[] ok = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        a.onRequestPermissionsResult(1, req.requestedPermissions, ok);
        idle();
        AlertDialog off = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.gps_not_enabled), shadowOf(off).getMessage().toString());
        assertNull(((ImageView) a.findViewById(R.id.main_image_hands)).getDrawable());
        off.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // With the network provider on, the same callback shows no new dialog and sets the needle
        // image. A network fix at Paris then gives the same texts as the extras.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        a.onRequestPermissionsResult(1, req.requestedPermissions, ok);
        idle();
        assertSame(off, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(((ImageView) a.findViewById(R.id.main_image_hands)).getDrawable());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        shadowOf(lm).simulateLocation(fix);
        idle();
        assertEquals("Direction: 119.16 °", text(R.id.degreeTxt));
        assertEquals("Distance: 4496 km (2794 mi)", text(R.id.distanceTxt));
        assertEquals("Paris", text(R.id.cityTxt));
    }

    @Test
    public void magneticWarningAbove80OnTurnsOf5Degrees() {
        start(true, TYPE_GRAVITY, TYPE_MAGNETIC_FIELD);
        View warn = a.findViewById(R.id.magneticLL);
        // the low-pass filters settle; the heading is only computed once gravity is there
        field(80.5f, 90, 1500);
        assertEquals("Magnetic field: --- µT", text(R.id.teslaTxt));
        // Flat-device gravity readings let the heading be computed, so the strength is shown for
        // the first time.
        for (int k = 0; k < 300; k++) send(TYPE_GRAVITY, 0, 0, 9.8f);
        // 80.5 µT shows as 80 and, later, 81.7 µT as 81, so the shown value drops the fraction.
        // The warning is hidden at 80.5 and visible at 81.7.
        assertEquals("Magnetic field: 80 µT", text(R.id.teslaTxt));
        assertEquals(View.INVISIBLE, warn.getVisibility());
        field(81.7f, 94, 1500); // a 4° turn: no update
        assertEquals("Magnetic field: 80 µT", text(R.id.teslaTxt));
        // 100° is 10° from the 90° last shown, past the 5° step, so the label updates. 300
        // readings suffice because the strength already settled at 81.7.
        field(81.7f, 100, 300);
        assertEquals("Magnetic field: 81 µT", text(R.id.teslaTxt));
        assertEquals(View.VISIBLE, warn.getVisibility());
    }

    @Test
    public void dialTurnsTheShortWayAcrossNorth() {
        start(true, TYPE_GRAVITY, TYPE_MAGNETIC_FIELD);
        for (int k = 0; k < 300; k++) send(TYPE_GRAVITY, 0, 0, 9.8f);
        // 5° then −5°, that is 355°. The short way across north is 10°, while the long way would
        // span about 350°.
        field(50, 5, 1500);
        field(50, -5, 1500);
        Animation turn = a.findViewById(R.id.rl).getAnimation();
        // Reads RotateAnimation's private fields by name through reflection.
        float from = ReflectionHelpers.getField(turn, "mFromDegrees"), to = ReflectionHelpers.getField(turn, "mToDegrees");
        assertTrue(Math.abs(to - from) < 10);
    }

    @Test
    public void accuracyToastOnlyOnChange() {
        start(true, TYPE_ACCELEROMETER, TYPE_MAGNETIC_FIELD);
        SensorEventListener l = shadowOf(sm).getListeners().get(0);
        Sensor mag = sm.getDefaultSensor(TYPE_MAGNETIC_FIELD);
        assertEquals(0, ShadowToast.shownToastCount());
        l.onAccuracyChanged(mag, SENSOR_STATUS_ACCURACY_LOW);
        assertEquals("Accuracy: Low", ShadowToast.getTextOfLatestToast());
        // A repeated Low, an accelerometer change and Unreliable each add no toast. Only a new
        // low, medium or high magnetometer accuracy shows one.
        l.onAccuracyChanged(mag, SENSOR_STATUS_ACCURACY_LOW);
        l.onAccuracyChanged(sm.getDefaultSensor(TYPE_ACCELEROMETER), SENSOR_STATUS_ACCURACY_HIGH);
        l.onAccuracyChanged(mag, SENSOR_STATUS_UNRELIABLE);
        assertEquals(1, ShadowToast.shownToastCount());
        l.onAccuracyChanged(mag, SENSOR_STATUS_ACCURACY_HIGH);
        assertEquals("Accuracy: High", ShadowToast.getTextOfLatestToast());
        l.onAccuracyChanged(mag, SENSOR_STATUS_ACCURACY_MEDIUM);
        assertEquals("Accuracy: Medium", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void noSensorLayoutWhenSensorsAreRefused() {
        start(true, TYPE_ACCELEROMETER, TYPE_MAGNETIC_FIELD);
        assertEquals(View.GONE, a.findViewById(R.id.nosensorll).getVisibility());
        assertEquals(0, ShadowToast.shownToastCount());
        // Listener registration now fails, and a second activity started without new sensors must
        // show the no-sensor layout and toast.
        shadowOf(sm).setForceListenersToFail(true);
        start(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nosensorll).getVisibility());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.no_sensor_title)));
    }
}
