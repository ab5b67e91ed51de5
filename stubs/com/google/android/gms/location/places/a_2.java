/** Stand-in for Google Play services' GeoDataApi type (Places.c). */
package com.google.android.gms.location.places;

public interface a_2 {
}
