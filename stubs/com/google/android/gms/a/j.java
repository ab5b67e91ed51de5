/** Stand-in for c.java's queued onResume call. */
package com.google.android.gms.a;

final class j implements k {
    j(c<?> helper) {
    }

    @Override
    public int a() {
        return 5;
    }

    @Override
    public void a(b_2 delegate) {
        delegate.b();
    }
}
