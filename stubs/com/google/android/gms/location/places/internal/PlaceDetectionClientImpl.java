/** Stand-in for Google Play services' PlaceDetection client type (the key type of Places.PLACE_DETECTION_API). */
package com.google.android.gms.location.places.internal;

public final class PlaceDetectionClientImpl {
}
