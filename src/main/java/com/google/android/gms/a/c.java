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

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.ConnectionErrorMessages;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.google.android.gms.dynamic.OnDelegateCreatedListener;

import java.util.LinkedList;

/**
 * Holds the delegate. Until it exists, lifecycle callbacks wait in pendingCalls and saved state is
 * merged into savedState, so both can be replayed once it is created.
 */
public abstract class c<T extends LifecycleDelegate> {
    LinkedList<DeferredCall> pendingCalls;
    T delegate;
    Bundle savedState;
    private final OnDelegateCreatedListener<T> onDelegateCreatedListener = new DelegateCreatedListener<>(this);

    // Drops queued callbacks from the tail while their state is at least the given one.
    private final void popPendingCalls(int state) {
        while (!this.pendingCalls.isEmpty() && this.pendingCalls.getLast().getState() >= state) {
            this.pendingCalls.removeLast();
        }
    }

    // Runs the callback at once when the delegate exists; otherwise queues it, keeps the bundle and asks for the delegate.
    private final void runOrQueue(Bundle savedInstanceState, DeferredCall callback) {
        if (this.delegate != null) {
            callback.run(this.delegate);
        } else {
            if (this.pendingCalls == null) {
                this.pendingCalls = new LinkedList<>();
            }
            this.pendingCalls.add(callback);
            if (savedInstanceState != null) {
                if (this.savedState == null) {
                    // The first bundle is cloned, so later changes to the caller's bundle don't
                    // reach savedState. Later bundles are merged in, and their keys overwrite older ones.
                    this.savedState = (Bundle) savedInstanceState.clone();
                } else {
                    this.savedState.putAll(savedInstanceState);
                }
            }
            // Asks for the delegate again each time a callback is queued.
            createDelegate(this.onDelegateCreatedListener);
        }
    }

    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle arguments) {
        FrameLayout frameLayout = new FrameLayout(inflater.getContext());
        runOrQueue(arguments, new CreateViewCall(this, frameLayout, inflater, viewGroup, arguments));
        // If the delegate is still missing after queuing, the frame gets the fallback views
        // instead.
        if (this.delegate == null) {
            handleGooglePlayUnavailable(frameLayout);
        }
        return frameLayout;
    }

    public final T getDelegate() {
        return this.delegate;
    }

    public final void onInflate(Activity activity, Bundle options, Bundle arguments) {
        runOrQueue(arguments, new InflateCall(this, activity, options, arguments));
    }

    public final void onCreate(Bundle bundle) {
        runOrQueue(bundle, new CreateCall(this, bundle));
    }

    /**
     * Builds the fallback view from the error code. The button is added only when an intent exists
     * for that code.
     */
    protected void handleGooglePlayUnavailable(FrameLayout frameLayout) {
        GoogleApiAvailabilityLight instance = GoogleApiAvailabilityLight.getInstance();
        Context context = frameLayout.getContext();
        int errorCode = instance.isGooglePlayServicesAvailable(context);
        String message = ConnectionErrorMessages.getErrorMessage(context, errorCode);
        String buttonText = ConnectionErrorMessages.getErrorDialogButtonMessage(context, errorCode);
        LinearLayout linearLayout = new LinearLayout(frameLayout.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        frameLayout.addView(linearLayout);
        TextView textView = new TextView(frameLayout.getContext());
        textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(message);
        linearLayout.addView(textView);
        Intent intent = instance.getErrorResolutionIntent(context, errorCode, null);
        if (intent != null) {
            Button button = new Button(context);
            button.setId(android.R.id.button1);
            button.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            button.setText(buttonText);
            linearLayout.addView(button);
            button.setOnClickListener(new ResolutionClickListener(context, intent));
        }
    }

    protected abstract void createDelegate(OnDelegateCreatedListener<T> creator);

    /**
     * Queues with no bundle, so savedState is left unchanged.
     */
    public final void onStart() {
        runOrQueue(null, new StartCall(this));
    }

    /**
     * Without a delegate, the held bundle is passed on so that queued state isn't lost.
     */
    public final void onSaveInstanceState(Bundle outState) {
        if (this.delegate != null) {
            this.delegate.onSaveInstanceState(outState);
        } else if (this.savedState != null) {
            outState.putAll(this.savedState);
        }
    }

    public final void onResume() {
        runOrQueue(null, new ResumeCall(this));
    }

    public final void onPause() {
        if (this.delegate != null) {
            this.delegate.onPause();
        } else {
            // With no delegate, this drops queued callbacks whose state is 5 or more. onStop,
            // onDestroyView and onDestroy do the same with 4, 2 and 1.
            popPendingCalls(5);
        }
    }

    public final void onStop() {
        if (this.delegate != null) {
            this.delegate.onStop();
        } else {
            popPendingCalls(4);
        }
    }

    public final void onDestroyView() {
        if (this.delegate != null) {
            this.delegate.onDestroyView();
        } else {
            popPendingCalls(2);
        }
    }

    public final void onDestroy() {
        if (this.delegate != null) {
            this.delegate.onDestroy();
        } else {
            popPendingCalls(1);
        }
    }

    /**
     * Does nothing when there is no delegate; nothing is queued.
     */
    public final void onLowMemory() {
        if (this.delegate != null) {
            this.delegate.onLowMemory();
        }
    }
}
