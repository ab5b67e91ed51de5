/*
 * Robolectric tests of the AR qibla screen. They cover app start, permission prompts, a location
 * from GPS, a hand-entered place or the stored last position, sensor-driven arrows and compass,
 * the camera preview, calibration prompts, clocks, menus and dialogs. The Geo shadow replaces the
 * device geocoder so that forward and reverse lookups give fixed results. setUp registers rotation
 * and magnetic sensors and runs AsyncTasks inline. start grants permissions on the shared
 * application before building the activity, and the small helpers read labels, drive the latest
 * dialog and answer the place-search request. Most tests are therefore a sequence of start, a user
 * action, idle and label checks.
 */
package com.selvario.quranqibla.activities;

import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.location.places.ui.PlaceAutocompleteActivity;
import com.selvario.quranqibla.QiblaApplication;
import com.selvario.quranqibla.R;
import com.selvario.quranqibla.compass.LinearCompass;
import com.selvario.quranqibla.tutorial.SwingPhoneFragment;
import com.selvario.quranqibla.utils.SavedLocation;
import hotchemi.android.rate.AppRate;
import org.junit.After;
import org.junit.Before;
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

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

import static android.Manifest.permission.*;
import static android.content.DialogInterface.*;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.view.View.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = QiblaARActivityTest.Geo.class)
public class QiblaARActivityTest {
    /** The device's geocoder: "" finds nothing, null fails; it knows two place names. */
    @Implements(Geocoder.class)
    public static class Geo {
        /**
         * Locality returned by reverse lookup. setUp sets it to Paris, and tests change it between
         * starts.
         */
        static String city;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            // Forward lookup knows only Paris and New York; any other name, such as Atlantis,
            // yields an empty list.
            double[] at = Map.of("Paris", new double[]{48.85, 2.35}, "New York", new double[]{40.7128, -74.006}).get(name);
            if (at == null) return new ArrayList<>();
            Address a = new Address(Locale.US);
            a.setLatitude(at[0]);
            a.setLongitude(at[1]);
            return Collections.singletonList(a);
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) throws IOException {
            // null makes the lookup fail with IOException, an empty value yields no address, and
            // anything else yields one address with that locality.
            if (city == null) throw new IOException("offline");
            Address a = new Address(Locale.US);
            a.setLocality(city);
            return city.isEmpty() ? new ArrayList<>() : Collections.singletonList(a);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();
    private final SensorManager sm = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
    private final LocationManager lm = (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
    /**
     * Sensor instances built by Robolectric. setUp adds them to the sensor manager so the activity
     * finds a rotation sensor and a magnetic sensor.
     */
    private final Sensor rot = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR), mag = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    private ActivityController<QiblaARActivity> ctl;
    private QiblaARActivity a;

    @Before
    public void setUp() {
        shadowOf(sm).addSensor(rot);
        shadowOf(sm).addSensor(mag);
        // Runs every AsyncTask body on the calling thread, so background lookups finish inside the
        // test's own calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Geo.city = "Paris";
    }

    @After
    public void restoreZone() {
        // The default time zone is JVM-wide; restoring it keeps the clock test's change out of
        // later tests.
        TimeZone.setDefault(zone);
    }

    /**
     * Granted permissions build up on the application shadow, so start() with no arguments still
     * sees grants from an earlier call in the same test. setup runs the activity through create,
     * start, resume and visible.
     */
    private QiblaARActivity start(String... granted) {
        shadowOf(app).grantPermissions(granted);
        ctl = Robolectric.buildActivity(QiblaARActivity.class).setup();
        idle();
        return a = ctl.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Location at(double lat, double lng) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // Stamps the fix with the current elapsed-realtime clock instead of leaving it at zero.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private void fix(double lat, double lng) {
        shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, at(lat, lng));
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The degree and distance labels carry unit suffixes; the city label is compared as it stands.
     */
    private void labels(String degree, String km, String city) {
        assertEquals(degree + " °", text(R.id.degreeTxt));
        assertEquals(km + " km", text(R.id.distanceTxt));
        assertEquals(city, text(R.id.cityTxt));
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks a button on the most recent dialog, then drains the looper so that follow-up dialogs
     * and requests exist before the next assertion.
     */
    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    private static ShadowAlertDialog list() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Fails unless the last permission request used the given code; in these tests 10 asks for
     * location and 11 for camera.
     */
    private String[] lastRequest(int code) {
        ShadowActivity.PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertEquals(code, r.requestCode);
        return r.requestedPermissions;
    }

    // the autocomplete screen that answers the request: the user types a name, the geocoder looks it up
    private void pick(String typed) {
        // Request code 12 is the place-search request, and its intent must resolve to
        // PlaceAutocompleteActivity.
        ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(12, i.requestCode);
        assertEquals(PlaceAutocompleteActivity.class.getName(), app.getPackageManager().resolveActivity(i.intent, 0).activityInfo.name);
        // The search screen is built from a copy of the request intent. The original is passed
        // back with the screen's result code and data, so the activity receives an ordinary
        // activity result.
        PlaceAutocompleteActivity screen = Robolectric.buildActivity(PlaceAutocompleteActivity.class, new Intent(i.intent)).setup().get();
        TextView field = screen.findViewById(android.R.id.input);
        field.setText(typed);
        // The search action makes the screen look the name up through the Geo shadow and finish
        // with the answer.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        assertTrue(screen.isFinishing());
        shadowOf(a).receiveResult(i.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    private void swingShown() {
        FragmentManager m = a.getSupportFragmentManager();
        // The dialog fragment is committed asynchronously, so pending transactions run before the
        // lookup. After dismiss they run again, so the next call cannot find this same fragment.
        m.executePendingTransactions();
        Fragment f = m.findFragmentByTag("swingPhone");
        assertTrue(f instanceof SwingPhoneFragment);
        ((SwingPhoneFragment) f).dismiss();
        m.executePendingTransactions();
    }

    /**
     * Application start must install Crashlytics as the first kit and as the default
     * uncaught-exception handler, and the launcher must resolve to this screen. With no
     * permissions granted, the first prompt is the camera explanation.
     */
    @Test
    public void appStartsCrashReportingAndLauncherOpensArScreen() {
        assertTrue(app instanceof QiblaApplication);
        assertTrue(io.fabric.sdk.android.Fabric.instance.kits[0] instanceof Crashlytics);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof Crashlytics);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(QiblaARActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(QiblaARActivity.class, launch).setup();
        assertEquals(app.getString(R.string.camera_permission_body), message());
    }

    /**
     * The full first-run path: the camera explanation, request 11, the location explanation,
     * request 10, and then a live GPS update.
     */
    @Test
    public void deviceLocationAfterCameraAndLocationPermissions() {
        start();
        assertEquals(app.getString(R.string.camera_permission_body), message());
        press(BUTTON_POSITIVE);
        assertArrayEquals(new String[]{CAMERA}, lastRequest(11));
        shadowOf(app).grantPermissions(CAMERA);
        a.onRequestPermissionsResult(11, new String[]{CAMERA}, new int[]{0});
        assertEquals(app.getString(R.string.location_permission_body), message());
        press(BUTTON_POSITIVE);
        String[] asked = lastRequest(10);
        assertEquals(ACCESS_FINE_LOCATION, asked[0]);
        // the system's permission dialog pauses the screen
        ctl.pause();
        shadowOf(app).grantPermissions(asked);
        a.onAccuracyChanged(mag, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        a.onRequestPermissionsResult(10, asked, new int[]{0, 0});
        ctl.resume();
        idle();
        // no cached fix: the screen asks for updates and takes the first one only
        shadowOf(lm).simulateLocation(at(48.85, 2.35));
        idle();
        // Paris at 48.85, 2.35 gives a Kaaba bearing of 119.16° and a distance of about 4496 km.
        labels("119.16", "4496", "Paris");
        assertEquals("Accuracy: High", text(R.id.tv_current_location));
        // A second fix two seconds later leaves the labels unchanged, which shows that only the
        // first update is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(lm).simulateLocation(at(40.7128, -74.006));
        idle();
        labels("119.16", "4496", "Paris");
        // Stopping writes the place on screen to SavedLocation, and a fresh instance then reads it
        // back.
        ctl.pause().stop();
        SavedLocation saved = new SavedLocation(app);
        assertEquals(48.85, saved.getLocation().getLatitude(), 0);
        assertEquals(2.35, saved.getLocation().getLongitude(), 0);
        assertEquals("Paris", saved.getCityName());
    }

    /**
     * With only the camera granted, the location explanation shows, and its neutral button opens
     * the place search.
     */
    @Test
    public void placeEnteredByHandAndLastPosition() {
        start(CAMERA);
        press(BUTTON_NEUTRAL);
        pick("Paris");
        labels("119.16", "4496", "Paris");
        a.findViewById(R.id.cityTxt).performClick();
        pick("New York");
        labels("58.48", "10306", "New York");
        // The stored place is the one shown before the latest pick, so after switching to New York
        // it still reads Paris.
        assertEquals("Paris", new SavedLocation(app).getCityName());
        a.findViewById(R.id.cityTxt).performClick();
        // An unknown name leaves the screen on New York.
        pick("Atlantis");
        labels("58.48", "10306", "New York");
        shadowOf(a).clickMenuItem(R.id.refresh_location_action);
        // The refresh menu's second row offers the stored position, with its city name in
        // brackets.
        assertEquals("Use last position\n(Paris)", list().getItems()[1]);
        list().clickOnItem(1);
        labels("119.16", "4496", "Paris");
        // A position restored from storage carries an accuracy of 150 m.
        assertEquals(150f, a.lastLocation.getAccuracy(), 0);
        assertEquals("New York", new SavedLocation(app).getCityName());
    }

    private void face(int heading, View overlay) {
        // Builds a rotation-vector quaternion from the heading, which enters negated and halved.
        // Scaling both terms by √0.5 keeps the quaternion at unit length, since 2 × (c² + s²) = 2
        // × 0.5 = 1.
        float c = (float) (Math.cos(Math.toRadians(-heading) / 2) * Math.sqrt(.5)), s = (float) (Math.sin(Math.toRadians(-heading) / 2) * Math.sqrt(.5));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(rot).setValues(new float[]{c, s, s, c}).build());
        // The overlay, the last child of the camera container, is drawn after each event, and the
        // arrow checks follow that draw.
        overlay.draw(new android.graphics.Canvas());
    }

    @Test
    public void rotationTurnsArrowsAndLinearCompass() throws Exception {
        // A cached fix set before start gives the activity Paris without any live update.
        fix(48.85, 2.35);
        start(CAMERA, ACCESS_FINE_LOCATION);
        ViewGroup camera = a.findViewById(R.id.camera_container_layout);
        View overlay = camera.getChildAt(camera.getChildCount() - 1), left = a.findViewById(R.id.leftArrowContainer), right = a.findViewById(R.id.rightArrowContainer);
        LinearCompass compass = a.findViewById(R.id.linearCompass);
        // phone held upright facing south: the Kaaba (bearing 119) is to the left
        face(180, overlay);
        // Facing 180 puts the heading about 61° past the 119.16° bearing and shows the left arrow.
        // Facing 30 is about 89° short and shows the right arrow. Facing 120 is within a degree
        // and hides both.
        assertEquals(VISIBLE, left.getVisibility());
        assertEquals(INVISIBLE, right.getVisibility());
        // The linear compass reaches the new heading asynchronously. The loop polls its private
        // degrees field up to 200 times, 10 ms apart.
        for (int i = 0; i < 200 && (float) ReflectionHelpers.getField(compass, "degrees") != 180f; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(180f, ReflectionHelpers.<Float>getField(compass, "degrees"), 0.01);
        face(30, overlay);
        assertEquals(INVISIBLE, left.getVisibility());
        assertEquals(VISIBLE, right.getVisibility());
        face(120, overlay);
        assertEquals(INVISIBLE, left.getVisibility());
        assertEquals(INVISIBLE, right.getVisibility());
    }

    @Test
    public void cameraPreviewAndCameraError() {
        // Camera 0 reports a 90° mounting, which must be passed on as the preview's display
        // orientation.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        start(CAMERA, ACCESS_FINE_LOCATION);
        Camera camera = ReflectionHelpers.getField(a, "camera");
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.surface_view)).getFakeSurfaceHolder();
        holder.emitSurfaceChanged(0, 1080, 1920);
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(holder, shadowOf(camera).getPreviewDisplay());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // Removing the supported preview sizes makes the next surface change fail and show the
        // camera error dialog, whose positive button opens the compass screen.
        camera.getParameters().remove("preview-size-values");
        holder.emitSurfaceChanged(0, 1080, 1920);
        assertEquals(app.getString(R.string.camera_error_body), message());
        press(BUTTON_POSITIVE);
        assertEquals(QiblaCompassActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void calibrationPromptThrottleAccuracyMenuAndBanner() {
        String key = app.getString(R.string.last_calibrate_shown_key);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // Start leaves a four-minute-old stamp as it is. Once the stamp is moved back to five
        // minutes below, a pause and resume shows the swing prompt again.
        long fourMinutesAgo = System.currentTimeMillis() - 240_000;
        prefs.edit().putLong(key, fourMinutesAgo).commit();
        start(CAMERA, ACCESS_FINE_LOCATION);
        assertEquals(fourMinutesAgo, prefs.getLong(key, 0));
        // Low magnetic accuracy, the calibrate menu and a tap on the banner each show the swing
        // fragment.
        a.onAccuracyChanged(mag, SensorManager.SENSOR_STATUS_ACCURACY_LOW);
        swingShown();
        shadowOf(a).clickMenuItem(R.id.calibrate_type_action);
        swingShown();
        View banner = a.findViewById(R.id.calibrateLL);
        banner.performClick();
        swingShown();
        prefs.edit().putLong(key, System.currentTimeMillis() - 300_000).commit();
        ctl.pause().resume();
        swingShown();
        assertEquals(VISIBLE, banner.getVisibility());
        ((ViewGroup) banner).getChildAt(1).performClick();
        // The banner's second child hides it, and a new activity keeps it hidden, so the choice is
        // stored.
        assertEquals(GONE, banner.getVisibility());
        assertEquals(GONE, start().findViewById(R.id.calibrateLL).getVisibility());
    }

    @Test
    public void localAndMeccaClocksTick() {
        // New York differs from Riyadh, so the two clocks must show different zones.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        start();
        SimpleDateFormat local = new SimpleDateFormat("HH:mm:ss"), mecca = new SimpleDateFormat("HH:mm:ss");
        mecca.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));
        ((TextView) a.findViewById(R.id.timeTxt)).setText("");
        ((TextView) a.findViewById(R.id.mekkaTimeTxt)).setText("");
        // Both labels were cleared first, so only a tick during the one-second idle can fill them.
        // Either edge second is accepted in case the clock rolls over in between.
        Date before = new Date();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Date after = new Date();
        assertTrue(Arrays.asList(local.format(before), local.format(after)).contains(text(R.id.timeTxt)));
        assertTrue(Arrays.asList(mecca.format(before), mecca.format(after)).contains(text(R.id.mekkaTimeTxt)));
    }

    @Test
    public void menuContactPrivacyAndRateDialog() {
        // Two launches and an install date three days back are preset for the rating library, and
        // its cached singleton is cleared so that it reads them. Start then shows the rating
        // dialog.
        app.getSharedPreferences("android_rate_pref_file", 0).edit().putInt("android_rate_launch_times", 2)
                .putLong("android_rate_install_date", System.currentTimeMillis() - 3 * 86_400_000L).commit();
        ReflectionHelpers.setStaticField(AppRate.class, "singleton", null);
        start(CAMERA, ACCESS_FINE_LOCATION);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("Rate this app", list().getTitle());
        // Contact's confirm button starts a SENDTO mail intent, and the privacy item opens a VIEW
        // intent for the policy page.
        shadowOf(a).clickMenuItem(R.id.contact_action);
        press(BUTTON_POSITIVE);
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@example.com", mail.getDataString());
        shadowOf(a).clickMenuItem(R.id.privacy_policy_action);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.com/privacy", web.getDataString());
    }

    /**
     * Denying both location permissions shows a snackbar whose action asks again; denying the
     * camera brings back the camera explanation.
     */
    @Test
    public void deniedPermissionsAskAgain() {
        start(CAMERA);
        press(BUTTON_POSITIVE);
        a.onRequestPermissionsResult(10, lastRequest(10), new int[]{-1, -1});
        idle();
        assertEquals("Location access", text(R.id.snackbar_text));
        a.findViewById(R.id.snackbar_action).performClick();
        assertEquals(ACCESS_FINE_LOCATION, lastRequest(10)[0]);
        // The camera grant from the first start is withdrawn so that the second start asks for it.
        shadowOf(app).denyPermissions(CAMERA);
        start();
        press(BUTTON_POSITIVE);
        a.onRequestPermissionsResult(11, lastRequest(11), new int[]{-1});
        assertTrue(dialog().isShowing());
        assertEquals(app.getString(R.string.camera_permission_body), message());
    }

    /**
     * An empty reverse result shows ---, and a later resume retries and shows Rome. A failing
     * lookup keeps Rome while the bearing and distance follow the new New York fix, 58.48° and
     * 10306 km.
     */
    @Test
    public void geocoderWithoutResultKeepsCity() {
        Geo.city = "";
        fix(48.85, 2.35);
        start(CAMERA, ACCESS_FINE_LOCATION);
        labels("119.16", "4496", "---");
        Geo.city = "Rome";
        ctl.pause().resume();
        idle();
        assertEquals("Rome", text(R.id.cityTxt));
        Geo.city = null;
        fix(40.7128, -74.006);
        ctl.pause().resume();
        idle();
        labels("58.48", "10306", "Rome");
    }

    /**
     * With GPS off the dialog has two rows. Once a place is stored, it gains the last-position row
     * between them.
     */
    @Test
    public void locationDialogTwoAndThreeRows() {
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
        start(CAMERA, ACCESS_FINE_LOCATION);
        assertEquals(app.getString(R.string.gps_not_enabled), list().getTitle());
        assertArrayEquals(new String[]{"Enable location", "Enter a place by hand"}, list().getItems());
        list().clickOnItem(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        list().clickOnItem(1);
        pick("Paris");
        // Stopping stores Paris for the next activity.
        ctl.pause().stop();
        start();
        assertArrayEquals(new String[]{"Enable location", "Use last position\n(Paris)", "Enter a place by hand"}, list().getItems());
        list().clickOnItem(1);
        labels("119.16", "4496", "Paris");
        assertEquals(150f, a.lastLocation.getAccuracy(), 0);
    }

    @Test
    public void noSensorDialog() {
        // Making sensor registration fail leads to the no-sensor dialog.
        shadowOf(sm).setForceListenersToFail(true);
        start();
        assertEquals(app.getString(R.string.no_sensor_body), message());
    }
}
