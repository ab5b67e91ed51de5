/*
 * Shared int constants for directions. TURN_RIGHT and TURN_LEFT alias RIGHT and LEFT, so values
 * from either set compare equal.
 */
package com.selvario.quranqibla.utils;

/**
 * Direction modes: AROverlayView reports them under the TURN_ names (and 3 for a target ahead),
 * QiblaARActivity reads them as arrows to show.
 */
public final class Modes {
    public static final int RIGHT = 1;
    public static final int LEFT = 2;
    public static final int NONE = 3;
    public static final int BOTH = 4;
    public static final int TURN_RIGHT = RIGHT;
    public static final int TURN_LEFT = LEFT;
}
