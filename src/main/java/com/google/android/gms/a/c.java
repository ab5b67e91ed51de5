package com.google.android.gms.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.ay;

import java.util.LinkedList;

/**
 * Holds the delegate a. Until a exists, lifecycle callbacks wait in c and saved state is merged
 * into b, so both can be replayed once it is created.
 */
public abstract class c<T extends b_2> {
    LinkedList<k> c;
    T a;
    Bundle b;
    private final n<T> d_3 = new d(this);

    // Drops queued callbacks from the tail while their a() value is at least the given one.
    private final void a(int i) {
        while (!this.c.isEmpty() && this.c.getLast().a() >= i) {
            this.c.removeLast();
        }
    }

    // Runs the callback at once when the delegate exists; otherwise queues it, keeps the bundle and asks for the delegate.
    private final void a(Bundle savedInstanceState, k callback) {
        if (this.a != null) {
            callback.a(this.a);
        } else {
            if (this.c == null) {
                this.c = new LinkedList<>();
            }
            this.c.add(callback);
            if (savedInstanceState != null) {
                if (this.b == null) {
                    // The first bundle is cloned, so later changes to the caller's bundle don't
                    // reach b. Later bundles are merged in, and their keys overwrite older ones.
                    this.b = (Bundle) savedInstanceState.clone();
                } else {
                    this.b.putAll(savedInstanceState);
                }
            }
            // Asks for the delegate again each time a callback is queued.
            a(this.d_3);
        }
    }

    public final View a(LayoutInflater inflater, ViewGroup viewGroup, Bundle arguments) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        a(arguments, new g(this, frameLayout, inflater, viewGroup, arguments));
        // If the delegate is still missing after queuing, the frame gets the fallback views
        // instead.
        if (this.a == null) {
            a(frameLayout);
        }
        return frameLayout;
    }

    public final T a() {
        return this.a;
    }

    public final void a(Activity activity, Bundle options, Bundle arguments) {
        a(arguments, new e(this, activity, options, arguments));
    }

    public final void a(Bundle bundle) {
        a(bundle, new f(this, bundle));
    }

    /**
     * Builds the fallback view from the error code. The button is added only when an intent exists
     * for that code.
     */
    protected void a(FrameLayout frameLayout) {
        com.google.android.gms.common.a_2 instance = com.google.android.gms.common.a_2.a();
        Context context = frameLayout.getContext();
        int errorCode = instance.a(context);
        String message = ay.c(context, errorCode);
        String buttonText = ay.e(context, errorCode);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        // An orientation of 1 is vertical, and -2 is WRAP_CONTENT.
        linearLayout.setOrientation(1);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        textView.setText(message);
        linearLayout.addView(textView);
        Intent intent = com.google.android.gms.common.h.a(context, errorCode, null);
        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new h(context, intent));
        }
    }

    protected abstract void a(n<T> creator);

    /**
     * Queues with no bundle, so b is left unchanged.
     */
    public final void b() {
        a(null, new i(this));
    }

    /**
     * Without a delegate, the held bundle is passed on so that queued state isn't lost.
     */
    public final void b(Bundle outState) {
        if (this.a != null) {
            this.a.b(outState);
        } else if (this.b != null) {
            outState.putAll(this.b);
        }
    }

    public final void c() {
        a(null, new j(this));
    }

    public final void d() {
        if (this.a != null) {
            this.a.c();
        } else {
            // With no delegate, this drops queued callbacks whose a() is 5 or more. e, f and g do
            // the same with 4, 2 and 1.
            a(5);
        }
    }

    public final void e() {
        if (this.a != null) {
            this.a.d();
        } else {
            a(4);
        }
    }

    public final void f() {
        if (this.a != null) {
            this.a.e();
        } else {
            a(2);
        }
    }

    public final void g() {
        if (this.a != null) {
            this.a.f();
        } else {
            a(1);
        }
    }

    /**
     * Does nothing when there is no delegate; nothing is queued.
     */
    public final void h() {
        if (this.a != null) {
            this.a.g();
        }
    }
}
