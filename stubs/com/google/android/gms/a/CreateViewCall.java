/** Stand-in for c.java's queued onCreateView call: the frame shows the delegate's view. */
package com.google.android.gms.a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.LifecycleDelegate;

final class CreateViewCall implements DeferredCall {
    private final FrameLayout frame;
    private final LayoutInflater inflater;
    private final ViewGroup container;
    private final Bundle savedInstanceState;

    CreateViewCall(c<?> helper, FrameLayout frame, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.frame = frame;
        this.inflater = inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public int getState() {
        return 2;
    }

    @Override
    public void run(LifecycleDelegate delegate) {
        frame.removeAllViews();
        frame.addView(delegate.onCreateView(inflater, container, savedInstanceState));
    }
}
