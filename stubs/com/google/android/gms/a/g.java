/** Stand-in for c.java's queued onCreateView call: the frame shows the delegate's view. */
package com.google.android.gms.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class g implements k {
    private final FrameLayout a;
    private final LayoutInflater b;
    private final ViewGroup c;
    private final Bundle d;

    g(c<?> helper, FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.a = frame;
        this.b = inflater;
        this.c = container;
        this.d = savedInstanceState;
    }

    @Override
    public int a() {
        return 2;
    }

    @Override
    public void a(b_2 delegate) {
        a.removeAllViews();
        a.addView(delegate.a(b, c, d));
    }
}
