/** Stand-in for a lifecycle call that c.java queues until its delegate exists. */
package com.google.android.gms.a;

import com.google.android.gms.dynamic.LifecycleDelegate;

interface DeferredCall {
    // the lifecycle state the call brings the delegate to
    int getState();

    void run(LifecycleDelegate delegate);
}
