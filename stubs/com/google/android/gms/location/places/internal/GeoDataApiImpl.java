/** Stand-in for Google Play services' GeoDataApi implementation (Places.GeoDataApi). */
package com.google.android.gms.location.places.internal;

import com.google.android.gms.location.places.GeoDataApi;

public final class GeoDataApiImpl implements GeoDataApi {
}
