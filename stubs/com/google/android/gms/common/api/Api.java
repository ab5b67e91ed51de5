package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api type: a named API with its client builder and client key,
 * handed to GoogleApiClient.Builder.addApi.
 */
public final class Api<O extends Api.ApiOptions> {
    public final String name;
    public final AbstractClientBuilder<?, O> builder;
    public final ClientKey<?> key;

    public <C> Api(String name, AbstractClientBuilder<C, O> builder, ClientKey<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public interface ApiOptions {
        /** Options that are required. */
        interface HasOptions extends ApiOptions {
        }
    }

    /**
     * Empty here; Play services' builder declares buildClient to create the client.
     */
    public abstract static class AbstractClientBuilder<C, O> {
    }

    public static final class ClientKey<C> {
    }
}
