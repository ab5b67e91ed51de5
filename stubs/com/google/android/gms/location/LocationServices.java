// Stand-in for Google Play services' LocationServices: the location API and its fused provider.
package com.google.android.gms.location;

import com.google.android.gms.common.api.a_2;

public class LocationServices {
    public static final a_2<a_2.a_3> API = new a_2<>("LocationServices.API", null, new a_2.g<>());
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
