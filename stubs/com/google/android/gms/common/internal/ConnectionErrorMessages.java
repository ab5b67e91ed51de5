/** Stand-in for Google Play services' error texts: basement's one message and the resolution buttons' words. */
package com.google.android.gms.common.internal;

import android.content.Context;

import com.google.android.gms.common.R;

public final class ConnectionErrorMessages {
    public static String getErrorMessage(Context context, int errorCode) {
        // errorCode is ignored here; Play services picks the message by code.
        return context.getString(R.string.common_google_play_services_unknown_issue,
                context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }

    // the resolution intent exists for 1 (missing), 2 (update required) and 3 (disabled)
    public static String getErrorDialogButtonMessage(Context context, int errorCode) {
        return errorCode == 1 ? "Install" : errorCode == 3 ? "Enable" : "Update";
    }
}
