/*
 * Starts Crashlytics crash reporting through Fabric once, when the application process is created
 * and before any activity starts.
 */
package com.selvario.quranqibla;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class QiblaApplication extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
    }
}
