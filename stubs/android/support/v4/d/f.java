/** Stand-in for the support library's TextUtilsCompat, as e.java calls it. */
package android.support.v4.d;

import android.support.v4.text.TextUtilsCompat;

import java.util.Locale;

public final class f {
    public static int a(Locale locale) {
        return TextUtilsCompat.getLayoutDirectionFromLocale(locale);
    }
}
