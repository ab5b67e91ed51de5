/** Stand-in for Google Play services' error resolution intent lookup, handing on to GoogleApiAvailabilityLight. */
package com.google.android.gms.common;

import android.content.Context;
import android.content.Intent;

public final class h {
    public static Intent a(Context context, int errorCode, String tag) {
        return GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent(context, errorCode, tag);
    }
}
