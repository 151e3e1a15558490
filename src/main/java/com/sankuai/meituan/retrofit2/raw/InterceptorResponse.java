package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.HeaderEntry;

import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * A raw response whose headers are a plain list of {@link HeaderEntry}, the form interceptors hand back.
 */
public interface InterceptorResponse extends RawResponse {

    @Override
    List<HeaderEntry> headers();

    /**
     * Builds an {@link InterceptorResponse} with no headers from its url, code, reason and body.
     */
    class Builder {
        public String url;
        public int code;
        public String reason;
        public ResponseBody body;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder code(int code) {
            this.code = code;
            return this;
        }

        public Builder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public InterceptorResponse build() {
            final String url = this.url;
            final int code = this.code;
            final String reason = this.reason;
            final ResponseBody body = this.body;
            return new InterceptorResponse() {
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
                public List<HeaderEntry> headers() {
                    return new ArrayList<>();
                }

                @Override
                public ResponseBody body() {
                    return body;
                }
            };
        }
    }
}
