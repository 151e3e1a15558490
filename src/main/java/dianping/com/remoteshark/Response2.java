/*
 * Carries the outcome of a request: status, headers, raw and body bytes, error details, timing,
 * cache flag and the transport scheme and channel codes. Instances are made through
 * ResponseBuilder, and toBuilder copies a response back into a builder for changes. Static
 * accessors mirror the instance getters. getSchemeName and getChannelName turn the numeric codes
 * into short labels.
 */
package dianping.com.remoteshark;

import java.util.HashMap;

/**
 * HTTP response.
 */
public class Response2 {
    /**
     * Scheme codes read by getSchemeName; 2 and 5 to 7 have no constant and map to "?".
     */
    public static final int SCHEME_HTTP = 0;
    public static final int SCHEME_TUNNEL = 1;
    public static final int SCHEME_UTN = 3;
    public static final int SCHEME_WNS = 4;
    /**
     * 0x8 is decimal 8, the value getSchemeName maps to "https".
     */
    public static final int SCHEME_HTTPS = 0x8;

    public static final int CHANNEL_HTTP_SHARK = 3;
    public static final int CHANNEL_CIP = 2;
    public static final int CHANNEL_WNS = 4;

    public String url;
    public byte[] rawBytes;
    public byte[] bodyBytes;
    public int statusCode;
    public String reason;
    public String errorMessage;
    public HashMap<String, String> responseHeaders;
    public boolean fromCache;
    public boolean successful;
    public Object attachment;
    public Object owner;
    public int errorCode;
    public long elapsedMillis;

    public int scheme;
    /**
     * The constructor overwrites this default with the builder's channel, which starts at 0 unless
     * the public field is set directly.
     */
    public int channel = CHANNEL_CIP;

    /**
     * Copies each builder field by reference, so byte arrays, the header map and the attachment
     * are shared with the builder rather than cloned.
     */
    public Response2(ResponseBuilder builder) {
        this.rawBytes = builder.rawBytes;
        this.statusCode = builder.statusCode;
        this.reason = builder.reason;
        this.responseHeaders = builder.responseHeaders;
        this.successful = builder.successful;
        this.elapsedMillis = builder.elapsedMillis;
        this.bodyBytes = builder.bodyBytes;
        this.fromCache = builder.fromCache;
        this.attachment = builder.attachment;
        this.owner = builder.owner;
        this.errorCode = builder.errorCode;
        this.channel = builder.channel;
        this.scheme = builder.scheme;
        this.errorMessage = builder.errorMessage;
        this.url = builder.url;
    }

    /**
     * Mutable builder with chained setters. reason, errorMessage, channel and scheme have no
     * setter and must be assigned through their public fields.
     */
    public static final class ResponseBuilder {
        public int errorCode;
        public int statusCode;
        public String url;
        public String reason;
        public byte[] rawBytes;
        public byte[] bodyBytes;
        public String errorMessage;
        public HashMap<String, String> responseHeaders;
        public boolean fromCache;
        public boolean successful;
        public Object attachment;
        public Object owner;
        public long elapsedMillis;
        public int channel;
        public int scheme;

        public ResponseBuilder() {
        }

        /**
         * Seeds every field from an existing response, keeping the same array and map references.
         */
        public ResponseBuilder(Response2 response) {
            this.rawBytes = response.rawBytes;
            this.statusCode = response.statusCode;
            this.responseHeaders = response.responseHeaders;
            this.successful = response.successful;
            this.elapsedMillis = response.elapsedMillis;
            this.bodyBytes = response.bodyBytes;
            this.fromCache = response.fromCache;
            this.attachment = response.attachment;
            this.owner = response.owner;
            this.errorCode = response.errorCode;
            this.scheme = response.scheme;
            this.channel = response.channel;
            this.reason = response.reason;
            this.errorMessage = response.errorMessage;
            this.url = response.url;
        }

        public ResponseBuilder setAttachment(Object attachment) {
            this.attachment = attachment;
            return this;
        }

        public ResponseBuilder setBodyBytes(byte[] bodyBytes) {
            this.bodyBytes = bodyBytes;
            return this;
        }

        public ResponseBuilder setElapsedMillis(long elapsedMillis) {
            this.elapsedMillis = elapsedMillis;
            return this;
        }

        public ResponseBuilder setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public ResponseBuilder setFromCache(boolean fromCache) {
            this.fromCache = fromCache;
            return this;
        }

        public ResponseBuilder setOwner(Object owner) {
            this.owner = owner;
            return this;
        }

        public ResponseBuilder setRawBytes(byte[] rawBytes) {
            this.rawBytes = rawBytes;
            return this;
        }

        public ResponseBuilder setResponseHeaders(HashMap<String, String> responseHeaders) {
            this.responseHeaders = responseHeaders;
            return this;
        }

        public ResponseBuilder setSuccessful(boolean successful) {
            this.successful = successful;
            return this;
        }

        public ResponseBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ResponseBuilder setStatusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Response2 build() {
            return new Response2(this);
        }
    }

    /**
     * Static accessors read the given response's fields directly and throw NullPointerException on
     * a null argument.
     */
    public static byte[] getRawBytes(Response2 response) {
        return response.rawBytes;
    }

    public static int getStatusCode(Response2 response) {
        return response.statusCode;
    }

    public static String getUrl(Response2 response) {
        return response.url;
    }

    public static HashMap getResponseHeaders(Response2 response) {
        return response.responseHeaders;
    }

    public static boolean isSuccessful(Response2 response) {
        return response.successful;
    }

    public static long getElapsedMillis(Response2 response) {
        return response.elapsedMillis;
    }

    public static byte[] getBodyBytes(Response2 response) {
        return response.bodyBytes;
    }

    public static boolean isFromCache(Response2 response) {
        return response.fromCache;
    }

    public static Object getAttachment(Response2 response) {
        return response.attachment;
    }

    public static Object getOwner(Response2 response) {
        return response.owner;
    }

    public static int getErrorCode(Response2 response) {
        return response.errorCode;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public HashMap<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    /**
     * Starts a builder preloaded with this response's values, so a changed copy can be built
     * without touching this instance.
     */
    public ResponseBuilder toBuilder() {
        return new ResponseBuilder(this);
    }

    public String getUrl() {
        return url;
    }

    public byte[] getBodyBytes() {
        return bodyBytes;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public Object getOwner() {
        return owner;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getAttachment() {
        return attachment;
    }

    /**
     * Maps the scheme code to a label, for example 8 gives "https" and 1 gives "tunnel". Any code
     * without a constant, such as 2, gives "?".
     */
    public String getSchemeName() {
        String schemeName;
        switch (scheme) {
            case SCHEME_HTTP:
                schemeName = "http";
                break;
            case SCHEME_TUNNEL:
                schemeName = "tunnel";
                break;
            case SCHEME_UTN:
                schemeName = "utn";
                break;
            case SCHEME_WNS:
                schemeName = "wns";
                break;
            case SCHEME_HTTPS:
                schemeName = "https";
                break;
            default:
                schemeName = "?";
        }

        return schemeName;
    }

    /**
     * Maps the channel code to a label, for example 3 gives "http(shark)". Codes 0 and 1 have no
     * constant and give "?", which is what a response built without setting the builder's channel
     * field reports.
     */
    public String getChannelName() {
        String channelName;
        switch (channel) {
            case CHANNEL_CIP:
                channelName = "cip";
                break;
            case CHANNEL_HTTP_SHARK:
                channelName = "http(shark)";
                break;
            case CHANNEL_WNS:
                channelName = "wns";
                break;
            default:
                channelName = "?";
        }

        return channelName;
    }
}
