// Stand-in for Google Maps' CircleOptions.
package com.google.android.gms.maps.model;

public final class CircleOptions {
    public LatLng center;
    public double radius;
    public float strokeWidth = 10;
    public int fillColor;

    /** center */
    public CircleOptions a(LatLng center) {
        this.center = center;
        return this;
    }

    /** radius, in metres */
    public CircleOptions a(double radius) {
        this.radius = radius;
        return this;
    }

    /** strokeWidth */
    public CircleOptions a(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /** fillColor */
    public CircleOptions a(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }
}
