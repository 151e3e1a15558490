package com.meituan.android.qcsc.business.bizmodule.lbs;

import com.meituan.android.qcsc.business.provider.ProviderRegistry;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.android.qcsc.network.ApiManager;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.meituan.retrofit2.raw.TransportCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

import rx.Scheduler;
import rx.plugins.RxJavaPlugins;
import rx.plugins.RxJavaSchedulersHook;
import rx.schedulers.Schedulers;

/**
 * Test transport for the app's requests: answers each path with its JSON and keeps the requests
 * sent (path and form body). Requests run at once on the calling thread. install() first starts
 * the app as the program does, then puts itself in place of the network.
 */
public class FakeServer {
    public final Map<String, String> replies = new LinkedHashMap<>();
    public final List<String> sent = new ArrayList<>();

    public void install() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // The build's RxJava reads its io scheduler from the plugin hook when it is made anew.
        RxJavaPlugins.getInstance().reset();
        RxJavaPlugins.getInstance().registerSchedulersHook(new RxJavaSchedulersHook() {
            @Override
            public Scheduler getIOScheduler() {
                return Schedulers.immediate();
            }
        });
        Schedulers.reset();
        ProviderRegistry.getInstance().setRawProvider(() -> request -> new TransportCall() {
            @Override
            public RawResponse execute() throws IOException {
                String url = request.url();
                String pathAndQuery = url.replaceFirst("^[a-z]+://[^/]+/", "");
                String path = pathAndQuery.replaceFirst("\\?.*$", "");
                String body = "";
                if (request.body() != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    request.body().writeTo(out);
                    body = out.toString("UTF-8");
                }
                sent.add(pathAndQuery + (body.isEmpty() ? "" : " " + body));
                String json = null;
                for (Map.Entry<String, String> reply : replies.entrySet()) {
                    if (path.endsWith(reply.getKey())) {
                        json = reply.getValue();
                    }
                }
                return new RawResponse.RawResponseBuilder().code(json != null ? 200 : 404).url(url)
                        .body(ResponseBody.create("application/json", json != null ? json : "{}")).build();
            }

            @Override
            public void cancel() {
            }
        });
        ApiManager.getInstance().clearCache();
    }

    public void uninstall() {
        RxJavaPlugins.getInstance().reset();
        Schedulers.reset();
        ApiManager.getInstance().clearCache();
    }

    /**
     * Whether a request to the path went out holding the given text (a query or form field).
     */
    public boolean wasSent(String path, String text) {
        for (String request : sent) {
            if (request.replaceFirst("[? ].*$", "").endsWith(path) && request.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
