package com.squareup.picasso.load.data;

/**
 * Makes the fetcher for a model of type M at the requested size.
 */
public interface ModelLoader<M, T> {

    DataFetcher<T> getResourceFetcher(M model, int requestedWidth, int requestedHeight);
}
