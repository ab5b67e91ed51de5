/** Stand-in for c.java's queued onCreate call. */
package com.google.android.gms.a;

import android.os.Bundle;

import com.google.android.gms.dynamic.LifecycleDelegate;

final class CreateCall implements DeferredCall {
    private final Bundle savedInstanceState;

    CreateCall(c<?> helper, Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public int getState() {
        return 1;
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.onCreate(savedInstanceState);
    }
}
