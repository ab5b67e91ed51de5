/** Stand-in for Google Play services' PlaceDetectionApi implementation (Places.d). */
package com.google.android.gms.location.places.internal;

public final class x implements com.google.android.gms.location.places.c {
}
