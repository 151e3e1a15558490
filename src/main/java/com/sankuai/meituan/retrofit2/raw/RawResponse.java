package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * The response of a call as the transport received it: status, reason, url, headers and body.
 */
public interface RawResponse {

    int code();

    String reason();

    String url();

    <H extends HeaderEntry> List<H> headers();

    ResponseBody body();

    /**
     * Builds a RawResponse from its parts.
     */
    class RawResponseBuilder {
        public int code;
        public String reason;
        public String url;
        public List<? extends HeaderEntry> headers = new ArrayList<HeaderEntry>();
        public ResponseBody body;

        public RawResponseBuilder code(int code) {
            this.code = code;
            return this;
        }

        public RawResponseBuilder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public RawResponseBuilder url(String url) {
            this.url = url;
            return this;
        }

        public RawResponseBuilder headers(List<? extends HeaderEntry> headers) {
            this.headers = headers;
            return this;
        }

        public RawResponseBuilder body(ResponseBody body) {
            this.body = body;
            return this;
        }

        public RawResponse build() {
            final int code = this.code;
            final String reason = this.reason;
            final String url = this.url;
            final List<? extends HeaderEntry> headers = this.headers;
            final ResponseBody body = this.body;
            return new RawResponse() {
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
                public List<? extends HeaderEntry> headers() {
                    return headers;
                }

                @Override
                public ResponseBody body() {
                    return body;
                }
            };
        }
    }
}
