// Stand-in for Google Maps' CameraUpdate: a camera change that GoogleMap applies to its state.
package com.google.android.gms.maps;

/**
 * An interface with apply here, where the real CameraUpdate is an opaque class.
 */
public interface CameraUpdate {
    void apply(GoogleMap map);
}
