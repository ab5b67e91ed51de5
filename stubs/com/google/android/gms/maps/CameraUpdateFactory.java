// Stand-in for Google Maps' CameraUpdateFactory.
package com.google.android.gms.maps;

import android.content.res.Resources;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Each update is a lambda that writes the GoogleMap's fields directly. Unlike the real factory, it
 * needs no MapsInitializer call, and no update here clamps the zoom to the map's minimum or
 * maximum level.
 */
public final class CameraUpdateFactory {
    public static CameraUpdate zoomIn() {
        return m -> m.zoom++;
    }

    public static CameraUpdate zoomOut() {
        return m -> m.zoom--;
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return m -> m.target = target;
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return m -> {
            m.target = target;
            m.zoom = zoom;
        };
    }

    /** For the map view's size: like the real one, it fails before the view is laid out. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return m -> {
            if (m.view == null || m.view.getWidth() == 0) {
                throw new IllegalStateException("Map size can't be 0: the map view has not been laid out");
            }
            fit(m, bounds, m.view.getWidth(), m.view.getHeight(), padding);
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int width, int height, int padding) {
        return m -> fit(m, bounds, width, height, padding);
    }

    /** Centres the bounds and takes the largest zoom (256 dp tiles, Mercator) at which they fit. */
    private static void fit(GoogleMap m, LatLngBounds b, int width, int height, int padding) {
        LatLng sw = b.southwest, ne = b.northeast;
        m.target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
        double tile = 256 * Resources.getSystem().getDisplayMetrics().density;
        double x = (ne.longitude - sw.longitude) / 360;
        double y = (mercator(ne.latitude) - mercator(sw.latitude)) / (2 * Math.PI);
        double fit = Math.min((width - 2 * padding) / tile / x, (height - 2 * padding) / tile / y);
        m.zoom = (float) (Math.log(fit) / Math.log(2));
    }

    private static double mercator(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }
}
