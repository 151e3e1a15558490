package com.meituan.android.recce.common.bridge.request;

import com.google.gson.JsonElement;
import com.meituan.android.recce.common.bridge.request.exception.RequestException;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.FormBody;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds one request of the bridge's Request API and sends it through CommonRequestRetrofit; the
 * answer comes back to the ResponseCallback with the builder's tag.
 */
public class RequestFactory {
    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    public static RequestBuilder newBuilder(ResponseCallback<String> callback) {
        return new RequestBuilder(callback);
    }

    public static class RequestBuilder {
        private final ResponseCallback<String> callback;
        private int tag;
        private boolean enableShark;
        private String url;
        private Map<String, String> headers;
        private Integer method;
        private Map<String, Object> formBody;
        private JsonElement jsonBody;
        private long timeout;

        public RequestBuilder(ResponseCallback<String> callback) {
            this.callback = callback;
        }

        public RequestBuilder tag(int tag) {
            this.tag = tag;
            return this;
        }

        public RequestBuilder enableShark(boolean enableShark) {
            this.enableShark = enableShark;
            return this;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        /**
         * 0 (or null) GET, 1 POST.
         */
        public RequestBuilder method(Integer method) {
            this.method = method;
            return this;
        }

        public RequestBuilder formBody(Map<String, Object> formBody) {
            this.formBody = formBody;
            return this;
        }

        public RequestBuilder jsonBody(JsonElement jsonBody) {
            this.jsonBody = jsonBody;
            return this;
        }

        public RequestBuilder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Request build() {
            Request.Builder builder = new Request.Builder().url(url);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
            boolean post = method != null && method == METHOD_POST;
            if (post) {
                builder.method("POST");
                if (jsonBody != null) {
                    builder.body(RequestBodyBuilder.build(jsonBody.toString(), "application/json;charset=utf-8"));
                } else {
                    FormBody.Builder form = new FormBody.Builder();
                    if (formBody != null) {
                        for (Map.Entry<String, Object> entry : formBody.entrySet()) {
                            form.add(entry.getKey(), String.valueOf(entry.getValue()));
                        }
                    }
                    builder.body(form.build());
                }
            } else {
                builder.method("GET");
            }
            if (timeout > 0) {
                builder.timeout((int) timeout);
            }
            return builder.build();
        }

        public void execute() {
            final Request request;
            try {
                request = build();
            } catch (RuntimeException e) {
                callback.onFailure(tag, new RequestException(-1, "bad request: " + e.getMessage(), null));
                return;
            }
            Call<ResponseBody> call = CommonRequestRetrofit.switchTunnel(enableShark).newCall(request);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    List<HeaderEntry> list = new ArrayList<>();
                    if (response.headers() != null) {
                        list.addAll(response.headers());
                    }
                    ResponseBody body = response.isSuccessful() ? response.body() : response.errorBody();
                    String content = body != null ? body.string() : "";
                    if (response.isSuccessful()) {
                        callback.onSuccess(tag, list, response.code(), content);
                    } else {
                        callback.onFailure(tag, new RequestException(response.code(), response.message(), content));
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callback.onFailure(tag, new RequestException(-1, String.valueOf(t.getMessage()), null));
                }
            });
        }
    }
}
