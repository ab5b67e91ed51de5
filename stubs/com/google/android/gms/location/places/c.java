/** Stand-in for Google Play services' PlaceDetectionApi type (Places.d). */
package com.google.android.gms.location.places;

public interface c {
}
