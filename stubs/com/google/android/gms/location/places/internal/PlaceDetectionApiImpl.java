/** Stand-in for Google Play services' PlaceDetectionApi implementation (Places.PlaceDetectionApi). */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.location.places.PlaceDetectionApi;

public final class PlaceDetectionApiImpl implements PlaceDetectionApi {
}
