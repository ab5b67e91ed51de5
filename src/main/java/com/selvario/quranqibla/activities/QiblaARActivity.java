/*
 * Shows the Qibla direction over a live camera preview. The camera preview goes into a container,
 * with an AR overlay on top. Each rotation-vector event is turned into a matrix, multiplied by the
 * camera projection, and passed to the overlay. A location from the fused location provider, a
 * picked place or a saved position is turned into a Qibla bearing, a distance to the Kaaba in km
 * and a city name, all shown in text views. onResume runs a chain: camera permission, then
 * location permission, then camera start and a location request; onPause releases the camera,
 * sensors, orientation thread, timer and API client. A background thread samples the latest sensor
 * values every 150 ms to move a linear compass, and the overlay's direction callbacks animate
 * arrows that steer the user left or right.
 */
package com.selvario.quranqibla.activities;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.compass.LinearCompass;
import com.selvario.quranqibla.tutorial.SwingPhoneFragment;
import com.selvario.quranqibla.utils.ARCamera;
import com.selvario.quranqibla.utils.Modes;
import com.selvario.quranqibla.utils.QiblaUtils;
import com.selvario.quranqibla.utils.SavedLocation;
import com.selvario.quranqibla.view.AROverlayView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The activity registers itself as the sensor, camera error, overlay direction, API client and
 * location listener, so all those callbacks arrive on the main activity instance.
 */
public class QiblaARActivity extends AppCompatActivity implements SensorEventListener,
        ARCamera.CameraErrorCallback, AROverlayView.OnDirectionListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Most recent location from any source (fused provider, picked place or saved position); null
     * until one arrives. It gates showLocationDialog and requestLocationIfNeeded, feeds
     * openCompass and openMaps, and is persisted in onStop.
     */
    public Location lastLocation;
    private Snackbar permissionSnackbar;
    /**
     * Both dialog fields are kept so a new explanation dialog is only built when the previous one
     * is null or no longer showing, which stops repeated resumes from stacking dialogs.
     */
    private android.support.v7.app.AlertDialog cameraPermissionDialog;
    private android.support.v7.app.AlertDialog locationPermissionDialog;

    private SensorManager sensorManager;
    /**
     * Non-null only between a successful Camera.open in startCamera and stopCamera; the permission
     * chain checks it so the camera is not opened twice in one resume.
     */
    private Camera camera;
    private FrameLayout cameraContainer;
    private AROverlayView overlayView;
    private ARCamera arCamera;
    private SurfaceView surfaceView;
    private TextView currentLocationText;

    private TextView degreeText;
    private TextView distanceText;
    private TextView cityText;
    private TextView timeText;
    private TextView mekkaTimeText;

    private View leftArrow;
    private View rightArrow;
    private View leftArrowContainer;
    private View rightArrowContainer;
    /**
     * One animator shared by both arrows; it is ended and cancelled before a replacement starts
     * and again in onPause.
     */
    private ObjectAnimator arrowAnimator;
    private View calibrateLayout;
    private LinearCompass compass;

    /**
     * Replaced with a fresh instance on every resume because stopOrientationThread nulls it and a
     * Thread can only be started once.
     */
    private OrientationThread orientationThread;
    /**
     * Ticks once a second to refresh both clocks; cancelled in onPause and restarted in onResume.
     */
    private CountDownTimer timer;

    /**
     * Request code matched in onActivityResult for the place autocomplete result.
     */
    private final int placeRequestCode = 12;
    /**
     * Request code matched in onActivityResult when returning from the location settings screen
     * opened by showLocationOptions.
     */
    private final int settingsRequestCode = 14;
    private GoogleApiClient apiClient;
    /**
     * Label for the magnetic sensor accuracy set in onAccuracyChanged; an empty value hides the
     * accuracy label in updateAccuracyLabel.
     */
    private String accuracyText = "";
    /**
     * Starts at -1 so the first mode reported by the overlay always differs from it and gets
     * applied.
     */
    private int compassState = -1;
    /**
     * Set after a place is picked from autocomplete; while true, checkLocationPermission skips its
     * prompt and onConnected ignores fused locations, until startGps clears it.
     */
    private boolean placeChosen = false;
    /**
     * Location options dialog from showLocationDialog; every path that applies a location
     * dismisses it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ar_v2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        cameraContainer = (FrameLayout) findViewById(R.id.camera_container_layout);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);

        currentLocationText = (TextView) findViewById(R.id.tv_current_location);

        //Set the overlay view
        overlayView = new AROverlayView(this);
        // The overlay reports direction modes to onDirectionChanged; it is only added to the
        // camera container later, in onResume.
        overlayView.setListener(this);

        degreeText = (TextView) findViewById(R.id.degreeTxt);
        distanceText = (TextView) findViewById(R.id.distanceTxt);
        cityText = (TextView) findViewById(R.id.cityTxt);
        timeText = (TextView) findViewById(R.id.timeTxt);
        mekkaTimeText = (TextView) findViewById(R.id.mekkaTimeTxt);
        findViewById(R.id.fl).setVisibility(View.GONE);

        leftArrow = findViewById(R.id.leftArrowImg);
        rightArrow = findViewById(R.id.rightArrowImg);
        leftArrowContainer = findViewById(R.id.leftArrowContainer);
        rightArrowContainer = findViewById(R.id.rightArrowContainer);
        calibrateLayout = findViewById(R.id.calibrateLL);
        compass = (LinearCompass) findViewById(R.id.linearCompass);

        // 1,000,000,000 ms is about 11.6 days, so in practice the countdown never finishes and
        // only ticks every 1000 ms; it is started in onResume, not here.
        timer = new CountDownTimer(1000000000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime();
            }

            @Override
            public void onFinish() {
            }
        };

        calibrateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCalibrationDialog(true);
            }
        });

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so the calibration banner shows until onCloseCalibrateLL stores false.
        boolean showCalibrationLL = prefs.getBoolean(getString(R.string.show_calibrate_ll_key), true);

        if (showCalibrationLL) {
            calibrateLayout.setVisibility(View.VISIBLE);
        } else {
            calibrateLayout.setVisibility(View.GONE);
        }

        // Configures the rating prompt with thresholds of 3 days since install, 3 launches and a
        // reminder interval of 2; monitor counts this launch and the next call shows the dialog
        // only when those thresholds are met.
        hotchemi.android.rate.AppRate.with(this)
                .setInstallDays(3)
                .setLaunchTimes(3)
                .setRemindInterval(2)
                .setShowLaterButton(true)
                .setDebug(false)
                .monitor();
        hotchemi.android.rate.AppRate.showRateDialogIfMeetsConditions(this);
    }

    /**
     * Also pushes lastLocation into the overlay, so every location path that calls this updates
     * the overlay's target. The label shows sensor accuracy text, not location accuracy, and
     * INVISIBLE keeps its layout space.
     */
    private void updateAccuracyLabel() {
        if (overlayView != null) {
            overlayView.updateLocation(lastLocation);
            if (accuracyText != null && !accuracyText.equals("")) {
                currentLocationText.setText(String.format("%s: %s", getString(R.string.accuracy), accuracyText));
                currentLocationText.setVisibility(View.VISIBLE);
            } else {
                currentLocationText.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Applies a location from the fused provider: stores it, computes bearing and distance,
     * dismisses the options dialog, then looks up the city name off the main thread. Unlike
     * applyLocation, the city text only changes once geocoding returns.
     */
    private void updateLocation(final Location location) {
        this.lastLocation = location;
        updateAccuracyLabel();
        onLocationAvailable(lastLocation);
        // Bearing from the current position toward the Kaaba as computed by QiblaUtils; the same
        // value drives the degree label.
        final float azimuth = (float) QiblaUtils.calculateQiblaBearing(location.getLatitude(), location.getLongitude());
        final Location kaabaLocation = QiblaUtils.getKaabaLocation();
        // Great-circle distance in metres between the two points.
        final double distance = SphericalUtil.computeDistanceBetween(
                new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(kaabaLocation.getLatitude(), kaabaLocation.getLongitude())
        );
        // String.format uses the default locale, so the decimal separator follows the device; for
        // example 118.934 becomes "118.93", or "118,93" on a German device.
        final String azimutStr = String.format("%.2f", azimuth % 360);
        // Metres to whole kilometres, rounded: 4,372,600 m gives 4372.6, which rounds to 4373.
        final String distanceStr = Long.toString(Math.round(distance / 1000));

        degreeText.setText(azimutStr + " °");
        distanceText.setText(distanceStr + " " + getString(R.string.km));

        // A location now exists, so a dialog still asking for one is dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();

        // The default locale makes the geocoder return the city name in the device language.
        final Geocoder geocoder = new Geocoder(QiblaARActivity.this, Locale.getDefault());

        // Geocoding may block on network I/O, so it runs in doInBackground; onPostExecute runs on
        // the UI thread, where the text view can be touched.
        @SuppressLint("StaticFieldLeak") AsyncTask<Void, Void, String> task =
                new AsyncTask<Void, Void, String>() {

                    private String loadCityName(Void... param) {
                        try {
                            // At most one address is requested; any exception, such as an
                            // IOException when the geocoding service is unreachable, is swallowed
                            // and yields null.
                            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);

                            if (addresses != null & addresses.size() > 0) {
                                Address address = addresses.get(0);
                                // Locality of the first address; this itself can be null when the
                                // address has no city.
                                return address.getLocality();
                            }
                        } catch (Exception e) {
                        }

                        return null;
                    }

                    private void showCityName(String cityName) {
                        // Null means no city was found; the text keeps its previous value, for
                        // example the "---" set by startGps.
                        if (cityName != null) {
                            cityText.setText(cityName);
                        }
                    }

                    @Override
                    protected String doInBackground(Void... voids) {
                        return loadCityName(voids);
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        showCityName(s);
                    }
        };
        task.execute();
    }

    @Override
    public void onLocationChanged(Location location) {
        // One fix is enough: after the first update the listener is removed, so the update request
        // made in onConnected works as a single-shot request.
        QiblaUtils.logDebug("Location received: " + location.toString());
        updateLocation(location);
        LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        QiblaUtils.logDebug("GoogleApiClient connection has been suspend");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        QiblaUtils.logDebug("GoogleApiClient connection has failed");
    }

    @Override
    public void onConnected(Bundle bundle) {
        QiblaUtils.logDebug("onConnected");
        if (!placeChosen &&
                (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED)) {
            Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            if (location == null) {
                QiblaUtils.logDebug("requesting location");
                LocationRequest request = LocationRequest.create();
                request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                request.setInterval(1000L);
                request.setFastestInterval(500L);
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, this);
            } else {
                QiblaUtils.logDebug("last location = " + location);
                updateLocation(location);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onDirectionChanged(int mode) {
        // Only a change of mode is acted on, so the overlay can report the same mode repeatedly
        // without restarting the animation.
        if (compassState != mode) {
            this.compassState = mode;
            if (mode == Modes.LEFT) {
                leftArrowContainer.setVisibility(View.VISIBLE);
                rightArrowContainer.setVisibility(View.INVISIBLE);
                if (arrowAnimator != null) {
                    // Ending and cancelling the previous animator keeps two animators from driving
                    // translation at the same time.
                    arrowAnimator.end();
                    arrowAnimator.cancel();
                }

                // Falls back to 1000 px when the arrow has no parent. The arrow bounces from the
                // right edge to -40 px: with a parent 1080 px wide and an arrow 120 px wide it
                // runs from 960 to -40, repeating forever, 2200 ms per cycle.
                int w = 1000;
                View parent = (View) leftArrow.getParent();
                if (parent != null) {
                    w = parent.getWidth();
                }
                arrowAnimator = ObjectAnimator.ofFloat(leftArrow, "translationX", w - leftArrow.getWidth(), -40.0f);
                arrowAnimator.setInterpolator(new BounceInterpolator());
                arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                arrowAnimator.setDuration(2200);
                arrowAnimator.start();
            } else if (mode == Modes.RIGHT) {
                leftArrowContainer.setVisibility(View.INVISIBLE);
                rightArrowContainer.setVisibility(View.VISIBLE);
                if (arrowAnimator != null) {
                    arrowAnimator.end();
                    arrowAnimator.cancel();
                }
                int w = 1000;
                View parent = (View) rightArrow.getParent();
                if (parent != null) {
                    w = parent.getWidth();
                }
                // Mirror of the left case, from 0 to the right edge plus 45 px; with 1080 and 120
                // it runs from 0 to 1005.
                arrowAnimator = ObjectAnimator.ofFloat(rightArrow, "translationX", 0.0f, w - rightArrow.getWidth() + 45);
                arrowAnimator.setInterpolator(new BounceInterpolator());
                arrowAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                arrowAnimator.setDuration(2200);
                arrowAnimator.start();
            } else if (mode == Modes.NONE) {
                leftArrowContainer.setVisibility(View.INVISIBLE);
                rightArrowContainer.setVisibility(View.INVISIBLE);
            } else if (mode == Modes.BOTH) {
                leftArrowContainer.setVisibility(View.VISIBLE);
                rightArrowContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    /*
     ********************************* PERMISSION MANAGEMENT *********************************
     */

    public void checkCameraPermission() {
        // First step of the resume chain. On API 23 and above without the camera grant, a
        // non-cancelable explanation asks for it with request code 11, and
        // onRequestPermissionsResult continues the chain. On lower API levels permissions are
        // granted at install, so the else branch runs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                checkSelfPermission(Manifest.permission.CAMERA) !=
                        PackageManager.PERMISSION_GRANTED) {

            // Skips building a second dialog while one is still on screen.
            if (cameraPermissionDialog == null || !cameraPermissionDialog.isShowing()) {
                cameraPermissionDialog = new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle(R.string.camera_permission_title)
                        .setMessage(R.string.camera_permission_body)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(
                                        QiblaARActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        11);
                            }
                        })
                        .setCancelable(false)
                        .show();
            }

        } else {
            // The permission result may already have opened the camera just before this resume.
            if (camera == null) {
                // Views and camera are opened before moving on to location permission, so the
                // preview appears even if location is never granted.
                startCameraView();
            }
            checkLocationPermission();
        }
    }

    public void checkLocationPermission() {
        // Skipped entirely once a place was picked. Only the fine-location grant is checked here,
        // while onConnected accepts either fine or coarse.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && !placeChosen) {

            if (locationPermissionDialog == null ||
                    !locationPermissionDialog.isShowing()) {
                // This dialog is cancelable, unlike the camera one. Its OK requests both location
                // permissions with code 10, and the neutral button opens manual place entry
                // instead.
                locationPermissionDialog = new android.support.v7.app.AlertDialog.Builder(this)
                        .setTitle(R.string.location_permission_title)
                        .setMessage(R.string.location_permission_body)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(
                                        QiblaARActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                Manifest.permission.ACCESS_COARSE_LOCATION},
                                        10);
                            }
                        })
                        .setNeutralButton(R.string.enter_manually, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                openPlaceAutocomplete();
                            }
                        })
                        .show();
            }

        } else {
            // Reached from onRequestPermissionsResult right after the camera was granted, when the
            // camera is not yet open; on the path through checkCameraPermission it is already open
            // and this check skips a second open.
            if (camera == null) {
                startCameraView();
            }
            // With the location grant in place or a place picked, continues to either calibration
            // or the location options dialog.
            requestLocationIfNeeded();
        }
    }

    /**
     * Samples the latest rotation vector handed over by onSensorChanged, converts it to a compass
     * heading in degrees and posts that to the UI thread; it never touches views directly.
     */
    private class OrientationThread extends Thread implements Runnable {
        /**
         * Cleared by stopThread; the loop tests it once per pass.
         */
        private boolean running = true;
        private float[] sensorValues;

        void stopThread() {
            running = false;
            // Interrupt the thread just in case it's blocked with sleep
            this.interrupt();
        }

        void setSensorValues(float[] sensorValues) {
            this.sensorValues = sensorValues;
        }

        @Override
        public void run() {
            try {
                while (running) {
                    //update compass image every 150 ms
                    Thread.sleep(150);
                    if (sensorValues != null) {
                        // Fresh arrays each pass, so the UI runnable only depends on the final
                        // float it captures.
                        float[] rotationMatrix = new float[16];
                        float[] destMatrix = new float[16];
                        float[] orientation = new float[3];

                        SensorManager.getRotationMatrixFromVector(rotationMatrix, sensorValues);
                        // Remapping X to X and Y to Z measures the azimuth with the phone held
                        // upright and the camera facing forward, as in the AR view, instead of
                        // lying flat.
                        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, destMatrix);
                        SensorManager.getOrientation(destMatrix, orientation);
                        final float azimuth = orientation[0]; // orientation contains: azimuth, pitch and roll

                        float degrees = (float) Math.toDegrees(azimuth);
                        // toDegrees yields -180 to 180; adding 360 and taking the remainder maps
                        // that to 0 up to 360, so -90 becomes 270 and 45 becomes 405 % 360 = 45.
                        degrees = (degrees + 360) % 360;
                        final float finalDegrees = degrees;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                compass.setDegrees(finalDegrees);
                            }
                        });
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt from stopThread ends up here, which ends run.
                e.printStackTrace();
            }
        }
    }

    public void attachOverlayView() {
        // A view that already has a parent cannot be added again (addView throws
        // IllegalStateException), so it is detached first; later children draw above earlier ones,
        // so the overlay covers preview views added before it.
        if (overlayView.getParent() != null) {
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
        }
        cameraContainer.addView(overlayView);
    }

    public void startCameraView() {
        // The preview surface and the ARCamera are added before startCamera, so arCamera exists
        // when setCamera is called; the ARCamera is created once and reused across resumes.
        attachCameraPreview();
        if (this.arCamera == null) {
            this.arCamera = new ARCamera(this, surfaceView, this);
        }
        if (this.arCamera.getParent() != null) {
            ((ViewGroup) this.arCamera.getParent()).removeView(this.arCamera);
        }
        cameraContainer.addView(this.arCamera);
        startCamera();
    }

    @Override
    public void onCameraError() {
        // Callback from ARCamera; OK switches to the compass screen, passing the last location if
        // any, and Cancel only closes the dialog.
        Toast.makeText(this, R.string.camera_error_title, Toast.LENGTH_LONG).show();
        android.support.v7.app.AlertDialog.Builder bld = new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.camera_error_title)
                .setMessage(R.string.camera_error_body)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openCompass(null);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
        bld.show();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only magnetic field accuracy is tracked. Low or medium accuracy forces the calibration
        // fragment. The new label only appears at the next updateAccuracyLabel call, which happens
        // on a location update, not here.
        switch (sensor.getType()) {
            case Sensor.TYPE_MAGNETIC_FIELD:
                switch (accuracy) {
                    case SensorManager.SENSOR_STATUS_UNRELIABLE:
                        QiblaUtils.logDebug("SENSOR_STATUS_UNRELIABLE");
                        accuracyText = getString(R.string.unreliable);
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                        QiblaUtils.logDebug("SENSOR_STATUS_ACCURACY_LOW");
                        accuracyText = getString(R.string.low);
                        showCalibrationDialog(true);
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                        QiblaUtils.logDebug("SENSOR_STATUS_ACCURACY_MEDIUM");
                        accuracyText = getString(R.string.medium);
                        showCalibrationDialog(true);
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                        QiblaUtils.logDebug("SENSOR_STATUS_ACCURACY_HIGH");
                        accuracyText = getString(R.string.high);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked place is applied first, then placeChosen stops later fused locations and
        // permission prompts from overriding it; a failure only logs the status message.
        if (requestCode == placeRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                applyPlace(place);
                placeChosen = true;
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                QiblaUtils.logDebug(PlaceAutocomplete.getStatus(this, data).getStatusMessage());
            }
        } else if (requestCode == settingsRequestCode) {
            // Returning from location settings restarts location only if a provider is now
            // enabled.
            if (isGpsEnabled()) {
                startGps();
            }
        }
    }

    /**
     * Wired from the layout; storing false keeps the banner hidden in every later onCreate.
     */
    public void onCloseCalibrateLL(View view) {
        calibrateLayout.setVisibility(View.GONE);
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putBoolean(getString(R.string.show_calibrate_ll_key), false);
        editor.apply();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ar_activity, menu);
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            // mutate gives this icon its own drawable state, so the white tint does not spread to
            // other users of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(ContextCompat.getColor(this, R.color.white),
                    PorterDuff.Mode.SRC_IN);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.calibrate_type_action) {
            showCalibrationDialog(true);
        } else if (id == R.id.refresh_location_action) {
            showLocationOptions();
        } else if (id == R.id.compass_action) {
            openCompass(null);
        } else if (id == R.id.maps_type_action) {
            openMaps(null);
        } else if (id == R.id.contact_action) {
            QiblaUtils.showContactDialog(QiblaARActivity.this);
        } else if (id == R.id.privacy_policy_action) {
            QiblaUtils.openPrivacyPolicy(QiblaARActivity.this);
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onPause() {
        stopCamera();
        unregisterSensors();
        stopOrientationThread();
        super.onPause();
        if (timer != null) {
            timer.cancel();
        }
        disconnectApiClient();
        if (arrowAnimator != null) {
            arrowAnimator.end();
            arrowAnimator.cancel();
            leftArrowContainer.setVisibility(View.INVISIBLE);
            rightArrowContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Click handler from the layout; a picked place arrives in onActivityResult.
     */
    public void onRefreshCity(View view) {
        openPlaceAutocomplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // If request is cancelled, the result arrays are empty.
        switch (requestCode) {
            case 10:
                break;

            case 11: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else {
                    checkCameraPermission();
                }
            }
            // The location snackbar below belongs to the location request only.
            return;

            default:
                return;
        }

        // For the location request, an empty grantResults (a cancelled request) counts as denied
        // and shows the indefinite snackbar.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (permissionSnackbar != null && permissionSnackbar.isShownOrQueued()) {
                permissionSnackbar.dismiss();
                permissionSnackbar = null;
            }
        } else {
            showPermissionSnackbar();
        }
    }

    @Override
    public void onResume() {
        // The order matters: the permission chain may open the camera, the API client connects
        // asynchronously and reports to onConnected, and the overlay is attached once the chain
        // has had its chance to add the preview views.
        super.onResume();
        checkCameraPermission();
        connectApiClient();
        registerSensors();
        attachOverlayView();
        startOrientationThread();

        // CountDownTimer can be started again after cancel, so the instance from onCreate is
        // reused.
        if (timer == null) {
            timer = new CountDownTimer(1000000000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateTime();
                }

                @Override
                public void onFinish() {
                }
            };
        }
        timer.start();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The magnetic sensor is registered too, but only for its accuracy callbacks; only
        // rotation-vector events are handled here.
        if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            float[] rotationMatrixFromVector = new float[16];
            float[] projectionMatrix = new float[16];
            float[] outputMatrix = new float[16];

            // With a 16-element array this yields a 4x4 matrix in the layout android.opengl.Matrix
            // expects.
            SensorManager.getRotationMatrixFromVector(rotationMatrixFromVector, event.values);

            if (arCamera != null) {
                projectionMatrix = arCamera.getProjectionMatrix();
            }

            // The projection is multiplied on the left, so the overlay receives projection times
            // rotation as a single matrix on every event.
            Matrix.multiplyMM(outputMatrix, 0, projectionMatrix, 0, rotationMatrixFromVector, 0);
            overlayView.setRotationMatrix(outputMatrix);


            // Only the latest values are handed over; the thread samples them on its own 150 ms
            // schedule.
            // A copy, because the framework reuses event.values for the next event.
            if (orientationThread != null) orientationThread.setSensorValues(event.values.clone());
        }
    }

    private void updateTime() {
        // Both clocks format the same Date, so they agree to the second; the Asia/Riyadh zone
        // gives Mekka time and the second formatter uses the device zone, both with a 24-hour
        // pattern.
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh"));
        String mekkaTime = sdf.format(date);
        mekkaTimeText.setText(mekkaTime);

        sdf = new SimpleDateFormat("HH:mm:ss");
        timeText.setText(sdf.format(date));
    }

    @Override
    protected void onStop() {
        // Persists the current position and whatever the city label shows, including "---", so a
        // later "use last position" option can offer it.
        super.onStop();
        if (lastLocation != null && cityText != null) {
            saveLastLocation(lastLocation, cityText.getText().toString());
            QiblaUtils.logDebug("onStop saving: " + cityText.getText().toString());
        }
    }

    private void startOrientationThread() {
        // Must alternate with stopOrientationThread: calling start on the same, already started
        // instance throws IllegalThreadStateException.
        if (orientationThread == null) {
            orientationThread = new OrientationThread();
        }
        orientationThread.start();
    }

    private void stopOrientationThread() {
        if (orientationThread != null) {
            orientationThread.stopThread();
            orientationThread = null;
        }
    }

    public void openCompass(View view) {
        // Coordinates are passed only when known; the View parameter lets the layout bind this as
        // a click handler.
        Intent intent = new Intent(QiblaARActivity.this, QiblaCompassActivity.class);
        if(lastLocation != null) {
            intent.putExtra(getString(R.string.longitude_key), lastLocation.getLongitude());
            intent.putExtra(getString(R.string.latitude_key), lastLocation.getLatitude());
        }
        startActivity(intent);
    }

    public void openMaps(View view) {
        // Like openCompass, but also passes the accuracy, which is 150 m for places and saved
        // positions applied through applyLocation.
        Intent intent = new Intent(QiblaARActivity.this, MapsActivity.class);
        if(lastLocation != null) {
            intent.putExtra(getString(R.string.longitude_key), lastLocation.getLongitude());
            intent.putExtra(getString(R.string.latitude_key), lastLocation.getLatitude());
            intent.putExtra(getString(R.string.accuracy_key), lastLocation.getAccuracy());
        }
        startActivity(intent);
    }

    private void onLocationAvailable(Location location) {
    }

    private void saveLastLocation(Location location, String cityName) {
        // Values are stored as strings by concatenation, for example 48.8566 becomes "48.8566";
        // apply writes to disk asynchronously.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString(getString(R.string.last_latitude_key), location.getLatitude() + "");
        editor.putString(getString(R.string.last_longitude_key), location.getLongitude() + "");
        editor.putString(getString(R.string.last_city_name_key), cityName);
        editor.apply();
    }

    private void applyLocation(Location location, String cityName) {
        // Used for picked places and saved positions, which carry no measured accuracy, so a fixed
        // 150 m is set on the passed object itself. The city label is set directly, without
        // geocoding.
        this.lastLocation = location;
        this.lastLocation.setAccuracy(150f);
        updateAccuracyLabel();
        onLocationAvailable(lastLocation);
        final float azimuth = (float) QiblaUtils.calculateQiblaBearing(location.getLatitude(), location.getLongitude());
        final Location kaabaLocation = QiblaUtils.getKaabaLocation();
        final double distance = SphericalUtil.computeDistanceBetween(
                new LatLng(location.getLatitude(), location.getLongitude()),
                new LatLng(kaabaLocation.getLatitude(), kaabaLocation.getLongitude())
        );
        final String azimutStr = String.format("%.2f", azimuth % 360);
        final String distanceStr = Long.toString(Math.round(distance / 1000));

        // Logs the formatted bearing next to the raw value and the value shifted by 360, to
        // compare how the bearing is normalised.
        QiblaUtils.logDebug("azimutStr = " + azimutStr + " azimut%360 = " + azimuth + " % 360 = " + ((azimuth + 360) % 360));

        degreeText.setText(azimutStr + " °");
        distanceText.setText(distanceStr + " " + getString(R.string.km));
        cityText.setText(cityName);

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void applyPlace(Place place) {
        if (place != null) {
            // The position and city shown before the pick are captured first, then saved as the
            // last position once the new place is applied. For example, with a GPS fix in Berlin
            // and a pick of Cairo, Cairo is shown and Berlin is stored.
            Location lastLocation = this.lastLocation;
            String lastCity = cityText.getText().toString();

            // A new Location under the provider name "place" carries the place coordinates.
            Location location = new Location("place");
            location.setLatitude(place.getLatLng().latitude);
            location.setLongitude(place.getLatLng().longitude);
            applyLocation(location, place.getName().toString());

            if (lastLocation != null) {
                saveLastLocation(lastLocation, lastCity);
                QiblaUtils.logDebug("processLocationChanged(Place place) : " + lastCity);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /*
     ********************************* OPEN LOCATION DIALOG *********************************
     */

    private void showLocationDialog(boolean invitation) {
        // Offers two or three rows, and row meanings shift with the count: with a saved position,
        // row 1 uses it and row 2 opens manual entry; without one, row 1 opens manual entry. Row 0
        // opens location settings with plain startActivity, so nothing runs on return; the next
        // resume re-runs the permission chain instead.
        final SavedLocation savedLocation = new SavedLocation(QiblaARActivity.this);
        String lastLocationRow = "";

        if (savedLocation.getLocation() != null) {
            lastLocationRow = getString(R.string.use_last_position);
            if (!savedLocation.getCityName().equals("")) {
                lastLocationRow += "\n(" + savedLocation.getCityName() + ")";
            }
        }

        final CharSequence[] items;
        if (lastLocationRow.equals("")) {
            items = new CharSequence[]{getString(R.string.enable_gps),
                    getString(R.string.enter_manually)};
        } else {
            items = new CharSequence[]{getString(R.string.enable_gps),
                    lastLocationRow,
                    getString(R.string.enter_manually)};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(QiblaARActivity.this);
        if (invitation) {
            builder.setTitle(R.string.gps_not_enabled);
        }
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                        break;
                    case 1:
                        // Two items means there is no saved-position row, so index 1 is manual
                        // entry.
                        if (items.length == 2) {
                            openPlaceAutocomplete();
                        } else {
                            applyLocation(savedLocation.getLocation(), savedLocation.getCityName());
                        }
                        break;
                    case 2:
                        if (items.length == 2) {
                            dialog.dismiss();
                        } else {
                            openPlaceAutocomplete();
                        }
                        break;
                }
            }
        });

        // Shown only while no location is known and no earlier instance of this dialog is visible.
        if (lastLocation == null && (this.dialog == null || !this.dialog.isShowing())) {
            this.dialog = builder.create();
            this.dialog.show();
        }
    }

    private void requestLocationIfNeeded() {
        // With any provider enabled or a location already known, only the rate-limited calibration
        // prompt is offered; otherwise the user is asked how to get a location.
        if (isGpsEnabled() || lastLocation != null) {
            showCalibrationDialog(false);
        } else {
            showLocationDialog(true);
        }
    }

    private boolean isGpsEnabled() {
        // Counts either the GPS or the network provider as enabled. An exception from the query is
        // logged and treated as disabled.
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;

        //exceptions will be thrown if provider is not permitted.
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            QiblaUtils.logDebug("showRefreshLocationDialog gps status: " + ex);
        }
        return gps_enabled || network_enabled;
    }

    /**
     * Menu-driven options. Unlike showLocationDialog, it is always shown, its first label depends
     * on provider state, and settings open for a result, so returning runs startGps through
     * onActivityResult.
     */
    private void showLocationOptions() {
        final boolean gpsEnabled = isGpsEnabled();
        final SavedLocation savedLocation = new SavedLocation(QiblaARActivity.this);
        String lastLocationRow = "";
        String gpsLabel;

        if (gpsEnabled) {
            gpsLabel = getString(R.string.use_gps);
        } else {
            gpsLabel = getString(R.string.enable_gps);
        }

        if (savedLocation.getLocation() != null) {
            lastLocationRow = getString(R.string.use_last_position);
            if (!savedLocation.getCityName().equals("")) {
                lastLocationRow += "\n(" + savedLocation.getCityName() + ")";
            }
        }

        final CharSequence[] items;
        if (lastLocationRow.equals("")) {
            items = new CharSequence[]{gpsLabel, getString(R.string.enter_manually)};
        } else {
            items = new CharSequence[]{gpsLabel, lastLocationRow, getString(R.string.enter_manually)};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(QiblaARActivity.this);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        // GPS is used when fine location is granted; without it, the permission
                        // explanation dialog is shown again.
                        if (ContextCompat.checkSelfPermission(QiblaARActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            if (gpsEnabled) {
                                startGps();
                            } else {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, settingsRequestCode);
                            }
                        } else {
                            if (locationPermissionDialog == null || !locationPermissionDialog.isShowing()) {
                                locationPermissionDialog = new android.support.v7.app.AlertDialog.Builder(QiblaARActivity.this)
                                        .setTitle(R.string.location_permission_title)
                                        .setMessage(R.string.location_permission_body)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @TargetApi(Build.VERSION_CODES.M)
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                //Prompt the user once explanation has been shown
                                                ActivityCompat.requestPermissions(
                                                        QiblaARActivity.this,
                                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                                Manifest.permission.ACCESS_COARSE_LOCATION},
                                                        10);
                                            }
                                        })
                                        .setNeutralButton(R.string.enter_manually, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openPlaceAutocomplete();
                                            }
                                        })
                                        .show();
                            }
                        }
                        break;
                    case 1:
                        if (items.length == 2) {
                            openPlaceAutocomplete();
                        } else {
                            // The current position and city are written to preferences before the
                            // saved position is applied in their place.
                            if (lastLocation != null) {
                                saveLastLocation(lastLocation, cityText.getText().toString());
                            }
                            applyLocation(savedLocation.getLocation(), savedLocation.getCityName());
                        }
                        break;
                    case 2:
                        if (items.length == 2) {
                            dialog.dismiss();
                        } else {
                            openPlaceAutocomplete();
                        }
                        break;
                }
            }
        });

        builder.create().show();
    }

    private void startGps() {
        // Clearing placeChosen lets onConnected accept fused locations again. Reconnecting builds
        // a fresh client so onConnected fires again. The labels show a loading state until a fix
        // and geocoding arrive.
        placeChosen = false;
        if (apiClient != null) {
            disconnectApiClient();
        }
        connectApiClient();
        currentLocationText.setText(getString(R.string.gps_is_loading));
        cityText.setText("---");
    }

    private void showCalibrationDialog(boolean forceShow) {
        // Shows unless another was shown less than 5 * 60 * 1000 = 300,000 ms ago; forceShow
        // bypasses the wait. The default of 0 makes the first difference huge, so the first call
        // always shows.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        long lastCalibrateShown = prefs.getLong(getString(R.string.last_calibrate_shown_key), 0);
        long diff = System.currentTimeMillis() - lastCalibrateShown;
        if (forceShow || diff >= 5 * 60 * 1000) {
            try {
                // Looked up by its tag so a fragment already on screen is not added twice; the
                // timestamp is stored only when it is actually shown.
                SwingPhoneFragment calibrationFragment = (SwingPhoneFragment) getSupportFragmentManager().findFragmentByTag("swingPhone");
                if (calibrationFragment == null) {
                    calibrationFragment = SwingPhoneFragment.newInstance();
                }
                if (!calibrationFragment.isAdded()) {
                    calibrationFragment.show(getSupportFragmentManager(), "swingPhone");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putLong(getString(R.string.last_calibrate_shown_key), System.currentTimeMillis());
                    editor.apply();
                }
            } catch (Exception e) {
            }
        }
    }

    /*
     ********************************* GOOGLE CLIENT MANAGEMENT *********************************
     */

    private void openPlaceAutocomplete() {
        // The result returns to onActivityResult under placeRequestCode; when Play services are
        // missing or need repair, a toast is shown instead.
        try {
            PlaceAutocomplete.IntentBuilder intentAutocomplete =
                    new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY);
            Intent intent = intentAutocomplete.build(this);
            startActivityForResult(intent, placeRequestCode);
        } catch (com.google.android.gms.common.GooglePlayServicesRepairableException | com.google.android.gms.common.GooglePlayServicesNotAvailableException e) {
            Toast.makeText(this, R.string.play_service_not_available, Toast.LENGTH_LONG).show();
            QiblaUtils.logDebug("onOpenPlaceAutocomplete: " + e);
        }
    }

    private void connectApiClient() {
        //connect Google's apis
        if (apiClient == null) {
            apiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addApi(Places.GEO_DATA_API)
                    .addApi(Places.PLACE_DETECTION_API)
                    .addConnectionCallbacks(QiblaARActivity.this)
                    .addOnConnectionFailedListener(QiblaARActivity.this)
                    .build();
            apiClient.connect();
        }
    }

    private void disconnectApiClient() {
        // Nulling the field makes the next connectApiClient build a new client, which is what
        // makes onConnected fire again after startGps or a resume.
        if (apiClient != null) {
            apiClient.disconnect();
            apiClient = null;
        }
    }

    /*
     ********************************* CAMERA MANAGEMENT *********************************
     */

    private void showPermissionSnackbar() {
        // Indefinite snackbar whose action requests the location permissions again under code 10;
        // the result goes back to onRequestPermissionsResult.
        if (permissionSnackbar == null || !permissionSnackbar.isShownOrQueued()) {
            permissionSnackbar = Snackbar
                    .make(findViewById(android.R.id.content), R.string.location_permission_title,
                            Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(
                                    QiblaARActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                    10);
                        }
                    });
            permissionSnackbar.show();
        }
    }

    private void startCamera() {
        // Camera.open takes the first back-facing camera. A RuntimeException, such as when the
        // camera is held by another app, ends in a toast, and the preview is started before the
        // camera is handed to ARCamera.
        if (Camera.getNumberOfCameras() > 0) {
            try {
                camera = Camera.open();
                camera.startPreview();
                this.arCamera.setCamera(camera);
            } catch (RuntimeException ex) {
                Toast.makeText(QiblaARActivity.this, "Camera not found", Toast.LENGTH_LONG).show();
            }
        }
    }

    private void attachCameraPreview() {
        // The surface view is detached from any current parent before being added to the
        // container, because addView rejects a view that already has one.
        if (surfaceView.getParent() != null) {
            ((ViewGroup) surfaceView.getParent()).removeView(surfaceView);
        }
        cameraContainer.addView(surfaceView);
    }

    private void stopCamera() {
        if (camera != null) {
            // The preview callback is cleared before stopping, and ARCamera drops its reference
            // before release, so nothing uses the released camera; nulling it lets the next resume
            // reopen it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            this.arCamera.setCamera(null);
            camera.release();
            camera = null;
        }
    }

    private void registerSensors() {
        QiblaUtils.logDebug("registerSensors");
        // registerListener returns false when the sensor is missing. The no-sensor dialog appears
        // only when neither sensor exists. The fastest rate updates the overlay on every event,
        // while the compass is throttled to 150 ms by its thread.
        boolean vectorPresent = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR), SensorManager.SENSOR_DELAY_FASTEST);
        boolean magneticPresent = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_FASTEST);
        if (!vectorPresent && !magneticPresent) {
            new android.support.v7.app.AlertDialog.Builder(this)
                    .setTitle(R.string.no_sensor_title)
                    .setMessage(R.string.no_sensor_body)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }
        QiblaUtils.logDebug("vector present = " + vectorPresent + " --- magnetic present = " + magneticPresent);
    }

    private void unregisterSensors() {
        // Each sensor registered in registerSensors is unregistered the same way, so no events
        // arrive while paused.
        sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR));
        sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD));
    }
}
