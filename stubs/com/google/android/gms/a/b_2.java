/** Stand-in for Google Play services' LifecycleDelegate: the delegate that c.java drives. */
package com.google.android.gms.a;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface b_2 {
    void a(Activity activity, Bundle options, Bundle savedInstanceState);

    void a(Bundle savedInstanceState);

    View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    void a();

    void b();

    void b(Bundle outState);

    void c();

    void d();

    void e();

    void f();

    void g();
}
