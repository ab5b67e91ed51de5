/*
 * Stateless static helpers. calculateQiblaBearing gives a flat compass bearing. The AR path runs
 * toECEF on both the current location and getKaabaLocation, then passes the two results with the
 * current location to toENU to get a local vector. The dialog and browser helpers need a live
 * Activity for resources and for starting intents.
 */
package com.selvario.quranqibla.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.selvario.quranqibla.R;

/**
 * Qibla maths (bearing, ECEF and ENU coordinates), debug logging and the menu's contact and
 * privacy policy actions.
 */
public class QiblaUtils {
    private static final String TAG = "QiblaUtils";
    /**
     * Fixed latitude and longitude in decimal degrees, read by both getKaabaLocation and
     * calculateQiblaBearing.
     */
    private static final double KAABA_LAT = 21.4224804;
    private static final double KAABA_LNG = 39.8251805;
    // WGS84 semi-major axis in metres and first eccentricity squared
    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_E2 = 6.69437999014e-3;

    public static void logDebug(String message) {
        Log.d(TAG, message);
    }

    public static Location getKaabaLocation() {
        // The provider string is only a label. Altitude is never set, so toECEF sees a height of 0
        // for this point.
        Location location = new Location("kaaba");
        location.setLatitude(KAABA_LAT);
        location.setLongitude(KAABA_LNG);
        return location;
    }

    /**
     * Great-circle initial bearing from the given point to the Kaaba, in degrees clockwise from
     * north as atan2 gives it: -180 to 180, so a bearing west of north stays negative.
     */
    public static double calculateQiblaBearing(double lat, double lng) {
        double phi1 = Math.toRadians(lat);
        double phi2 = Math.toRadians(KAABA_LAT);
        double dLng = Math.toRadians(KAABA_LNG - lng);
        // y and x are the east and north parts of the initial direction, and atan2 turns them into
        // an angle from north. From a point due west on the same latitude, dLng is positive and
        // the result comes out slightly under 90.
        double y = Math.sin(dLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(dLng);
        return Math.toDegrees(Math.atan2(y, x));
    }

    /** WGS84 earth-centred earth-fixed coordinates {x, y, z} in metres. */
    public static float[] toECEF(Location location) {
        double lat = Math.toRadians(location.getLatitude());
        double lng = Math.toRadians(location.getLongitude());
        double h = location.getAltitude();
        // n is the prime-vertical radius of curvature at this latitude: equal to WGS84_A at the
        // equator and growing toward the poles.
        double n = WGS84_A / Math.sqrt(1 - WGS84_E2 * Math.sin(lat) * Math.sin(lat));
        // Float keeps about 7 significant digits, so coordinates of a few million metres are held
        // to roughly the nearest half metre before toENU subtracts them.
        return new float[]{
                (float) ((n + h) * Math.cos(lat) * Math.cos(lng)),
                (float) ((n + h) * Math.cos(lat) * Math.sin(lng)),
                (float) ((n * (1 - WGS84_E2) + h) * Math.sin(lat))};
    }

    /**
     * The target seen from the current point in local east, north, up metres, as the 4-vector
     * {east, north, up, 1} that the AR overlay multiplies.
     */
    public static float[] toENU(Location current, float[] ecefCurrent, float[] ecefTarget) {
        // Only the current point's angles are read here; its altitude enters only through
        // ecefCurrent.
        double lat = Math.toRadians(current.getLatitude());
        double lng = Math.toRadians(current.getLongitude());
        double dx = ecefTarget[0] - ecefCurrent[0];
        double dy = ecefTarget[1] - ecefCurrent[1];
        double dz = ecefTarget[2] - ecefCurrent[2];
        // The ECEF difference is rotated into the local frame. At lat 0 and lng 0 this reduces to
        // east = dy, north = dz and up = dx.
        double east = -Math.sin(lng) * dx + Math.cos(lng) * dy;
        double north = -Math.sin(lat) * Math.cos(lng) * dx - Math.sin(lat) * Math.sin(lng) * dy
                + Math.cos(lat) * dz;
        double up = Math.cos(lat) * Math.cos(lng) * dx + Math.cos(lat) * Math.sin(lng) * dy
                + Math.sin(lat) * dz;
        // The trailing 1 is the homogeneous w, so a 4 by 4 matrix can also translate the point.
        return new float[]{(float) east, (float) north, (float) up, 1};
    }

    /** Offers to write to the app's makers; the button opens a mail app. */
    public static void showContactDialog(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.contact_title)
                .setMessage(R.string.contact_message)
                .setPositiveButton(R.string.send_email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_SENDTO with a mailto: Uri offers only apps that handle mail. The
                        // address comes from a string resource.
                        Intent intent = new Intent(Intent.ACTION_SENDTO,
                                Uri.parse("mailto:" + activity.getString(R.string.contact_email)));
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No mail app: show the address so it can be written to by hand.
                            Toast.makeText(activity, R.string.contact_email, Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .show();
    }

    public static void openPrivacyPolicy(Activity activity) {
        // ACTION_VIEW on the Uri from a string resource hands the page to whatever app handles
        // that Uri.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }
}
