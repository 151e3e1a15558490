/*
 * Carries the outcome of one exchange: send fills statusCode, headers and result, or sets
 * statusCode -1 with an error on failure. isSuccess looks only at error and statusCode. newBuilder
 * starts from an existing response and shares its headers map and result array rather than copying
 * them. source and tunnel are not carried over, so a rebuilt response has both at 0.
 */
package com.dianping.nvnetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * The response of the network service: status code, headers, body bytes, and the error when the
 * request failed.
 */
public class Response {

    public final int statusCode;
    public final HashMap<String, String> headers;
    public final byte[] result;
    public final Object error;
    public final String url;
    /**
     * Taken as given by the builder; isSuccess does not read it.
     */
    public final boolean success;
    /** Where the response came from (8 https, 0 http) and the tunnel that carried it. */
    public int source;
    public int tunnel;

    public Response(Builder builder) {
        this.url = builder.url;
        this.success = builder.success;
        this.statusCode = builder.statusCode;
        this.headers = builder.headers;
        this.result = builder.result;
        this.error = builder.error;
    }

    public int statusCode() {
        return statusCode;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public byte[] result() {
        return result;
    }

    public Object error() {
        return error;
    }

    /**
     * True for a status code in [200, 300) with no error.
     */
    public boolean isSuccess() {
        // Example: 204 with no error is a success; 304, a 200 with an error set, and the -1 of a
        // failed send are not.
        return error == null && statusCode >= 200 && statusCode < 300;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /**
     * Builds a Response.
     */
    public static class Builder {
        public int statusCode;
        public HashMap<String, String> headers;
        public byte[] result;
        public Object error;
        public String url;
        public boolean success;

        public Builder() {
        }

        public Builder(Response response) {
            // Copies references only: the headers map and result array stay shared with the source
            // response.
            this.statusCode = response.statusCode;
            this.headers = response.headers;
            this.result = response.result;
            this.error = response.error;
            this.url = response.url;
            this.success = response.success;
        }

        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        /**
         * A HashMap argument resolves to this overload and is stored as is, not copied.
         */
        public Builder headers(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // Reached by any Map not statically typed as a HashMap; it is copied into a new
            // HashMap, so later changes by the caller do not show, and null stays null.
            this.headers = headers == null ? null : new HashMap<>(headers);
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder success(boolean success) {
            this.success = success;
            return this;
        }

        public Builder result(byte[] result) {
            this.result = result;
            return this;
        }

        public Builder error(Object error) {
            this.error = error;
            return this;
        }

        public Response build() {
            return new Response(this);
        }
    }
}
