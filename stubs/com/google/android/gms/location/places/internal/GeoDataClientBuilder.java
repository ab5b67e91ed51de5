/** Stand-in for Google Play services' GeoData client builder (Places.GEO_DATA_API). */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.places.PlacesOptions;

public final class GeoDataClientBuilder extends Api.AbstractClientBuilder<GeoDataClientImpl, PlacesOptions> {
}
