package com.sankuai.model;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * A request whose result of type T is parsed from JSON with the Gson of ServiceRegistry, and
 * that a subclass may keep in a local cache (save / read / isCacheValid).
 */
public abstract class BaseRequest<T> {

    public Gson gson;

    public BaseRequest() {
        GsonProvider2 provider = ServiceRegistry.getInstance().getGsonProvider();
        this.gson = provider != null ? provider.get() : new Gson();
    }

    public abstract String getUrl();

    public abstract Uri getUri();

    public abstract HttpUriRequest createRequest();

    /**
     * The type T as the subclass fixed it, for example List&lt;Deal&gt; for a
     * BaseRequest&lt;List&lt;Deal&gt;&gt;.
     */
    public Type getType() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz.getSuperclass() != Object.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
            clazz = clazz.getSuperclass();
        }
        return Object.class;
    }

    public T convertData(JsonElement element) throws IOException {
        return gson.fromJson(element, getType());
    }

    /** Keeps the result locally; nothing is kept by default. */
    public void save(T result) {
    }

    /** The locally kept result, or null when there is none. */
    public T read() throws IOException {
        return null;
    }

    public boolean isCacheValid() {
        return false;
    }
}
