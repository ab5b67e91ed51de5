/** Stand-in for Google Play services' GeoData client type (the key type of Places.GEO_DATA_API). */
package com.google.android.gms.location.places.internal;

public final class GeoDataClientImpl {
}
