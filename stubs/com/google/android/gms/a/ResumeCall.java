/** Stand-in for c.java's queued onResume call. */
package com.google.android.gms.a;

import com.google.android.gms.dynamic.LifecycleDelegate;

final class ResumeCall implements DeferredCall {
    ResumeCall(c<?> helper) {
    }

    @Override
    public int getState() {
        return 5;
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        delegate.onResume();
    }
}
