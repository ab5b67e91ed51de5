// Stand-in for Google Maps' Polyline: a line on a GoogleMap.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {
    public final List<LatLng> points;
    public final float width;
    public int color;

    public Polyline(PolylineOptions options) {
        points = options.points;
        width = options.width;
        color = options.color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
