package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.HeaderEntry;

import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * A raw response whose headers are a plain list of {@link HeaderEntry}, the form interceptors hand back.
 */
public interface e extends RawResponse {

    @Override
    List<HeaderEntry> headers();

    /**
     * Builds an {@link e} with no headers: n sets the url, i the code, l the reason, g the body,
     * h builds.
     */
    class a {
        public String url;
        public int code;
        public String reason;
        public ResponseBody body;

        public a n(String url) {
            this.url = url;
            return this;
        }

        public a l(String reason) {
            this.reason = reason;
            return this;
        }

        public a i(int code) {
            this.code = code;
            return this;
        }

        public a g(ResponseBody body) {
            this.body = body;
            return this;
        }

        public e h() {
            final String url = this.url;
            final int code = this.code;
            final String reason = this.reason;
            final ResponseBody body = this.body;
            return new e() {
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
