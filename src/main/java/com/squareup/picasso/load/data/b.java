package com.squareup.picasso.load.data;

/**
 * Makes the fetcher for a model of type M at the requested size.
 */
public interface b<M, T> {

    DataFetcher<T> a(M model, int requestedWidth, int requestedHeight);
}
