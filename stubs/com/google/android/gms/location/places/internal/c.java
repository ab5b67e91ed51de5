/** Stand-in for Google Play services' PlaceDetection client builder (Places.b). */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.location.places.g;

public final class c extends com.google.android.gms.common.api.a_2.a<a_2, g> {
}
