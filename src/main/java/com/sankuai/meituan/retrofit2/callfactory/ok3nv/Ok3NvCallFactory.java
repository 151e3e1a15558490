package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.NVNetworkService;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Call factory that sends over the network service while it is enabled (and one is given), and
 * over OkHttp otherwise.
 */
public final class Ok3NvCallFactory implements RawCall.Factory {

    public final OkHttpCallFactory okHttpFactory;
    public final NVNetworkService networkService;
    public volatile boolean nvEnabled;

    private Ok3NvCallFactory(OkHttpClient client, NVNetworkService networkService) {
        this.okHttpFactory = OkHttpCallFactory.create(client);
        this.networkService = networkService;
    }

    public static Ok3NvCallFactory create(OkHttpClient client, NVNetworkService networkService) {
        return new Ok3NvCallFactory(client, networkService);
    }

    public void setNvEnabled(boolean enabled) {
        this.nvEnabled = enabled;
    }

    public boolean isNvEnabled() {
        return nvEnabled;
    }

    @Override
    public RawCall get(Request request) {
        if (nvEnabled && networkService != null) {
            return new NvCall(networkService, request);
        }
        return okHttpFactory.get(request);
    }

    /**
     * One exchange over the network service; an error of the service is thrown as an IOException.
     */
    public static final class NvCall implements RawCall {
        public final NVNetworkService service;
        public final Request request;
        public volatile boolean canceled;

        public NvCall(NVNetworkService service, Request request) {
            this.service = service;
            this.request = request;
        }

        @Override
        public RawResponse execute() throws IOException {
            if (canceled) {
                throw new IOException("Canceled");
            }
            HashMap<String, String> headers = new HashMap<>();
            for (Header header : request.<Header>headers()) {
                headers.put(header.name, header.value);
            }
            com.dianping.nvnetwork.Request.Builder builder = new com.dianping.nvnetwork.Request.Builder()
                    .url(request.url()).method(request.method()).headers(headers).timeout(request.timeout());
            RequestBody body = request.body();
            if (body != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                body.writeTo(out);
                if (body.contentType() != null && !headers.containsKey("Content-Type")) {
                    headers.put("Content-Type", body.contentType());
                }
                builder.input(new ByteArrayInputStream(out.toByteArray()));
            }
            final com.dianping.nvnetwork.Response response = service.execSync(builder.build());
            if (canceled) {
                throw new IOException("Canceled");
            }
            if (response.error() != null) {
                Object error = response.error();
                throw error instanceof IOException ? (IOException) error : new IOException(String.valueOf(error));
            }
            final List<Header> responseHeaders = new ArrayList<>();
            String contentType = null;
            if (response.headers() != null) {
                for (Map.Entry<String, String> entry : response.headers().entrySet()) {
                    responseHeaders.add(new Header(entry.getKey(), entry.getValue()));
                    if ("Content-Type".equalsIgnoreCase(entry.getKey())) {
                        contentType = entry.getValue();
                    }
                }
            }
            final byte[] bytes = response.result() == null ? new byte[0] : response.result();
            final ResponseBody responseBody = ResponseBody.create(contentType, bytes);
            final String url = request.url();
            return new RawResponse() {
                @Override
                public int code() {
                    return response.statusCode();
                }

                @Override
                public String reason() {
                    return "";
                }

                @Override
                public String url() {
                    return url;
                }

                @Override
                public List<Header> headers() {
                    return responseHeaders;
                }

                @Override
                public ResponseBody body() {
                    return responseBody;
                }
            };
        }

        @Override
        public void cancel() {
            canceled = true;
        }
    }
}
