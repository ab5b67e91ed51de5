// Stand-in for Google Maps' UiSettings: the map's controls and gestures, kept in fields.
package com.google.android.gms.maps;

public final class UiSettings {
    public boolean compass = true, zoomGestures = true, rotateGestures = true, mapToolbar = true, zoomControls = true;

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
