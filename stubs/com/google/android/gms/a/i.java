/** Stand-in for c.java's queued onStart call. */
package com.google.android.gms.a;

final class i implements k {
    i(c<?> helper) {
    }

    @Override
    public int a() {
        return 4;
    }

    @Override
    public void a(b_2 delegate) {
        delegate.a();
    }
}
