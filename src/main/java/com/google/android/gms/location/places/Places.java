/*
 * Holds the shared Places entry points: two Api descriptors, each built from a name, a client
 * builder and a ClientKey, plus one GeoDataApi and one PlaceDetectionApi instance. The static
 * block creates both keys before the Api constructors that take them, so neither key is still null
 * when passed. Nothing is created lazily; all six values exist as soon as the class loads.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.location.places.internal.GeoDataApiImpl;
import com.google.android.gms.location.places.internal.GeoDataClientBuilder;
import com.google.android.gms.location.places.internal.GeoDataClientImpl;
import com.google.android.gms.location.places.internal.PlaceDetectionApiImpl;
import com.google.android.gms.location.places.internal.PlaceDetectionClientBuilder;
import com.google.android.gms.location.places.internal.PlaceDetectionClientImpl;

/**
 * Every field is set once in the static block when the class loads, then shared.
 */
public class Places {
    /**
     * Only the static block writes this key, and LibraryPiecesTest checks that the two Api objects
     * end up holding different key instances.
     */
    private static Api.ClientKey<GeoDataClientImpl> geoDataClientKey;
    public static final Api<PlacesOptions> GEO_DATA_API;
    public static final GeoDataApi GeoDataApi;
    private static Api.ClientKey<PlaceDetectionClientImpl> placeDetectionClientKey;
    public static final Api<PlacesOptions> PLACE_DETECTION_API;
    public static final PlaceDetectionApi PlaceDetectionApi;

    static {
        geoDataClientKey = new Api.ClientKey<>();
        placeDetectionClientKey = new Api.ClientKey<>();
        // Each API is paired with its own key object under a fixed name, so the two APIs use
        // distinct keys.
        GEO_DATA_API = new Api<>("Places.GEO_DATA_API", new GeoDataClientBuilder(), geoDataClientKey);
        PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API", new PlaceDetectionClientBuilder(), placeDetectionClientKey);
        GeoDataApi = new GeoDataApiImpl();
        PlaceDetectionApi = new PlaceDetectionApiImpl();
    }
}
