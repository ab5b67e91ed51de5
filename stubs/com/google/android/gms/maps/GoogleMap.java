// Stand-in for Google Maps' GoogleMap: no drawing; the map's state lives in fields a test can read.
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1, MAP_TYPE_SATELLITE = 2, MAP_TYPE_TERRAIN = 3, MAP_TYPE_HYBRID = 4;
    public int type = MAP_TYPE_NORMAL;
    public LatLng target = new LatLng(0, 0);
    /** Kept within 2..21 after each camera update. */
    public float zoom = 2;
    public final List<Marker> markers = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public final List<CircleOptions> circles = new ArrayList<>();
    public final UiSettings uiSettings = new UiSettings();
    public InfoWindowAdapter infoWindowAdapter;
    public b_2 mapClickListener;
    public c_2 mapLongClickListener;
    public d markerClickListener;
    /** The SupportMapFragment's view. */
    public View view;

    /** setMapType */
    public void a(int type) {
        this.type = type;
    }

    /** getMapType */
    public int b() {
        return type;
    }

    /** addMarker */
    public Marker a(MarkerOptions options) {
        Marker m = new Marker(this, options);
        markers.add(m);
        return m;
    }

    /** addPolyline */
    public Polyline a(PolylineOptions options) {
        Polyline p = new Polyline(options);
        polylines.add(p);
        return p;
    }

    /** addCircle */
    public void a(CircleOptions options) {
        circles.add(options);
    }

    /** moveCamera */
    public void a(CameraUpdate update) {
        update.apply(this);
        zoom = Math.max(2, Math.min(21, zoom));
    }

    /** animateCamera: this map has no animation, it moves at once. */
    public void b(CameraUpdate update) {
        a(update);
    }

    /** getUiSettings */
    public UiSettings c() {
        return uiSettings;
    }

    /** clear */
    public void a() {
        markers.clear();
        polylines.clear();
        circles.clear();
    }

    /** setInfoWindowAdapter */
    public void a(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** setOnMapClickListener */
    public void a(b_2 listener) {
        mapClickListener = listener;
    }

    /** setOnMapLongClickListener */
    public void a(c_2 listener) {
        mapLongClickListener = listener;
    }

    /** setOnMarkerClickListener */
    public void a(d listener) {
        markerClickListener = listener;
    }

    public interface InfoWindowAdapter {
        /** getInfoWindow */
        View a(Marker marker);

        /** getInfoContents */
        View b(Marker marker);
    }

    /** OnMapClickListener */
    public interface b_2 {
        void a(LatLng point);
    }

    /** OnMapLongClickListener */
    public interface c_2 {
        void a(LatLng point);
    }

    /** OnMarkerClickListener */
    public interface d {
        boolean a(Marker marker);
    }
}
