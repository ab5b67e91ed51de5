// Stand-in for Google Play services' GoogleApiClient: connect() reports onConnected on the main looper, disconnect() stops it and the client's location updates.
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.HashMap;
import java.util.Map;

public class GoogleApiClient {
    public final Context context;
    /** Location updates requested through this client, by the gms listener. */
    public final Map<Object, LocationListener> updates = new HashMap<>();
    public boolean connected;
    private ConnectionCallbacks callbacks;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = () -> {
        connected = true;
        callbacks.onConnected(null);
    };

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public void connect() {
        handler.post(report);
    }

    public void disconnect() {
        handler.removeCallbacks(report);
        connected = false;
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (LocationListener l : updates.values()) {
            lm.removeUpdates(l);
        }
        updates.clear();
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle bundle);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        /**
         * The Api is ignored, so build() never fails, while Play services throws when no Api was
         * added.
         */
        public Builder addApi(Api<?> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped, so no failure is ever reported, unlike Play services.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}
