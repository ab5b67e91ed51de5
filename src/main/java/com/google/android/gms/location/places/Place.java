/*
 * Read-only view of a place: a CharSequence name and a LatLng position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place: its name and its LatLng position.
 */
public interface Place {
    CharSequence getName();

    LatLng getLatLng();
}
