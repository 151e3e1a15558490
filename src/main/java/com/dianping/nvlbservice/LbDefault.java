package com.dianping.nvlbservice;

import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvtunnelkit.core.TaskScheduler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A load balancer: keeps the servers of each service type that the last query of a config
 * answered, hands them out, and asks again when they are older than its caller allows; after each
 * query of its own config it asks again when the config's refresh interval has passed. A query is a
 * GET of https://host/lb?service=S[&param] through its executors (the tree's HttpUrlExecutor unless
 * others are added), answered by a JSON object of service type names, each with a list of
 * "ip:port" (the path and the answer's form are chosen here: no file tells them).
 */
public class LbDefault implements LbApi, LbClient, LoadBalancer {
    public final LbConfig config;
    public final LbOptions options;
    public final List<RequestExecutor> executors = new CopyOnWriteArrayList<>();
    public final List<LbCallback> callbacks = new CopyOnWriteArrayList<>();
    public final Map<String, List<LbResult>> results = new ConcurrentHashMap<>();
    public final Map<Long, LbRequest> requests = new ConcurrentHashMap<>();
    public final AtomicBoolean timerPending = new AtomicBoolean(false);
    public volatile long lastRefreshTime;
    public volatile RefreshListener refreshListener;

    public LbDefault(LbConfig config, LbOptions options) {
        this.config = config;
        this.options = options;
        executors.add(new HttpUrlExecutor());
    }

    @Override
    public void addExecutor(RequestExecutor executor) {
        if (executor != null && !executors.contains(executor)) {
            executors.add(0, executor);
        }
    }

    @Override
    public void removeExecutor(RequestExecutor executor) {
        executors.remove(executor);
    }

    @Override
    public void addCallback(LbCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void removeCallback(LbCallback callback) {
        callbacks.remove(callback);
    }

    /** Asks each enabled config's servers; their results are kept and handed to the callbacks. */
    @Override
    public List<LbResult> query(LbConfig... lbConfigs) {
        List<LbResult> list = new ArrayList<>();
        for (LbConfig c : lbConfigs) {
            List<LbResult> answer = c == null || !c.isEnabled() ? null : ask(c);
            if (answer != null) {
                results.put(keyOf(c), answer);
                list.addAll(answer);
            }
        }
        if (!list.isEmpty()) {
            dispatch(list);
        }
        return list;
    }

    @Override
    public List<LbResult> lookup(LbConfig config) {
        List<LbResult> list = config == null ? null : results.get(keyOf(config));
        return list == null ? new ArrayList<LbResult>() : new ArrayList<>(list);
    }

    @Override
    public void dispatch(List<LbResult> results) {
        for (LbCallback callback : callbacks) {
            callback.onResult(results);
        }
    }

    /** Registers a query: it is asked at once and its callback told what it answered. */
    public void register(final LbRequest request) {
        requests.put(request.id, request);
        TaskScheduler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (requests.get(request.id) == request) {
                    List<LbResult> list = query(request.config);
                    if (request.callback != null && requests.remove(request.id) != null) {
                        request.callback.onResult(list);
                    }
                }
            }
        });
    }

    /** Drops a registered query; with fallback its callback gets the results kept of its config. */
    @Override
    public void cancelById(long requestId, boolean fallback) {
        LbRequest request = requests.remove(requestId);
        if (request != null && fallback && request.callback != null) {
            request.callback.onResult(lookup(request.config));
        }
    }

    @Override
    public void cancel(long requestId) {
        cancelById(requestId, false);
    }

    public void reset() {
        results.clear();
        requests.clear();
        lastRefreshTime = 0;
    }

    @Override
    public List<LbAddress> getAddresses(LbServiceType type) {
        return new ArrayList<LbAddress>(servers(type.name()));
    }

    @Override
    public List<LbAddress> getServers(LbType type) {
        return new ArrayList<LbAddress>(servers(type.name()));
    }

    @Override
    public List<LbServer> getServers(ServiceType type) {
        return new ArrayList<>(servers(type.name()));
    }

    @Override
    public void setRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
    }

    /** Asks again when the servers kept are older than maxAgeMillis. */
    @Override
    public void refresh(long maxAgeMillis) {
        if (System.currentTimeMillis() - lastRefreshTime >= maxAgeMillis) {
            refreshNow();
        }
    }

    @Override
    public void fetch(long delayMillis, final boolean force) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (force) {
                    refreshNow();
                } else {
                    refresh(config.getRefreshInterval());
                }
            }
        };
        if (delayMillis > 0) {
            TaskScheduler.getInstance().postDelayed(task, delayMillis);
        } else {
            TaskScheduler.getInstance().post(task);
        }
    }

    public final void refreshNow() {
        boolean success = !query(config).isEmpty();
        if (success) {
            lastRefreshTime = System.currentTimeMillis();
        }
        RefreshListener listener = refreshListener;
        if (listener != null) {
            listener.onRefreshResult(success);
        }
        final int interval = config.getRefreshInterval();
        if (config.isEnabled() && interval > 0 && timerPending.compareAndSet(false, true)) {
            TaskScheduler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    long wait = lastRefreshTime + config.getRefreshInterval() - System.currentTimeMillis();
                    if (config.isEnabled() && wait > 0) {
                        TaskScheduler.getInstance().postDelayed(this, wait);
                        return;
                    }
                    timerPending.set(false);
                    refresh(config.getRefreshInterval());
                }
            }, interval);
        }
    }

    public final List<LbServer> servers(String type) {
        List<LbResult> list = results.get(keyOf(config));
        for (LbResult result : list == null ? Collections.<LbResult>emptyList() : list) {
            if (result.type.equals(type)) {
                return result.servers;
            }
        }
        return Collections.emptyList();
    }

    public final String keyOf(LbConfig c) {
        return hostOf(c) + "?" + c.getParam();
    }

    public final String hostOf(LbConfig c) {
        String host = c.getHost();
        return TextUtils.isEmpty(host) ? options.host : host;
    }

    /** One query of config c: its results, or null when no executor got an answer. */
    public final List<LbResult> ask(LbConfig c) {
        String host = hostOf(c);
        if (TextUtils.isEmpty(host)) {
            LbLogger.d("no lb host for " + options.service);
            return null;
        }
        String param = c.getParam();
        Request request = new Request.Builder()
                .url("https://" + host + "/lb?service=" + options.service + (TextUtils.isEmpty(param) ? "" : "&" + param))
                .build();
        for (RequestExecutor executor : executors) {
            Response response = executor.execSync(request);
            if (response != null && response.isSuccess() && response.result() != null) {
                try {
                    return parse(new JSONObject(new String(response.result(), "UTF-8")));
                } catch (Exception e) {
                    LbLogger.logException(e);
                }
            }
        }
        return null;
    }

    public static List<LbResult> parse(JSONObject json) {
        List<LbResult> list = new ArrayList<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String type = keys.next();
            JSONArray array = json.optJSONArray(type);
            List<LbServer> servers = new ArrayList<>();
            for (int i = 0; array != null && i < array.length(); i++) {
                String address = array.optString(i);
                int colon = address.lastIndexOf(':');
                if (colon > 0) {
                    try {
                        String ip = address.substring(0, colon).replace("[", "").replace("]", "");
                        servers.add(new LbServer(ip, Integer.parseInt(address.substring(colon + 1))));
                    } catch (NumberFormatException e) {
                        LbLogger.logException(e);
                    }
                }
            }
            list.add(new LbResult(type, Collections.unmodifiableList(servers)));
        }
        return list;
    }
}
