/*
 * Describes one outgoing HTTP request: URL, method, headers, body stream, timeouts, TLS settings,
 * priority and retry flag. A request is built either through the public constructors or through
 * the nested RequestBuilder, and toBuilder turns it back into a builder for edits. Builder and
 * request pass the same header map and body stream along without copying them, so a change through
 * one shows up in the other. Static accessors mirror the instance getters for callers that hold
 * only a Request2 reference.
 */
package dianping.com.remoteshark;

import java.io.InputStream;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

public class Request2 {
    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    public static final String METHOD_PUT = "PUT";
    public static final String METHOD_DELETE = "DELETE";
    public static final String METHOD_HEAD = "HEAD";
    public static final String METHOD_OPTIONS = "OPTIONS";

    public String url;
    public String host;
    public String method;
    public HashMap<String, String> headers;
    public InputStream body;
    public int timeout;
    @Deprecated
    public boolean noPriority;
    public boolean followRedirects;
    public boolean keepAlive;
    public String encoding;
    @Deprecated
    public Proxy proxy;
    public HostnameVerifier hostnameVerifier;
    /**
     * The priority starts at 100, the top of the 0 to 100 range that RequestBuilder.setPriority
     * enforces.
     */
    public int priority = 100;
    public SSLSocketFactory sslSocketFactory;
    public Object userData;
    public String requestId;
    public boolean retryable;

    /**
     * The method is stored as given. Host stays null, and followRedirects, keepAlive and retryable
     * stay false, so this path does not get the builder's keepAlive default of true.
     */
    public Request2(String url, String method, HashMap<String, String> headers, int timeout, InputStream body, boolean noPriority) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.timeout = timeout;
        this.body = body;
        this.noPriority = noPriority;
    }

    /**
     * Returns true only when there is a body and some header whose key equals Content-Type
     * (ignoring case) has a lowercased value containing one of three types. For example,
     * "Application/JSON; charset=utf-8" matches, while "multipart/form-data" is skipped by
     * continue and the method returns false if no other header matches.
     */
    public boolean isFormBody() {
        if (this.body == null) {
            return false;
        }
        String st;
        if (this.headers != null) {
            Iterator<String> it = this.headers.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                if (key != null) {
                    if (key.equalsIgnoreCase("Content-Type")) {
                        String type = this.headers.get(key);
                        if (type != null) {
                            st = type.toLowerCase();
                            if (!st.contains("application/x-www-form-urlencoded")
                                    && !st.contains("application/json")
                                    && !st.contains("text/plain")) {
                                continue;
                            }
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Creates the header map on first use. Otherwise it writes into the existing map, which may be
     * the same object the caller or builder passed in.
     */
    public void addHeader(String name, String value) {
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        this.headers.put(name, value);
    }

    /**
     * Merges all entries into the header map, with incoming values replacing existing ones for the
     * same key; a null argument throws from putAll.
     */
    public void addHeaders(HashMap<String, String> headers) {
        if (this.headers == null) {
            this.headers = new HashMap();
        }
        this.headers.putAll(headers);
    }

    /**
     * Wraps the parameter map in a FormEntity with the default ISO-8859-1 encoding, so the body is
     * the form query string as bytes.
     */
    public Request2(String url, String method, HashMap<String, String> headers, int timeout, HashMap<String, String> params, boolean noPriority) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.timeout = timeout;
        this.body = new FormEntity(params);
        this.noPriority = noPriority;
    }

    /**
     * Copies every builder field except tag, which has no counterpart here. The header map and
     * body stream are shared with the builder, not duplicated.
     */
    public Request2(RequestBuilder builder) {
        this.url = builder.url;
        this.host = builder.host;
        this.method = builder.method;
        this.headers = builder.headers;
        this.timeout = builder.timeout;
        this.body = builder.body;
        this.noPriority = builder.noPriority;
        this.followRedirects = builder.followRedirects;
        this.keepAlive = builder.keepAlive;
        this.proxy = builder.proxy;
        this.priority = builder.priority;
        this.retryable = builder.retryable;
        this.requestId = builder.requestId;
        this.userData = builder.userData;
        this.encoding = builder.encoding;
        this.hostnameVerifier = builder.hostnameVerifier;
        this.sslSocketFactory = builder.sslSocketFactory;
    }

    /**
     * Produces a POST whose body is the form-encoded parameters, with keepAlive true and priority
     * 100 from the builder defaults.
     */
    public static Request2 createPost(String url, HashMap<String, String> formParam) {
        return new RequestBuilder().setUrl(url).setFormParams(formParam).buildPost();
    }

    public static Request2 createGet(String url) {
        return new RequestBuilder().setUrl(url).buildGet();
    }

    public String getUrl() {
        return this.url;
    }

    public String getMethod() {
        return this.method;
    }

    public String getHost() {
        return this.host;
    }

    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    public int getTimeout() {
        return this.timeout;
    }

    @Deprecated
    public boolean isNoPriority() {
        return this.noPriority;
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    public boolean isFollowRedirects() {
        return this.followRedirects;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public HostnameVerifier getHostnameVerifier() {
        return this.hostnameVerifier;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return this.sslSocketFactory;
    }

    public Object getUserData() {
        return this.userData;
    }

    public InputStream getBody() {
        return this.body;
    }

    @Deprecated
    public Proxy getProxy() {
        return this.proxy;
    }

    public boolean isRetryable() {
        return this.retryable;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public RequestBuilder toBuilder() {
        return new RequestBuilder(this);
    }

    /**
     * noPriority overrides the stored value: with noPriority true this gives 0 even if priority is
     * 100, and otherwise it gives priority unchanged.
     */
    public int getEffectivePriority() {
        return this.noPriority ? 0 : this.priority;
    }

    /**
     * Mutable builder whose defaults differ from the plain constructors: keepAlive is true, the
     * method is GET and priority is 100. Each setter returns this so calls can be chained.
     */
    public static final class RequestBuilder {
        public String tag;
        public String host;
        public String url;
        public HashMap<String, String> headers;
        public InputStream body;
        public int timeout;
        public boolean noPriority;
        public boolean followRedirects;
        public boolean keepAlive = true;
        public String encoding;
        public Proxy proxy;
        public HostnameVerifier hostnameVerifier;
        public String method = "GET";
        public int priority = 100;
        public SSLSocketFactory sslSocketFactory;
        public Object userData;
        public String requestId;
        public boolean retryable;

        public RequestBuilder() {

        }

        /**
         * Seeds the builder from an existing request. tag stays null, and the header map and body
         * stream are the request's own objects, so addHeader on this builder also changes the
         * source request's headers.
         */
        public RequestBuilder(Request2 request) {
            this.url = request.url;
            this.host = request.host;
            this.method = request.method;
            this.headers = request.headers;
            this.timeout = request.timeout;
            this.body = request.body;
            this.noPriority = request.noPriority;
            this.followRedirects = request.followRedirects;
            this.proxy = request.proxy;
            this.priority = request.priority;
            this.keepAlive = request.keepAlive;
            this.encoding = request.encoding;
            this.hostnameVerifier = request.hostnameVerifier;
            this.sslSocketFactory = request.sslSocketFactory;
            this.userData = request.userData;
            this.requestId = request.requestId;
            this.retryable = request.retryable;
        }

        public RequestBuilder addHeader(String key, String value) {
            if (this.headers == null) {
                this.headers = new HashMap();
            }
            this.headers.put(key, value);
            return this;
        }

        public RequestBuilder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public RequestBuilder setEncoding(String encoding) {
            this.encoding = encoding;
            return this;
        }

        public RequestBuilder setHeaders(HashMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public RequestBuilder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        /**
         * Takes a FormEntity so form bodies can be passed without a cast; it is stored the same
         * way as any other stream.
         */
        public RequestBuilder setBody(FormEntity body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setBody(InputStream body) {
            this.body = body;
            return this;
        }

        public RequestBuilder setHost(String host) {
            this.host = host;
            return this;
        }

        public RequestBuilder setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
            return this;
        }

        public RequestBuilder setFollowRedirects(boolean followRedirects) {
            this.followRedirects = followRedirects;
            return this;
        }

        public RequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * Each setFormParams overload replaces any body set earlier. The builder's own encoding
         * field is not handed to the FormEntity, which uses ISO-8859-1 unless the two-argument
         * form is used.
         */
        public RequestBuilder setFormParams(HashMap<String, String> formParam) {
            this.body = new FormEntity(formParam);
            return this;
        }

        public RequestBuilder setFormParams(HashMap<String, String> formParam, String encoding) {
            this.body = new FormEntity(formParam, encoding);
            return this;
        }

        public RequestBuilder setFormParams(String... formParam) {
            this.body = new FormEntity(formParam);
            return this;
        }

        @Deprecated
        public RequestBuilder setProxy(Proxy proxy) {
            this.proxy = proxy;
            return this;
        }

        public RequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Clamps to 0 through 100, so -5 becomes 0 and 250 becomes 100.
         */
        public RequestBuilder setPriority(int priority) {
            if (priority < 0) {
                priority = 0;
            }
            if (priority > 100) {
                priority = 100;
            }
            this.priority = priority;
            return this;
        }

        public RequestBuilder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public RequestBuilder setUserData(Object userData) {
            this.userData = userData;
            return this;
        }

        public RequestBuilder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * Forces GET and discards any earlier setMethod value; buildPost does the same with POST,
         * while build keeps whatever method is set.
         */
        public Request2 buildGet() {
            this.method = "GET";
            return new Request2(this);
        }

        public Request2 buildPost() {
            this.method = "POST";
            return new Request2(this);
        }

        public Request2 build() {
            return new Request2(this);
        }
    }

    /**
     * Each static accessor reads the field of the given request directly, so a null request throws
     * NullPointerException.
     */
    public static String getUrl(Request2 request) {
        return request.url;
    }

    public static String getHost(Request2 request) {
        return request.host;
    }

    public static boolean isKeepAlive(Request2 request) {
        return request.keepAlive;
    }

    public static String getEncoding(Request2 request) {
        return request.encoding;
    }

    public static HostnameVerifier getHostnameVerifier(Request2 request) {
        return request.hostnameVerifier;
    }

    public static SSLSocketFactory getSslSocketFactory(Request2 request) {
        return request.sslSocketFactory;
    }

    public static Object getUserData(Request2 request) {
        return request.userData;
    }

    public static String getRequestId(Request2 request) {
        return request.requestId;
    }

    public static boolean isRetryable(Request2 request) {
        return request.retryable;
    }

    public static String getMethod(Request2 request) {
        return request.method;
    }

    public static HashMap getHeaders(Request2 request) {
        return request.headers;
    }

    public static int getTimeout(Request2 request) {
        return request.timeout;
    }

    /**
     * Reports the raw noPriority flag, separate from priority.
     */
    public static boolean isNoPriority(Request2 request) {
        return request.noPriority;
    }

    public static boolean isFollowRedirects(Request2 request) {
        return request.followRedirects;
    }

    public static Proxy getProxy(Request2 request) {
        return request.proxy;
    }

    /**
     * Returns the stored priority without applying noPriority, unlike getEffectivePriority.
     */
    public static int getPriority(Request2 request) {
        return request.priority;
    }

    public static InputStream getBody(Request2 request) {
        return request.body;
    }
}
