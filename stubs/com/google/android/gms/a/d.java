/** Stand-in for c.java's delegate listener: keeps the delegate and replays the queued calls on it. */
package com.google.android.gms.a;

final class d<T extends b_2> implements n<T> {
    private final c<T> a;

    d(c<T> helper) {
        this.a = helper;
    }

    @Override
    public void a(T delegate) {
        a.a = delegate;
        for (k call : a.c) {
            call.a(delegate);
        }
        a.c.clear();
        a.b = null;
    }
}
