package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.v;

import com.sankuai.meituan.retrofit2.ResponseBody;

import java.util.ArrayList;
import java.util.List;

/**
 * A raw response whose headers are a plain list of {@link v}, the form interceptors hand back.
 */
public interface e extends RawResponse {

    @Override
    List<v> headers();

    /**
     * Builds an {@link e} with no headers: i sets the code, g the body, h builds.
     */
    class a {
        public int code;
        public ResponseBody body;

        public a i(int code) {
            this.code = code;
            return this;
        }

        public a g(ResponseBody body) {
            this.body = body;
            return this;
        }

        public e h() {
            final int code = this.code;
            final ResponseBody body = this.body;
            return new e() {
                @Override
                public int code() {
                    return code;
                }

                @Override
                public String reason() {
                    return null;
                }

                @Override
                public String url() {
                    return null;
                }

                @Override
                public List<v> headers() {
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
