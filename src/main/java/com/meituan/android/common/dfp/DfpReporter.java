/*
 * Sends a fingerprint report as an asynchronous POST to a fixed address, with the body's media
 * type taken from the given MTGContentType. OkHttp delivers the result on its own worker thread,
 * where it goes to the parser when one is set. Instances come from Builder.create, which fills in
 * the context, the parser and a client with ten-second connect and read timeouts; report needs
 * that client.
 */
package com.meituan.android.common.dfp;

import android.content.Context;

import com.meituan.android.common.utils.mtguard.network.IResponseParser;
import com.meituan.android.common.utils.mtguard.network.MTGContentType;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts a fingerprint report to the server in the background and hands the answer to its parser.
 */
public class DfpReporter {

    public static final String REPORT_URL = "https://dfp-report.example/v2/dfp/report";

    public Context context;
    public IResponseParser parser;
    public OkHttpClient client;

    public void report(String body, MTGContentType contentType) {
        Request request = new Request.Builder()
                .url(REPORT_URL)
                .post(RequestBody.create(MediaType.parse(contentType.getMediaType()), body))
                .build();
        // enqueue returns at once, so report never blocks its caller.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (parser != null) {
                    parser.onError(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed in finally, which releases its connection even when the
                // parser throws or never reads the body.
                try {
                    if (parser != null) {
                        parser.onResponse(response);
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    public static class Builder {
        public Context context;
        public IResponseParser parser;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setParser(IResponseParser parser) {
            this.parser = parser;
            return this;
        }

        /**
         * Each create builds a new OkHttpClient, so reporters do not share a connection pool.
         */
        public DfpReporter create() {
            DfpReporter reporter = new DfpReporter();
            reporter.context = context;
            reporter.parser = parser;
            reporter.client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();
            return reporter;
        }
    }
}
