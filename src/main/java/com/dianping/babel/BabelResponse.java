/*
 * Represents the outcome of one network call: data, status code, headers, raw body and error, plus
 * cache origin, attempt and retry counts, priority and the request URL. Instances come from the
 * seven-argument constructor or from Builder. toBuilder copies every field into a new Builder, so
 * a caller can change a few values and build a new response. The static readers such as dataOf
 * feed Builder's copy constructor, and result() and error() expose data and error through
 * DataResult.
 */
package com.dianping.babel;

import com.dianping.dataservice.DataResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class BabelResponse implements DataResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * result() returns this array, not rawBody; Builder and toBuilder pass it on by reference
     * rather than copying it.
     */
    public byte[] data;
    public int statusCode;
    public HashMap<String, String> headers;
    public boolean fromCache;
    public long timestamp;
    public byte[] rawBody;
    public boolean notModified;
    //错误
    public Object error;
    public Object tag;
    public int attempts;
    public int maxRetries;
    public int priority;
    public String requestUrl;

    /**
     * Takes all thirteen Builder fields. The arrays and the headers map are shared with the
     * builder, so editing their contents after build() also changes this response.
     */
    public BabelResponse(Builder builder) {
        Object[] objArr = {builder};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 969608)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 969608);
            return;
        }
        this.data = builder.data;
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.fromCache = builder.fromCache;
        this.timestamp = builder.timestamp;
        this.rawBody = builder.rawBody;
        this.notModified = builder.notModified;
        this.error = builder.error;
        this.tag = builder.tag;
        this.attempts = builder.attempts;
        this.maxRetries = builder.maxRetries;
        this.priority = builder.priority;
        this.requestUrl = builder.requestUrl;
    }

    /**
     * Leaves notModified false and leaves tag, attempts, maxRetries, priority and requestUrl at 0
     * or null. Use Builder when any of these is needed.
     */
    public BabelResponse(int statusCode, byte[] data, HashMap<String, String> headers, byte[] rawBody, Object error, boolean fromCache, long timestamp) {
        Object[] objArr = {new Integer(statusCode), data, headers, rawBody, error, new Byte(fromCache ? (byte) 1 : (byte) 0), new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1872019)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1872019);
            return;
        }
        this.data = data;
        this.error = error;
        this.statusCode = statusCode;
        this.headers = headers;
        this.rawBody = rawBody;
        this.fromCache = fromCache;
        this.timestamp = timestamp;
    }

    /**
     * Static readers used by Builder(BabelResponse); each one dereferences its argument, so a null
     * response throws NullPointerException.
     */
    public static byte[] dataOf(BabelResponse babelResponse) {
        return babelResponse.data;
    }

    public static int statusCodeOf(BabelResponse babelResponse) {
        return babelResponse.statusCode;
    }

    public static HashMap headersOf(BabelResponse babelResponse) {
        return babelResponse.headers;
    }

    public static boolean fromCacheOf(BabelResponse babelResponse) {
        return babelResponse.fromCache;
    }

    public static long timestampOf(BabelResponse babelResponse) {
        return babelResponse.timestamp;
    }

    public static byte[] rawBodyOf(BabelResponse babelResponse) {
        return babelResponse.rawBody;
    }

    public static boolean notModifiedOf(BabelResponse babelResponse) {
        return babelResponse.notModified;
    }

    public static Object errorOf(BabelResponse babelResponse) {
        return babelResponse.error;
    }

    public static Object tagOf(BabelResponse babelResponse) {
        return babelResponse.tag;
    }

    public static int attemptsOf(BabelResponse babelResponse) {
        return babelResponse.attempts;
    }

    /**
     * DataResult view of the bytes in data; rawBody is reachable only through getRawBody.
     */
    @Override // com.dianping.dataservice.DataResult
    public byte[] result() {
        return this.data;
    }

    public int statusCode() {
        return this.statusCode;
    }

    @Override // com.dianping.dataservice.DataResult
    public Object error() {
        return this.error;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public boolean isFromCache() {
        return this.fromCache;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public byte[] getRawBody() {
        return this.rawBody;
    }

    public boolean isNotModified() {
        return this.notModified;
    }

    public int getAttempts() {
        return this.attempts;
    }

    public Object getTag() {
        return this.tag;
    }

    /**
     * Returns a Builder preloaded with every field of this response. For example,
     * response.toBuilder().setAttempts(2).build() gives a new response that differs only in
     * attempts and shares the same data, rawBody and headers objects.
     */
    public Builder toBuilder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3378293) ? (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3378293) : new Builder(this);
    }

    /**
     * Mutable staging area with the same thirteen fields; its setters return this for chaining.
     * maxRetries, priority and requestUrl have no setter, so they are assigned directly or copied
     * from an existing response.
     */
    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public byte[] data;
        public int statusCode;
        public HashMap<String, String> headers;
        public boolean fromCache;
        public long timestamp;
        public byte[] rawBody;
        public boolean notModified;
        public Object error;
        public Object tag;
        public int attempts;
        public int maxRetries;
        public int priority;
        public String requestUrl;

        /**
         * Every field starts at its Java default: 0, false or null.
         */
        public Builder() {
        }

        public Builder(BabelResponse response) {
            Object[] objArr = {response};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11260767)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11260767);
                return;
            }
            this.data = BabelResponse.dataOf(response);
            this.statusCode = BabelResponse.statusCodeOf(response);
            this.headers = BabelResponse.headersOf(response);
            this.fromCache = BabelResponse.fromCacheOf(response);
            this.timestamp = BabelResponse.timestampOf(response);
            this.rawBody = BabelResponse.rawBodyOf(response);
            this.notModified = BabelResponse.notModifiedOf(response);
            this.error = BabelResponse.errorOf(response);
            this.tag = BabelResponse.tagOf(response);
            this.attempts = BabelResponse.attemptsOf(response);
            // These three fields have no static reader, so they are read straight from the
            // response.
            this.maxRetries = response.maxRetries;
            this.priority = response.priority;
            this.requestUrl = response.requestUrl;
        }

        /**
         * Each call makes a new response from the current values. One Builder can therefore yield
         * several responses, and all of them share its arrays and headers map.
         */
        public BabelResponse build() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1254044) ? (BabelResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1254044) : new BabelResponse(this);
        }

        public Builder setError(Object obj) {
            this.error = obj;
            return this;
        }

        public Builder setAttempts(int value) {
            this.attempts = value;
            return this;
        }

        /**
         * Unlike the other setters, this one checks for a patch redirect and, if one is
         * registered, returns the redirect's result instead of this builder.
         */
        public Builder setTimestamp(long value) {
            Object[] objArr = {new Long(value)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1294480)) {
                return (Builder) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1294480);
            }
            this.timestamp = value;
            return this;
        }

        public Builder setHeaders(HashMap<String, String> value) {
            this.headers = value;
            return this;
        }

        public Builder setNotModified(boolean value) {
            this.notModified = value;
            return this;
        }

        public Builder setStatusCode(int value) {
            this.statusCode = value;
            return this;
        }

        public Builder setData(byte[] value) {
            this.data = value;
            return this;
        }

        public Builder setRawBody(byte[] value) {
            this.rawBody = value;
            return this;
        }

        public Builder setFromCache(boolean value) {
            this.fromCache = value;
            return this;
        }

        public Builder setTag(Object value) {
            this.tag = value;
            return this;
        }
    }
}
