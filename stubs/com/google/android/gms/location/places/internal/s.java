/** Stand-in for Google Play services' GeoData client builder (Places.a). */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.location.places.g;

public final class s extends com.google.android.gms.common.api.a_2.a<q, g> {
}
