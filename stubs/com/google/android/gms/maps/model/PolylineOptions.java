// Stand-in for Google Maps' PolylineOptions.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    public final List<LatLng> points = new ArrayList<>();
    public float width = 10;
    public int color = 0xff000000;
    public boolean geodesic;

    /** add */
    public PolylineOptions a(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /** width */
    public PolylineOptions a(float width) {
        this.width = width;
        return this;
    }

    /** color */
    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }

    /** geodesic */
    public PolylineOptions a(boolean geodesic) {
        this.geodesic = geodesic;
        return this;
    }
}
