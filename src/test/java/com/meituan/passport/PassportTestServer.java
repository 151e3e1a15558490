package com.meituan.passport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.passport.plugins.NetworkProvider;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.qcs.c.android.network.QcscMockManager;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.HeaderEntry;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Scanner;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The account server of passport's screen tests: answers every request with one JSON body and
 * notes the urls asked for.
 */
public final class PassportTestServer {

    private PassportTestServer() {
    }

    public static void serve(final String json, final List<String> sentUrls) {
        PluginManager.getInstance().setNetworkProvider(new NetworkProvider() {
            @Override
            public RawCall.RawCallFactory getCallFactory() {
                return request -> new RawCall() {
                    @Override
                    public RawResponse execute() {
                        sentUrls.add(request.url());
                        return new RawResponse.RawResponseBuilder().code(200).url(request.url())
                                .headers(Collections.<HeaderEntry>emptyList())
                                .body(ResponseBody.create("application/json", json)).build();
                    }

                    @Override
                    public void cancel() {
                    }
                };
            }
        });
    }

    /**
     * Runs the main looper until the condition holds, for at most five seconds (the requests
     * answer on a background thread).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The account server on 127.0.0.1, which the app's mock setting sends the Shark client's
     * requests to: each request gets the next answer (status, JSON body and header pairs), an
     * empty 404 when none is left; its path and form are noted.
     */
    public static final class Local implements AutoCloseable {
        public final List<String> requests = new CopyOnWriteArrayList<>();
        final Queue<Object[]> answers = new ConcurrentLinkedQueue<>();
        final HttpServer server;

        public Local() throws IOException {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                Scanner form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
                requests.add(exchange.getRequestURI().getPath() + "?" + (form.hasNext() ? form.next() : ""));
                Object[] answer = answers.poll();
                byte[] bytes = answer == null ? new byte[0] : ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                for (int i = 2; answer != null && i < answer.length; i += 2) {
                    exchange.getResponseHeaders().add((String) answer[i], (String) answer[i + 1]);
                }
                exchange.sendResponseHeaders(answer == null ? 404 : (Integer) answer[0], bytes.length == 0 ? -1 : bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            });
            server.start();
            QcscMockManager.getInstance().saveRegisterInfo(url() + "register");
            QcscMockManager.getInstance().applyStoredMock(RuntimeEnvironment.getApplication());
        }

        public String url() {
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        public Local answer(int status, String body, String... headers) {
            Object[] answer = new Object[2 + headers.length];
            answer[0] = status;
            answer[1] = body;
            System.arraycopy(headers, 0, answer, 2, headers.length);
            answers.add(answer);
            return this;
        }

        @Override
        public void close() {
            QcscMockManager.getInstance().clearMock(RuntimeEnvironment.getApplication());
            server.stop(0);
        }
    }
}
