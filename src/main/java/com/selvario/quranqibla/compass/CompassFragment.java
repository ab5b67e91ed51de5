/*
 * Shows a Qibla compass dialog: it gets a location from the creation arguments, the last known
 * fused location, or a single location update, then computes the Qibla bearing and the distance to
 * the Kaaba and hands the bearing to the CompassController. Location flows from onCreate,
 * onConnected or onLocationChanged into refreshCompass, which updates the degree and distance
 * texts and looks up the city name on a background thread. The controller reports magnetic
 * strength, accuracy and missing sensors back through the listener callbacks. onStart starts the
 * compass and a one-second clock, onResume either refreshes or starts tracking, and onStop stops
 * both and releases the location client.
 */
package com.selvario.quranqibla.compass;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvario.quranqibla.R;
import com.selvario.quranqibla.utils.QiblaUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CompassFragment extends DialogFragment implements CompassController.CompassListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private CompassController compassView;
    /**
     * Compared against compassView.getMagnitude() in onMagnitudeChanged; a reading above 80 shows
     * the magnetic interference layout, and 80 or less hides it.
     */
    private final int magneticThreshold = 80;

    private CompassFragmentListener listener;

    private TextView degreeText, distanceText, timeText, teslaText, cityText, mekkaTimeText;

    private View magneticLayout, noSensorLayout;

    public static CompassFragment newInstance() {
        return new CompassFragment();
    }

    /**
     * The "lat" and "lng" keys must match the ones read in onCreate, which turns them into
     * currentLocation so onResume skips location tracking.
     */
    public static CompassFragment newInstance(double latitude, double longitude) {
        CompassFragment fragment = new CompassFragment();

        // Supply the coordinates as arguments.
        Bundle args = new Bundle();
        args.putDouble("lat", latitude);
        args.putDouble("lng", longitude);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Set only by checkGPSStatus, true when either the GPS or the network provider is enabled;
     * onCreateView resets it to false so every new view checks again.
     */
    private boolean gpsEnabled;

    private GoogleApiClient apiClient;
    private LocationRequest locationRequest;
    /**
     * Null means no position is known yet; onResume and the pin button both branch on this.
     */
    private Location currentLocation = null;
    private CountDownTimer clockTimer;

    /**
     * Update the compass using current Location or saved one
     *
     * @param currentLocation
     */
    private void refreshCompass(Location currentLocation) {
        QiblaUtils.logDebug("refreshCompass");
        if (compassView != null && currentLocation != null) {
            float azimut = (float) QiblaUtils.calculateQiblaBearing(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Compares whole degrees, so a small drift does not restart the compass or repeat the
            // geocoder lookup; e.g. 118.4 and 118.2 both round to 118 and nothing is updated.
            if (Math.round(azimut) != Math.round(compassView.getInitialRotation())) {
                compassView.setInitialRotation(azimut);
                // The controller is stopped and started again after the new rotation is set.
                compassView.stop();
                compassView.start();
                QiblaUtils.logDebug("azimut = " + azimut);

                Location l = QiblaUtils.getKaabaLocation();
                // SphericalUtil returns the great-circle distance in meters.
                double distance = SphericalUtil.computeDistanceBetween(new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude()), new LatLng(l.getLatitude(), l.getLongitude()));

                // String.format uses the default locale, so the decimal separator may be a comma.
                String newAzimut = String.format("%.2f", azimut);
                String distanceStr = "" + Math.round(distance / 1000);
                // Miles come from the already rounded kilometers: 4,567,890 m gives 4568 km, and
                // 4568 × 0.621371 = 2838.42, shown as 2838 mi.
                String distanceMiro = "" + Math.round(Math.round(distance / 1000) * 0.621371);
                degreeText.setText(getString(R.string.degree) + ": " + newAzimut + " °");
                distanceText.setText(getString(R.string.distance) + ": " + distanceStr + " " + getString(R.string.km) + " (" + distanceMiro + " " + getString(R.string.mi) + ")");

                // Copied into final locals so the anonymous AsyncTask can capture them.
                final double latitude = currentLocation.getLatitude();
                final double longitude = currentLocation.getLongitude();
                final Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                // Geocoder lookups can block on I/O, so the lookup runs in doInBackground and only
                // onPostExecute, on the main thread, touches cityText.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        try {
                            // At most one address is requested; only its locality is used.
                            List<Address> listAddresses = geocoder.getFromLocation(latitude, longitude, 1);
                            if (null != listAddresses & listAddresses.size() > 0) {
                                return listAddresses.get(0).getLocality();
                            }
                        } catch (Exception ignore) {

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String city) {
                        // A null city leaves the previous text in place, which is "---" until a
                        // lookup succeeds.
                        if (city != null) {
                            cityText.setText(city);
                        }
                    }
                }.execute();

            }
        }
    }

    /**
     * Runs on every clock tick; if the fragment is no longer attached, the timer is cancelled so
     * later ticks stop.
     */
    private void updateClock() {
        // check if the Fragment is Added to its activity
        if (!isAdded()) {
            // if it is not added and still running, cancel it.
            if (clockTimer != null) {
                clockTimer.cancel();
            }
            return;
        }
        Date currentTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        // Asia/Riyadh is used as the Mecca time zone; the second formatter below keeps the
        // device's default zone for local time.
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Riyadh")); // mekka timezone
        String strMekkaDate = sdf.format(currentTime);
        mekkaTimeText.setText(getString(R.string.current_time_mekka) + ": " + strMekkaDate);

        sdf = new SimpleDateFormat("HH:mm:ss");
        String strTime = sdf.format(currentTime);
        timeText.setText(strTime);
    }

    /**
     * If reading the providers throws, both flags stay false and the settings prompt is shown.
     */
    private void checkGPSStatus() {
        LocationManager locationManager = (LocationManager)
                getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gpsOK = false;
        boolean networkOK = false;
        try {
            gpsOK = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            networkOK = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            QiblaUtils.logDebug("checkGPSStatus: " + ex);
        }

        if (!gpsOK && !networkOK) {
            // With gpsEnabled false, startLocationTracking builds no client; after the user
            // returns from settings, onResume calls startLocationTracking again because
            // currentLocation is still null.
            gpsEnabled = false;
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
            alertDialog.setMessage(R.string.gps_not_enabled);
            alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent openLocationSettingsIntent = new Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(openLocationSettingsIntent);
                }
            });
            alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alertDialog.create().show();
        } else {
            gpsEnabled = true;
        }
    }

    @Override
    public void onMagnitudeChanged(int idMagZone) {
        if (magneticLayout != null && teslaText != null) {
            // The overlay visibility is recomputed on every change, so it hides again once the
            // field drops back to 80 or below.
            int visibility = compassView.getMagnitude() > magneticThreshold ? View.VISIBLE : View.INVISIBLE;
            magneticLayout.setVisibility(visibility);
            teslaText.setText(getString(R.string.magnetic_field) + ": "
                    + compassView.getMagnitude() + " " + getString(R.string.micro_tesla));

        }
    }

    /**
     * Starts at -1 so the first reported accuracy status produces a toast unless that status is
     * itself -1.
     */
    private int lastAccuracy = -1;

    @Override
    public void onAccuracyStatusChanged(int status, String statusName){
        // Only a change of status shows a toast, so repeated reports of the same accuracy do not
        // flood the screen.
        if(status != lastAccuracy){
            Toast.makeText(getContext(), getString(R.string.accuracy)+ ": " + statusName, Toast.LENGTH_SHORT).show();
            lastAccuracy = status;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        QiblaUtils.logDebug("Location received: " + location.toString());
        // Also reached from the update request made in onConnected when no last location existed.
        currentLocation = location;
        refreshCompass(currentLocation);

        // one location is enough, release the client
        if (apiClient != null) {
            // Nulling the client lets a later startLocationTracking build a fresh one.
            apiClient.disconnect();
            apiClient = null;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        QiblaUtils.logDebug("onConnected");
        // Either fine or coarse permission is accepted here, while startLocationTracking requires
        // fine permission before connecting.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            //retrieve the latest known location of the device
            Location loc = LocationServices.FusedLocationApi.getLastLocation(apiClient);
            // With no cached location, a balanced-power request is registered and the result
            // arrives in onLocationChanged.
            if (loc == null) {
                //request location updates
                QiblaUtils.logDebug("requesting location");
                locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            } else {
                QiblaUtils.logDebug("last location = " + loc);
                currentLocation = loc;
                refreshCompass(currentLocation);
            }
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        QiblaUtils.logDebug("GoogleApiClient connection has failed");
    }

    /**
     * checkGPSStatus runs first because the permission check below reads the gpsEnabled value it
     * sets.
     */
    public void startLocationTracking() {
        checkGPSStatus();
        if (android.support.v4.content.ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && gpsEnabled) {
            compassView.compassNeedle.setImageResource(R.drawable.ic_up_arrow);

            // there is no location? animate
            if (currentLocation == null) {
                // keep spinning the needle while waiting for a location
                Animation rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                // One full turn per second around the needle's center, repeated without end, to
                // show that a location is still being searched for.
                rotate.setDuration((long) 1000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setFillAfter(true);
                compassView.compassNeedle.startAnimation(rotate);
            }

            // Prevents a second client when onResume runs again while the first one is still
            // connecting.
            if (apiClient == null) {
                apiClient = new GoogleApiClient.Builder(getContext())
                        .addApi(LocationServices.API)
                        .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                        .addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this)
                        .build();
                apiClient.connect();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        QiblaUtils.logDebug("GoogleApiClient connection has been suspend");
    }

    @Override
    public void onSensorUnavailable() {
        // Shown once the controller reports no usable sensor; nothing here hides it again.
        noSensorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Implemented by the host activity, which receives the current location when the pin image is
     * tapped.
     */
    public interface CompassFragmentListener {
        void onLocationPinned(Location currentLocation);
    }

    /**
     * Lifecycle methods
     */

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so the host must implement CompassFragmentListener or the
        // fragment cannot be added.
        if (context instanceof CompassFragmentListener) {
            listener = (CompassFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement CompassFragmentListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when created through newInstance(latitude, longitude); the Location
        // built here carries only the two coordinates.
        if (getArguments() != null) {
            double l1 = getArguments().getDouble("lat");
            double l2 = getArguments().getDouble("lng");
            currentLocation = new Location("");
            currentLocation.setLatitude(l1);
            currentLocation.setLongitude(l2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_compass, container, false);
        // The controller's view fields are assigned directly after construction, so they are null
        // until these lines run and onCreateView must precede onStart.
        compassView = new CompassController(getActivity(), this);
        compassView.compassLayout = (RelativeLayout) root.findViewById(R.id.rl);
        compassView.compassImage = (ImageView) root.findViewById(R.id.main_image_dial);
        compassView.compassNeedle = (ImageView) root.findViewById(R.id.main_image_hands);
        gpsEnabled = false;

        degreeText = (TextView) root.findViewById(R.id.degreeTxt);
        distanceText = (TextView) root.findViewById(R.id.distanceTxt);
        cityText = (TextView) root.findViewById(R.id.cityTxt);
        timeText = (TextView) root.findViewById(R.id.timeTxt);
        teslaText = (TextView) root.findViewById(R.id.teslaTxt);
        magneticLayout = root.findViewById(R.id.magneticLL);
        noSensorLayout = root.findViewById(R.id.nosensorll);
        mekkaTimeText = (TextView) root.findViewById(R.id.mekkaTimeTxt);

        // Placeholder texts stay until refreshCompass or the sensor callbacks replace them.
        degreeText.setText(getString(R.string.degree) + ": --- °");
        distanceText.setText(getString(R.string.distance) + ": --- " + getString(R.string.km));
        teslaText.setText(getString(R.string.magnetic_field) + ": --- " + getString(R.string.micro_tesla));
        cityText.setText("---");

        // A countdown of 1,000,000,000 ms (about 11.6 days) with a 1000 ms interval serves as a
        // one-second ticker; it is created here but started in onStart.
        clockTimer = new CountDownTimer(1000000000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateClock();
            }

            @Override
            public void onFinish() {

            }
        };

        // set onClickListener to current location button
        View pinLocationImg = root.findViewById(R.id.pinImg);
        pinLocationImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the pin does nothing until a location is known or after the fragment has
                // detached.
                if (listener != null && currentLocation != null) {
                    listener.onLocationPinned(currentLocation);
                }
            }
        });

        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the pin button no longer calls a detached host.
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        QiblaUtils.logDebug("onResume");
        if (currentLocation != null) {
            // A known location, from arguments or an earlier fix, skips tracking and just
            // refreshes the bearing.
            compassView.compassNeedle.setImageResource(R.drawable.ic_up_arrow);
            refreshCompass(currentLocation);
        } else {
            // Resource 0 clears the needle image while no location is known; startLocationTracking
            // sets the arrow back once permission and providers are available.
            compassView.compassNeedle.setImageResource(0);
            startLocationTracking();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        QiblaUtils.logDebug("start compassView");
        compassView.start();
        // allocate a clockTimer only if it is null
        if (clockTimer == null) {
            clockTimer = new CountDownTimer(1000000000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    updateClock();
                }

                @Override
                public void onFinish() {

                }
            };
        }
        // CountDownTimer.start restarts the countdown from the full duration each time the
        // fragment starts.
        clockTimer.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        QiblaUtils.logDebug("stop compassView");
        if (compassView != null) {
            compassView.stop();
        }

        // Disconnecting stops location callbacks while the fragment is not visible; onResume
        // reconnects if there is still no location.
        if (apiClient != null) {
            apiClient.disconnect();
            apiClient = null;
        }
        // Stop the clock timer
        if (clockTimer != null) {
            // Cancelled rather than discarded, so the same timer is started again in the next
            // onStart.
            clockTimer.cancel();
        }
    }
}
