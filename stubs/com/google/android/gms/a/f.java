/** Stand-in for c.java's queued onCreate call. */
package com.google.android.gms.a;

import android.os.Bundle;

final class f implements k {
    private final Bundle a;

    f(c<?> helper, Bundle savedInstanceState) {
        this.a = savedInstanceState;
    }

    @Override
    public int a() {
        return 1;
    }

    @Override
    public void a(b_2 delegate) {
        delegate.a(a);
    }
}
