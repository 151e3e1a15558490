package com.squareup.picasso.load.data;

/**
 * Fetches the data of one model for the loader: loadData loads it, cleanup cleans up after
 * loading, cancel stops a load in progress, getId names the data for the caches.
 */
public interface DataFetcher<T> {

    void cleanup();

    void cancel();

    String getId();

    T loadData() throws Exception;
}
