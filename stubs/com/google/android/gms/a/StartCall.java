/** Stand-in for c.java's queued onStart call. */
package com.google.android.gms.a;

import com.google.android.gms.dynamic.LifecycleDelegate;

final class StartCall implements DeferredCall {
    StartCall(c<?> helper) {
    }

    @Override
    public int getState() {
        return 4;
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.onStart();
    }
}
