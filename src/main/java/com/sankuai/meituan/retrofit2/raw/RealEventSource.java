package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.HeaderEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * An {@link EventSource} that sends its request through a call factory on an executor and reads
 * the response body as a text/event-stream: "id:", "event:" and "data:" lines, an empty line
 * ending each event.
 */
public final class RealEventSource implements EventSource {

    public static final String EVENT_STREAM = "text/event-stream";

    public final Request request;
    public final EventSourceListener listener;
    public final RawCall.RawCallFactory callFactory;
    public final Executor executor;
    public volatile RawCall call;
    public volatile boolean canceled;

    public RealEventSource(Request request, EventSourceListener listener, RawCall.RawCallFactory callFactory, Executor executor) {
        this.request = request.newBuilder().streaming(true).build();
        this.listener = listener;
        this.callFactory = callFactory;
        this.executor = executor;
    }

    @Override
    public Request request() {
        return request;
    }

    @Override
    public void connect() {
        if (callFactory == null) {
            throw new IllegalStateException("No call factory set for " + request.url());
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                process();
            }
        });
    }

    void process() {
        RawResponse response = null;
        try {
            RawCall rawCall = callFactory.get(request);
            if (rawCall == null) {
                throw new IOException("No call for " + request.url());
            }
            call = rawCall;
            if (canceled) {
                rawCall.cancel();
                return;
            }
            response = rawCall.execute();
            ResponseBody body = response.body();
            if (response.code() < 200 || response.code() >= 300 || body == null) {
                if (!canceled) {
                    listener.onFailure(this, null, response);
                }
                if (body != null) {
                    body.close();
                }
                return;
            }
            String contentType = body.contentType() != null ? body.contentType() : header(response, "Content-Type");
            if (contentType == null || !contentType.toLowerCase().startsWith(EVENT_STREAM)) {
                body.close();
                if (!canceled) {
                    listener.onFailure(this, new IllegalStateException("Invalid content-type: " + contentType), response);
                }
                return;
            }
            if (canceled) {
                body.close();
                return;
            }
            listener.onOpen(this, response);
            read(new BufferedReader(new InputStreamReader(body.source(), Charset.forName("UTF-8"))));
            body.close();
            if (!canceled) {
                listener.onClosed(this);
            }
        } catch (Throwable t) {
            if (!canceled) {
                listener.onFailure(this, t, response);
            }
            if (response != null && response.body() != null) {
                try {
                    response.body().close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    void read(BufferedReader reader) throws IOException {
        String id = null;
        String type = null;
        StringBuilder data = null;
        String line;
        while (!canceled && (line = reader.readLine()) != null) {
            if (line.isEmpty()) {
                if (data != null) {
                    listener.onEvent(this, id, type, data.toString());
                }
                type = null;
                data = null;
                continue;
            }
            if (line.startsWith(":")) {
                continue;
            }
            int colon = line.indexOf(':');
            String field = colon < 0 ? line : line.substring(0, colon);
            String value = colon < 0 ? "" : line.substring(colon + 1);
            if (value.startsWith(" ")) {
                value = value.substring(1);
            }
            if ("data".equals(field)) {
                if (data == null) {
                    data = new StringBuilder(value);
                } else {
                    data.append('\n').append(value);
                }
            } else if ("id".equals(field)) {
                id = value;
            } else if ("event".equals(field)) {
                type = value;
            }
        }
    }

    static String header(RawResponse response, String name) {
        List<HeaderEntry> headers = response.headers();
        if (headers != null) {
            for (HeaderEntry header : headers) {
                if (header.name() != null && header.name().equalsIgnoreCase(name)) {
                    return header.value();
                }
            }
        }
        return null;
    }

    @Override
    public void cancel() {
        canceled = true;
        RawCall rawCall = call;
        if (rawCall != null) {
            rawCall.cancel();
        }
    }
}
