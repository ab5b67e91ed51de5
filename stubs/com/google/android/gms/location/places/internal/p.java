/** Stand-in for Google Play services' GeoDataApi implementation (Places.c). */
package com.google.android.gms.location.places.internal;

public final class p implements com.google.android.gms.location.places.a_2 {
}
