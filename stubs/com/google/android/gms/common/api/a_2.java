package com.google.android.gms.common.api;

/**
 * Stand-in for Google Play services' Api type: a named API with its client builder and client key,
 * handed to GoogleApiClient.Builder.addApi. Nested types keep the names their callers use: a_3 is
 * the options type (c: options that are required), a the client builder, g the client key.
 */
public final class a_2<O extends a_2.a_3> {
    public final String name;
    public final a<?, O> builder;
    public final g<?> key;

    public <C> a_2(String name, a<C, O> builder, g<C> key) {
        this.name = name;
        this.builder = builder;
        this.key = key;
    }

    public interface a_3 {
        interface c extends a_3 {
        }
    }

    public abstract static class a<C, O> {
    }

    public static final class g<C> {
    }
}
