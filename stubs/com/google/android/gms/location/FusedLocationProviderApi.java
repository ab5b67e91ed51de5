// Stand-in for Google Play services' fused location provider: works through the device's LocationManager (GPS and network providers).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest of the GPS and network providers' last known locations. */
    public Location getLastLocation(GoogleApiClient client) {
        Location newest = null;
        for (String p : PROVIDERS) {
            Location l = manager(client).getLastKnownLocation(p);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
        }
        return newest;
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        LocationManager lm = manager(client);
        android.location.LocationListener l = listener::onLocationChanged;
        client.updates.put(listener, l);
        for (String p : PROVIDERS) {
            if (lm.getAllProviders().contains(p)) {
                // Only the request's interval reaches LocationManager. Play services also applies
                // the request's priority and returns a PendingResult, which this void method does
                // not.
                lm.requestLocationUpdates(p, request.interval, 0, l, Looper.getMainLooper());
            }
        }
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener l = client.updates.remove(listener);
        if (l != null) {
            manager(client).removeUpdates(l);
        }
    }
}
