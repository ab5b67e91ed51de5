/** Stand-in for Google Play services' GoogleApiAvailability, handing on to GoogleApiAvailabilityLight. */
package com.google.android.gms.common;

import android.content.Context;

public class a_2 {
    private static final a_2 a = new a_2();

    public static a_2 a() {
        return a;
    }

    public int a(Context context) {
        return GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context);
    }
}
