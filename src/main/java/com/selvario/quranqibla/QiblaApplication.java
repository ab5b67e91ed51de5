package com.selvario.quranqibla;

import android.app.Application;

import b.a.a.a.c;

public class QiblaApplication extends Application
{

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Runs once per process, before any activity is created.
        c.a(this, new com.a.a.a_2());
    }
}
