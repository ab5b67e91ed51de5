// Stand-in for Google Maps' Marker: a marker on a GoogleMap; showInfoWindow builds its window as a map does.
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public final GoogleMap map;
    public final MarkerOptions options;
    /** The info window last built by e(), and whether it is shown. */
    public View infoWindow;
    public boolean infoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    /** remove */
    public void a() {
        map.markers.remove(this);
        infoWindowShown = false;
    }

    /** getPosition */
    public LatLng b() {
        return options.position;
    }

    /** getTitle */
    public String c() {
        return options.title;
    }

    /** getSnippet */
    public String d() {
        return options.snippet;
    }

    /**
     * showInfoWindow: the adapter's window, else its contents, else the default window (title and
     * snippet; none without a title). Only one marker shows its window at a time.
     */
    public void e() {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View v = adapter == null ? null : adapter.a(this);
        if (v == null && adapter != null) {
            v = adapter.b(this);
        }
        if (v == null && c() != null) {
            TextView text = new TextView(map.view.getContext());
            text.setText(d() == null ? c() : c() + "\n" + d());
            v = text;
        }
        if (v != null) {
            for (Marker m : map.markers) {
                m.infoWindowShown = false;
            }
            infoWindow = v;
            infoWindowShown = true;
        }
    }
}
