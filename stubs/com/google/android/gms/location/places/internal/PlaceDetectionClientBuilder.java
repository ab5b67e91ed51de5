/** Stand-in for Google Play services' PlaceDetection client builder (Places.PLACE_DETECTION_API). */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.places.PlacesOptions;

public final class PlaceDetectionClientBuilder extends Api.AbstractClientBuilder<PlaceDetectionClientImpl, PlacesOptions> {
}
