// Stand-in for Google Maps' UiSettings: the map's controls and gestures, kept in fields.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean compass = true, zoomGestures = true, rotateGestures = true, mapToolbar = true, zoomControls = true;

    public void a(boolean enabled) {
        compass = enabled;
    }

    public void b(boolean enabled) {
        zoomGestures = enabled;
    }

    public void c(boolean enabled) {
        rotateGestures = enabled;
    }

    public void d(boolean enabled) {
        mapToolbar = enabled;
    }

    public void e(boolean enabled) {
        zoomControls = enabled;
    }
}
