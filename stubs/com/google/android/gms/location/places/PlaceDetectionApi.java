/** Stand-in for Google Play services' PlaceDetectionApi type (Places.PlaceDetectionApi). */
package com.google.android.gms.location.places;

/**
 * Declares no methods, unlike the real PlaceDetectionApi, which offers getCurrentPlace and more.
 */
public interface PlaceDetectionApi {
}
