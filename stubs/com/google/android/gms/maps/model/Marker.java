// Stand-in for Google Maps' Marker: a marker on a GoogleMap; showInfoWindow builds its window as a map does.
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    public final GoogleMap map;
    public final MarkerOptions options;
    /** The info window last built by showInfoWindow(), and whether it is shown. */
    public View infoWindow;
    public boolean infoWindowShown;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.markers.remove(this);
        infoWindowShown = false;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /**
     * The adapter's window, else its contents, else the default window (title and
     * snippet; none without a title). Only one marker shows its window at a time.
     */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.infoWindowAdapter;
        View v = adapter == null ? null : adapter.getInfoWindow(this);
        if (v == null && adapter != null) {
            v = adapter.getInfoContents(this);
        }
        if (v == null && getTitle() != null) {
            TextView text = new TextView(map.view.getContext());
            text.setText(getSnippet() == null ? getTitle() : getTitle() + "\n" + getSnippet());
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
