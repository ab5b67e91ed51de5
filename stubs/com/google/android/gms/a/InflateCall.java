/** Stand-in for c.java's queued onInflate call. */
package com.google.android.gms.a;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

final class InflateCall implements DeferredCall {
    private final Activity activity;
    private final Bundle options;
    private final Bundle savedInstanceState;

    InflateCall(c<?> helper, Activity activity, Bundle options, Bundle savedInstanceState) {
        this.activity = activity;
        this.options = options;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public int getState() {
        return 0;
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.onInflate(activity, options, savedInstanceState);
    }
}
