/** Stand-in for Google Play services' PlaceDetection client type (the key type of Places.b). */
package com.google.android.gms.location.places.internal;

public final class a_2 {
}
