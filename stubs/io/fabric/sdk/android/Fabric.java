// Stand-in for Fabric: with(context, kits) starts each kit and keeps them.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    /** The instance the last with() call set up. */
    public static Fabric instance;
    public final Crashlytics[] kits;

    private Fabric(Crashlytics[] kits) {
        this.kits = kits;
    }

    /**
     * Every call restarts the kits and replaces instance; the real with() keeps its first
     * instance.
     */
    public static Fabric with(Context context, Crashlytics... kits) {
        for (Crashlytics kit : kits) {
            kit.start();
        }
        return instance = new Fabric(kits);
    }
}
