/** Stand-in for a lifecycle call that c.java queues until its delegate exists. */
package com.google.android.gms.a;

interface k {
    // the lifecycle state the call brings the delegate to
    int a();

    void a(b_2 delegate);
}
