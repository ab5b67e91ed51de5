/** Stand-in for c.java's queued onInflate call. */
package com.google.android.gms.a;

import android.app.Activity;
import android.os.Bundle;

final class e implements k {
    private final Activity a;
    private final Bundle b;
    private final Bundle c;

    e(c<?> helper, Activity activity, Bundle options, Bundle savedInstanceState) {
        this.a = activity;
        this.b = options;
        this.c = savedInstanceState;
    }

    @Override
    public int a() {
        return 0;
    }

    @Override
    public void a(b_2 delegate) {
        delegate.a(a, b, c);
    }
}
