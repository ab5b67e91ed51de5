/** Stand-in for Google Play services' GeoDataApi type (Places.GeoDataApi). */
package com.google.android.gms.location.places;

/**
 * Declares no methods, unlike the real GeoDataApi, which offers getPlaceById and other lookups.
 */
public interface GeoDataApi {
}
