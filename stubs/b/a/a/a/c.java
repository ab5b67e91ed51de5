// Stand-in for Fabric: a(context, kits) (with) starts each kit and keeps them.
package b.a.a.a;

import android.content.Context;

import com.a.a.a_2;

public class c {
    /** The instance the last a() call set up. */
    public static c instance;
    public final a_2[] kits;

    private c(a_2[] kits) {
        this.kits = kits;
    }

    public static c a(Context context, a_2... kits) {
        for (a_2 kit : kits) {
            kit.start();
        }
        return instance = new c(kits);
    }
}
