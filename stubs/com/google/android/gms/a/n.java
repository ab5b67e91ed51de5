/** Stand-in for Google Play services' OnDelegateCreatedListener. */
package com.google.android.gms.a;

public interface n<T extends b_2> {
    void a(T delegate);
}
