package com.squareup.picasso.load.data;

/**
 * Fetches the data of one model for the loader: i loads it, a cleans up after loading, cancel
 * stops a load in progress, getId names the data for the caches.
 */
public interface a<T> {

    void a();

    void cancel();

    String getId();

    T i() throws Exception;
}
