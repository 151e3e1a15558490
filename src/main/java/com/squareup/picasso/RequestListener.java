package com.squareup.picasso;

/**
 * Told when a load of model fails (a) or its resource is ready (b). Returning true tells the
 * loader that the listener has handled the result itself.
 */
public interface RequestListener<T, R> {
    boolean a(Exception e, T model, boolean isFirstResource);

    boolean b(R resource, T model, boolean isFromMemoryCache, boolean isFirstResource);
}
