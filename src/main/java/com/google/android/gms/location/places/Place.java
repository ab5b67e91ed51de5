package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * Exposes text through a() and a LatLng position through b().
 */
public interface Place {
    CharSequence a();

    LatLng b();
}
