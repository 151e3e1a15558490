package com.sankuai.meituan.retrofit2.callfactory.urlconnection;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Header2;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Call factory over HttpURLConnection: create() with default timeouts, create(connect, read) with the given
 * ones (milliseconds). A request's own timeout, when set, is used for both.
 */
public final class UrlConnectionCallFactory implements TransportCall.Factory {

    public static final int DEFAULT_TIMEOUT = 15000;

    public final int connectTimeout;
    public final int readTimeout;

    private UrlConnectionCallFactory(int connectTimeout, int readTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    public static UrlConnectionCallFactory create() {
        return new UrlConnectionCallFactory(DEFAULT_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public static UrlConnectionCallFactory create(int connectTimeout, int readTimeout) {
        return new UrlConnectionCallFactory(connectTimeout, readTimeout);
    }

    @Override
    public TransportCall get(Request request) {
        return new UrlConnectionCall(request);
    }

    /**
     * One exchange over HttpURLConnection; the body is read into memory.
     */
    public final class UrlConnectionCall implements TransportCall {
        public final Request request;
        public volatile HttpURLConnection connection;
        public volatile boolean canceled;

        public UrlConnectionCall(Request request) {
            this.request = request;
        }

        @Override
        public RawResponse execute() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
            connection = conn;
            try {
                int timeout = request.timeout();
                conn.setConnectTimeout(timeout > 0 ? timeout : connectTimeout);
                conn.setReadTimeout(timeout > 0 ? timeout : readTimeout);
                conn.setRequestMethod(request.method());
                for (Header header : request.<Header>headers()) {
                    conn.addRequestProperty(header.name, header.value);
                }
                RequestBody body = request.body();
                if (body != null) {
                    if (body.contentType() != null && request.header("Content-Type") == null) {
                        conn.setRequestProperty("Content-Type", body.contentType());
                    }
                    conn.setDoOutput(true);
                    OutputStream out = conn.getOutputStream();
                    try {
                        body.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
                final int code = conn.getResponseCode();
                final String reason = conn.getResponseMessage();
                final List<Header> headers = new ArrayList<>();
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    for (String value : entry.getValue()) {
                        headers.add(new Header2(entry.getKey(), value));
                    }
                }
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                if (in != null) {
                    try {
                        byte[] buffer = new byte[4096];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            bytes.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                final byte[] content = bytes.toByteArray();
                final String contentType = conn.getContentType();
                final String url = conn.getURL().toString();
                return new RawResponse() {
                    final ResponseBody body = new ResponseBody() {
                        final InputStream source = new ByteArrayInputStream(content);

                        @Override
                        public String contentType() {
                            return contentType;
                        }

                        @Override
                        public long contentLength() {
                            return content.length;
                        }

                        @Override
                        public InputStream source() {
                            return source;
                        }
                    };

                    @Override
                    public int code() {
                        return code;
                    }

                    @Override
                    public String reason() {
                        return reason;
                    }

                    @Override
                    public String url() {
                        return url;
                    }

                    @Override
                    public List<Header> headers() {
                        return headers;
                    }

                    @Override
                    public ResponseBody body() {
                        return body;
                    }
                };
            } finally {
                conn.disconnect();
                connection = null;
            }
        }

        @Override
        public void cancel() {
            canceled = true;
            HttpURLConnection conn = connection;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
