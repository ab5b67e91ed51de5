/** Stand-in for Google Play services' GeoData client type (the key type of Places.a). */
package com.google.android.gms.location.places.internal;

public final class q {
}
