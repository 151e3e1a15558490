/*
 * Base for GET requests whose results are cached on disk as JSON in a FileCacheStorage, with the
 * key being a hash of the URL the subclass supplies. save serializes a result into the storage,
 * read parses it back as getType(), and isCacheValid checks the cached file's age against the
 * expiry. Every storage call first sets the key, because the storage keeps whichever key was set
 * last. The expiry is 30 minutes unless setExpiry changes it.
 */
package com.sankuai.model;

import android.content.Context;
import android.net.Uri;

import com.sankuai.model.utils.TextUtils2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;

public abstract class CacheRequest<T> extends BaseRequest<T> {
    /**
     * default expiration period 30 minutes
     */
    public static final long DEFAULT_EXPIRY_MS = 30 * 60 * 1000L;
    public FileCacheStorage storage;

    public CacheRequest(Context context) {
        this.storage = new FileCacheStorage(context);
        setExpiry(DEFAULT_EXPIRY_MS);
    }

    @Override
    public void save(T result) {
        // A null result writes nothing, so any earlier cached file for this URL stays in place.
        if (result != null)
            storage.setKey(buildCacheKey(getUrl()))
                    .write(new ByteArrayInputStream(gson.toJson(result).getBytes()));
    }

    @Override
    public T read() throws IOException {
        InputStream input = null;
        try {
            storage.setKey(buildCacheKey(getUrl()));

            input = storage.get();
            // A missing or unreadable file yields null, which callers see as a cache miss rather
            // than an error.
            if (storage.exists() && input != null)
                return gson.fromJson(TextUtils2.readString(input), getType());
            else
                return null;
        }
        finally {
            if (input != null) {
                input.close();
            }
        }
    }

    public String buildCacheKey(String url) {
        return TextUtils2.hash(url);
    }

    public CacheRequest<T> setExpiry(long expiryMillis) {
        storage.setExpiry(expiryMillis);
        return this;
    }

    @Override
    public HttpUriRequest createRequest() {
        return new HttpGet(getUrl());
    }

    @Override
    public abstract String getUrl();

    @Override
    public Uri getUri() {
        return null;
    }

    @Override
    public boolean isCacheValid() {
        // Setting the key here as well keeps the check from using a key left over from another
        // request.
        return !storage.setKey(buildCacheKey(getUrl())).isExpired();
    }

}
