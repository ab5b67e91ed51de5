/** Stand-in for the fallback view's button listener: starts the resolution intent. */
package com.google.android.gms.a;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class h implements View.OnClickListener {
    private final Context a;
    private final Intent b;

    h(Context context, Intent intent) {
        this.a = context;
        this.b = intent;
    }

    @Override
    public void onClick(View view) {
        try {
            a.startActivity(b);
        } catch (ActivityNotFoundException ex) {
            Log.e("DeferredLifecycleHelper", "Failed to start resolution intent", ex);
        }
    }
}
