// Stand-in for Crashlytics: once started, uncaught exceptions are logged, then handed to the previous handler.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler previous;

    /** Installs this kit as the default handler, unless a kit already is (one per process). */
    public void start() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
        if (!(previous instanceof Crashlytics)) {
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("Crashlytics", "Crash in thread " + thread.getName(), e);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
