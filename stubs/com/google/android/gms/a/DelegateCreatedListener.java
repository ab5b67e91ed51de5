/** Stand-in for c.java's delegate listener: keeps the delegate and replays the queued calls on it. */
package com.google.android.gms.a;

import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;

final class DelegateCreatedListener<T extends LifecycleDelegate> implements OnDelegateCreatedListener<T> {
    private final c<T> helper;

    DelegateCreatedListener(c<T> helper) {
        this.helper = helper;
    }

    @Override
    public void onDelegateCreated(T delegate) {
        helper.delegate = delegate;
        for (DeferredCall call : helper.pendingCalls) {
            call.run(delegate);
        }
        helper.pendingCalls.clear();
        helper.savedState = null;
    }
}
