/*
 * Runs each MapiRequest through a cache lookup and an HTTP transport, choosing the order from the
 * request's CachePolicy. NORMAL, HOURLY, DAILY and SERVICE requests read the cache first and go to
 * the network on a miss or an undecodable copy. Other policies go to the network first, and
 * CRITICAL falls back to the cache when the network fails. A PendingRequest entry carries the
 * state (CACHE, NETWORK, NETWORK_SUSPEND, COMPLETED) that both httpListener and cacheListener
 * check before acting. Successful 2xx bodies are then written to the cache on a background looper
 * through mainHandler.
 */
package com.dianping.dataservice.mapi.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.dianping.archive.ArchiveDecoder;
import com.dianping.dataservice.ProgressCallback;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.cache.CacheService;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.http.HttpResponse;
import com.dianping.dataservice.http.HttpService;
import com.dianping.dataservice.http.NetworkHelper;
import com.dianping.dataservice.http.impl.BaseHttpService;
import com.dianping.dataservice.http.impl.HttpResponseImpl;
import com.dianping.dataservice.http.impl.TransportResponse;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiService;
import com.dianping.model.SimpleMsg;
import com.dianping.util.BlockingSlot;
import com.dianping.util.DaemonLooper;
import com.dianping.util.Logger;
import com.dianping.util.RequestTag;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Routes a MapiRequest through cache and network according to its CachePolicy. Each in-flight
 * request lives in pendingRequests, keyed by the request instance, until exactly one listener
 * callback is delivered.
 */
public class MapiDataService implements MapiService {
    /**
     * Static hook read by PatchProxy.isSupport at the top of each method here; when it reports
     * support, the call goes to PatchProxy.accessDispatch and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_TAG = "mapi";

    /**
     * Status codes reported when a 200 or 400 body fails to decompress or decode; the _CACHED
     * variants are used when ResponseBodies.isCacheable accepts the raw body.
     */
    public static final int ERROR_PARSE_FAILED_200 = -108;
    public static final int ERROR_PARSE_FAILED_200_CACHED = -109;
    public static final int ERROR_PARSE_FAILED_400 = -110;
    public static final int ERROR_PARSE_FAILED_400_CACHED = -111;

    /**
     * getTimeout picks one of these by network type; FAST, SLOW and MOBILE all equal 25000 ms, so
     * only the default differs.
     */
    public static final int DEFAULT_TIMEOUT_MS = 30000;
    public static final int FAST_TIMEOUT_MS = 25000;
    public static final int SLOW_TIMEOUT_MS = 25000;
    public static final int MOBILE_TIMEOUT_MS = 25000;

    public Context context;
    /**
     * Both services are volatile and created lazily by getHttpService and getCacheService with a
     * check-lock-recheck pattern, so readers outside the lock see a fully built instance.
     */
    public volatile BaseHttpService httpService;
    public volatile CacheServiceImpl cacheService;
    public NetworkHelper networkInfo;
    /**
     * An entry is added by exec and removed just before the listener gets its single callback, or
     * by abort; callbacks that find no entry do nothing.
     */
    public ConcurrentHashMap<MapiRequest, PendingRequest> pendingRequests = new ConcurrentHashMap<MapiRequest, PendingRequest>();
    /**
     * Callback for the network phase. Every method first checks that the entry exists and is in
     * NETWORK state, so late callbacks for aborted, finished or cache-phase requests are ignored.
     */
    public RequestCallback<HttpRequest2, HttpResponse> httpListener = new ProgressCallback<HttpRequest2, HttpResponse>() {
        @Override
        public void onSuccess(HttpRequest2 request, HttpResponse response) {
            PendingRequest pending = pendingRequests.get(request);
            if (pending == null || pending.state != PendingRequest.NETWORK)
                return;

            int errorCode = 0;
            // onStart stored the start time negated, so adding the current time yields the
            // duration: started at 1000 and finished at 1250 gives -1000 + 1250 = 250 ms.
            if (pending.startTime < 0)
                pending.startTime += SystemClock.elapsedRealtime();
            MapiRequest mapiRequest = (MapiRequest) request;
            pending.httpResponse = response;

            MApiErrors finalResult = null;
            byte[] data = null;
            MApiErrors errors;
            // Only 2xx and 4xx bodies are decoded. For example 503 gives 5 after dividing by 100
            // and becomes an HTTP_STATUS_ERROR with no model.
            if (response.statusCode() / 100 != 2 && response.statusCode() / 100 != 4) {
                errors = new MApiErrors(response.statusCode(), null, response.headers(), (byte[]) response.result(), MApiErrors.HTTP_STATUS_ERROR);
            } else {
                byte[] rawData = (byte[]) response.result();
                try {
                    // The body is decompressed once; the decompressed bytes are kept in data so a
                    // 2xx result can later be stored in the cache.
                    data = MapiCodec.decompress(rawData);
                    if (response.statusCode() / 100 == 2) {
                        Object model = MapiCodec.decode(data);
                        finalResult = new MApiErrors(response.statusCode(), model, response.headers(), rawData, null);
                        errors = null;
                    } else {
                        // A 4xx body is read as a SimpleMsg describing the server's error, and the
                        // request still ends as a failure.
                        ArchiveDecoder msgAr = new ArchiveDecoder(data);
                        SimpleMsg error = msgAr.decodeObject(SimpleMsg.DECODER);
                        errors = new MApiErrors(response.statusCode(), null, response.headers(), rawData, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Status codes other than 200 and 400 that fail to parse keep their own code,
                    // for example a 404 with an unreadable body reports 404. A nonzero errorCode
                    // also silences the failure log further down.
                    errorCode = response.statusCode();
                    if (response.statusCode() == HttpURLConnection.HTTP_OK) {
                        if (ResponseBodies.isCacheable(rawData))
                            errorCode = ERROR_PARSE_FAILED_200_CACHED;
                        else
                            errorCode = ERROR_PARSE_FAILED_200;
                    } else if (response.statusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                        if (ResponseBodies.isCacheable(rawData))
                            errorCode = ERROR_PARSE_FAILED_400_CACHED;
                        else
                            errorCode = ERROR_PARSE_FAILED_400;
                    }
                    errors = new MApiErrors(errorCode, null, response.headers(), rawData, MApiErrors.PARSE_ERROR);
                }
            }

            // finalResult is only set when a 2xx body decoded; every other path leaves errors set
            // instead.
            if (finalResult != null) {
                // The entry is removed before the listener runs, so the listener can exec the same
                // request instance again without being rejected as a duplicate.
                pendingRequests.remove(request, pending);
                pending.listener.onSuccess(mapiRequest, finalResult);
                // responseBody is assigned before the message is posted, so the handler thread
                // sees the decompressed bytes it must store.
                pending.responseBody = data;
                mainHandler.sendMessage(mainHandler.obtainMessage(MSG_CACHE_STORE, pending));
                if (Logger.isLoggable(3)) {
                    Logger.verbose(LOG_TAG, "finish (" + request.method() + ',' + finalResult.statusCode() + ',' + pending.startTime + "ms," + (response instanceof TransportResponse ? ((TransportResponse) response).getTransport() : "http") + ") " + request.url());
                    if (request.getBody() instanceof RequestTag)
                        Logger.verbose(LOG_TAG, "    " + ((RequestTag) request.getBody()).toString());
                }

                return;
            }

            // For these policies a cached copy read earlier in the cache phase is returned when
            // the server answers with an error or an unparsable body. The copy may be stale and is
            // accepted anyway.
            if (mapiRequest.defaultCacheType() == CachePolicy.NORMAL || mapiRequest.defaultCacheType() == CachePolicy.HOURLY || mapiRequest.defaultCacheType() == CachePolicy.DAILY) {
                HttpResponse cachedResult = pending.cachedResult;
                if (cachedResult != null) {
                    try {
                        // cachedResult can also hold the cache's failure response; if its result
                        // doesn't decode, the exception drops through to the failure handling
                        // below.
                        Object model = MapiCodec.decode((byte[]) cachedResult.result());
                        MApiErrors cachedErrors = new MApiErrors(0, model, Collections.emptyList(), null, null, true, System.currentTimeMillis());
                        pendingRequests.remove(request, pending);
                        pending.listener.onSuccess(mapiRequest, cachedErrors);
                        if (Logger.isLoggable(3)) {
                            Logger.verbose(LOG_TAG, "finish (cache." + mapiRequest.defaultCacheType() + ") " + request.url());
                            Logger.verbose(LOG_TAG, "    " + "expired cache is also accepted when http fail");
                        }
                        return;
                    } catch (Exception e) {
                        // an unusable cached copy falls through to the failure path
                    }
                }
            }

            // CRITICAL requests that failed on the network now read the cache; the NETWORK_SUSPEND
            // state makes cacheListener accept the answer and keeps the entry in the map.
            if (mapiRequest.defaultCacheType() == CachePolicy.CRITICAL) {
                pending.state = PendingRequest.NETWORK_SUSPEND;
                getCacheService().exec(request, cacheListener);
            } else {
                pendingRequests.remove(request, pending);
                pending.listener.onFailure(mapiRequest, errors);
                if (Logger.isLoggable(3) && errorCode == 0) {
                    Logger.verbose(LOG_TAG, "fail (" + request.method() + "," + errors.statusCode() + "," + pending.startTime + "ms,http) " + request.url());
                    if (request.getBody() instanceof RequestTag)
                        Logger.verbose(LOG_TAG, "    " + ((RequestTag) request.getBody()).toString());
                    Object error = errors.error();
                    if (error instanceof SimpleMsg)
                        Logger.verbose(LOG_TAG, "    " + error);
                }
            }
        }

        // Marks the start of the network phase and records how many bytes the request body stream
        // reports as available; a failing available() leaves the earlier value.
        @Override
        public void onStart(HttpRequest2 request) {
            PendingRequest pending = pendingRequests.get(request);
            if (pending == null || pending.state != PendingRequest.NETWORK)
                return;

            // Stored negative so that the completion callbacks can turn it into an elapsed
            // duration by adding the finish time.
            pending.startTime = -SystemClock.elapsedRealtime();
            InputStream in = pending.request.getBody();
            try {
                pending.availableBytes = (in == null ? 0 : in.available());
            } catch (Exception e) {
            }
        }

        @Override
        public void onProgress(HttpRequest2 request, int progress, int sofar) {
            PendingRequest pending = pendingRequests.get(request);
            if (pending == null || pending.state != PendingRequest.NETWORK)
                return;

            RequestCallback<MapiRequest, MapiResponse> listener = pending.listener;
            // Progress is only forwarded to listeners that implement ProgressCallback; plain
            // listeners get just the final callback.
            if (listener instanceof ProgressCallback) {
                ((ProgressCallback<MapiRequest, MapiResponse>) listener).onProgress((MapiRequest) request, progress, sofar);
            }
        }

        // Transport-level failure with no usable body. It follows the same fallback order as a bad
        // HTTP answer: stale cache for NORMAL, HOURLY and DAILY, cache lookup for CRITICAL,
        // otherwise failure.
        @Override
        public void onFailure(HttpRequest2 request, HttpResponse response) {
            PendingRequest pending = pendingRequests.get(request);
            if (pending == null || pending.state != PendingRequest.NETWORK)
                return;

            if (pending.startTime < 0)
                pending.startTime += SystemClock.elapsedRealtime();
            MapiRequest mapiRequest = (MapiRequest) request;
            // Kept so that a later cache failure in NETWORK_SUSPEND can report this original
            // network error.
            pending.httpResponse = response;

            if (mapiRequest.defaultCacheType() == CachePolicy.NORMAL
                    || mapiRequest.defaultCacheType() == CachePolicy.HOURLY
                    || mapiRequest.defaultCacheType() == CachePolicy.DAILY) {
                HttpResponse cachedResult = pending.cachedResult;
                if (cachedResult != null) {
                    MApiErrors cachedErrors = null;
                    try {
                        byte[] data = (byte[]) cachedResult.result();
                        Object model = MapiCodec.decode(data);
                        // Cached copies are reported with status 0, empty headers and the current
                        // time, the same form cacheListener uses.
                        cachedErrors = new MApiErrors(0, model, Collections.emptyList(), data, null, true, System.currentTimeMillis());
                    } catch (Exception e) {
                        // an unusable cached copy falls through to the failure path
                    }
                    if (cachedErrors != null) {
                        pendingRequests.remove(request, pending);
                        pending.listener.onSuccess(mapiRequest, cachedErrors);
                        if (Logger.isLoggable(3)) {
                            Logger.verbose(LOG_TAG, "finish (cache." + mapiRequest.defaultCacheType() + ") " + request.url());
                            Logger.verbose(LOG_TAG, "    " + "expired cache is also accepted when http fail");
                        }
                        return;
                    }
                }
            }

            if (mapiRequest.defaultCacheType() == CachePolicy.CRITICAL) {
                pending.state = PendingRequest.NETWORK_SUSPEND;
                getCacheService().exec(request, cacheListener);
            } else {
                // The failure carries the transport's status, headers and error, with no body.
                MApiErrors result = new MApiErrors(response.statusCode(), null, response.headers(), null, response.error());
                pendingRequests.remove(request, pending);
                pending.listener.onFailure(mapiRequest, result);
                if (Logger.isLoggable(3)) {
                    Logger.verbose(LOG_TAG, "fail (" + request.method() + ',' + response.statusCode() + ',' + pending.startTime + "ms," + (response instanceof TransportResponse ? ((TransportResponse) response).getTransport() : "http") + ") " + request.url());
                    if (request.getBody() instanceof RequestTag)
                        Logger.verbose(LOG_TAG, "    " + ((RequestTag) request.getBody()).toString());
                    Logger.verbose(LOG_TAG, "    " + response.error());
                }
            }
        }
    };

    /**
     * Only stores the context and builds the NetworkHelper used by getTimeout; the HTTP and cache
     * services are created on first use.
     */
    public MapiDataService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 7827227)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 7827227);
            return;
        }

        this.context = context;
        networkInfo = new NetworkHelper(context);
    }

    @Override
    public void abort(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> listener, boolean mayInterruptIfRunning) {
        if (PatchProxy.isSupport(new Object[]{request, listener, new Byte(mayInterruptIfRunning ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7795403)) {
            PatchProxy.accessDispatch(new Object[]{request, listener, new Byte(mayInterruptIfRunning ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 7795403);
            return;
        }

        if (request == null)
            return;
        PendingRequest pending = pendingRequests.get(request);
        if (pending != null && pending.listener == listener) {
            pendingRequests.remove(request, pending);
            // Only the network phase is aborted in the HTTP service; a cache lookup is left to
            // finish and its callback is ignored because the entry is gone.
            if (pending.state == PendingRequest.NETWORK)
                getHttpService().abort(request, httpListener, true);
            else if (pending.state == PendingRequest.CACHE) {
                if (Logger.isLoggable(3))
                    Logger.verbose(LOG_TAG, "abort (cache." + request.defaultCacheType() + ") " + request.url());
            }
            pending.state = PendingRequest.COMPLETED;
        }
    }

    /**
     * Returns the shared cache service, building it once under a lock on this object; it is built
     * over the HTTP service, which may itself be created here.
     */
    public final CacheService getCacheService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14946218)) {
            return (CacheService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14946218);
        }

        CacheServiceImpl service = cacheService;
        if (service != null)
            return service;
        synchronized (this) {
            if (cacheService == null)
                cacheService = new CacheServiceImpl(context, getHttpService());
            return cacheService;
        }
    }

    @Override
    public void exec(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> listener) {
        if (PatchProxy.isSupport(new Object[]{request, listener}, this, changeQuickRedirect, 12248300)) {
            PatchProxy.accessDispatch(new Object[]{request, listener}, this, changeQuickRedirect, 12248300);
            return;
        }

        PendingRequest pending = new PendingRequest(request, listener);
        // putIfAbsent makes registration atomic: a second exec of a request already in the map
        // returns here without starting any work.
        if (pendingRequests.putIfAbsent(request, pending) != null) {
            Logger.debug("dpnetwork", "cannot exec duplicate request (same instance)");
            return;
        }

        // onStart runs synchronously on the caller's thread before any cache or network work is
        // dispatched.
        if (listener instanceof ProgressCallback<?, ?>)
            ((ProgressCallback<MapiRequest, MapiResponse>) listener).onStart(request);

        // SERVICE is read from the cache first like NORMAL, HOURLY and DAILY, but the HTTP
        // callbacks do not fall back to its cached copy.
        if (request.defaultCacheType() == CachePolicy.NORMAL
                || request.defaultCacheType() == CachePolicy.HOURLY
                || request.defaultCacheType() == CachePolicy.DAILY
                || request.defaultCacheType() == CachePolicy.SERVICE) {
            pending.state = PendingRequest.CACHE;
            getCacheService().exec(request, cacheListener);
        } else {
            pending.state = PendingRequest.NETWORK;
            getHttpService().exec(request, httpListener);
        }
    }

    @Override
    public MapiResponse execSync(MapiRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 15233189)) {
            return (MapiResponse) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 15233189);
        }

        final BlockingSlot<MapiResponse> slot = new BlockingSlot<MapiResponse>();
        exec(request, new RequestCallback<MapiRequest, MapiResponse>() {

            @Override
            public void onFailure(MapiRequest request, MapiResponse errors) {
                slot.offer(errors);
            }

            @Override
            public void onSuccess(MapiRequest request, MapiResponse result) {
                slot.offer(result);
            }
        });

        try {
            return slot.poll(getTimeout());
        } catch (Exception e) {
            // Any exception while waiting is returned as a failure with status -100 and the
            // exception as its error, instead of being thrown.
            return new MApiErrors(-100, null, Collections.emptyList(), null, e);
        }
    }

    /**
     * Returns the shared HTTP transport, creating it once; the creation lock is taken on the class
     * object, not on the instance.
     */
    public final HttpService getHttpService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11511851)) {
            return (HttpService) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11511851);
        }

        BaseHttpService service = httpService;
        if (service != null)
            return service;
        synchronized (MapiDataService.class) {
            if (httpService == null)
                httpService = new MapiHttpTransport(context, Jarvis.newThreadPoolExecutor("normal-mapi-http", 6, 8, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>()));
            return httpService;
        }
    }

    /**
     * Maps the current network type to a timeout in milliseconds: type 1 gives 25000, types 3 and
     * 4 give 25000, every other type 30000.
     */
    public final long getTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14639155)) {
            return (Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14639155);
        }

        int netType = networkInfo.getNetworkType();
        int timeout = DEFAULT_TIMEOUT_MS;
        // network type codes as reported by NetworkHelper
        switch (netType) {
        case 1:
            timeout = FAST_TIMEOUT_MS;
            break;
        case 3:
        case 4:
            timeout = SLOW_TIMEOUT_MS;
            break;
        }
        return timeout;
    }

    /**
     * Per-request bookkeeping shared by both listeners. state decides which listener may act, and
     * the recorded HTTP response and cached result let one phase report on the other's outcome.
     */
    public static class PendingRequest {
        static final int NETWORK = 2;
        static final int CACHE = 1;
        // cache lookup after a failed network request
        static final int NETWORK_SUSPEND = 3;
        static final int COMPLETED = 0;
        public int state;
        public MapiRequest request;
        public RequestCallback<MapiRequest, MapiResponse> listener;
        /**
         * Holds whatever the cache returned in its last callback, success or failure, and is read
         * by the HTTP callbacks when they fall back to the cache.
         */
        public HttpResponse cachedResult;
        public HttpResponse httpResponse;
        /**
         * Negative while the network call is running and a duration in milliseconds once it
         * finishes.
         */
        public long startTime;
        public int availableBytes;
        /**
         * Decompressed 2xx body; only set on the network success path and read by mainHandler to
         * store it.
         */
        public byte[] responseBody;

        public static ChangeQuickRedirect changeQuickRedirect;

        public PendingRequest(MapiRequest request, RequestCallback<MapiRequest, MapiResponse> listener) {
            if (PatchProxy.isSupport(new Object[]{request, listener}, this, changeQuickRedirect, 11579829)) {
                PatchProxy.accessDispatch(new Object[]{request, listener}, this, changeQuickRedirect, 11579829);
                return;
            }

            this.request = request;
            this.listener = listener;
        }
    }

    /**
     * HTTP transport that gives every request a MapiHttpTask, so request bodies and timeouts are
     * prepared the MAPI way before sending.
     */
    public class MapiHttpTransport extends BaseHttpService {
        public static ChangeQuickRedirect changeQuickRedirect;

        public MapiHttpTransport(Context context, Executor executor) {
            super(context, executor);

            if (PatchProxy.isSupport(new Object[]{MapiDataService.this, context, executor}, this, changeQuickRedirect, 6397687)) {
                PatchProxy.accessDispatch(new Object[]{MapiDataService.this, context, executor}, this, changeQuickRedirect, 6397687);
            }
        }

        @Override
        public HttpTask createTask(HttpRequest2 request, RequestCallback<HttpRequest2, HttpResponse> callback) {
            if (PatchProxy.isSupport(new Object[]{request, callback}, this, changeQuickRedirect, 1492526)) {
                return (HttpTask) PatchProxy.accessDispatch(new Object[]{request, callback}, this, changeQuickRedirect, 1492526);
            }

            return new MapiHttpTask(request, callback);
        }

        public class MapiHttpTask extends HttpTask {
            public static ChangeQuickRedirect changeQuickRedirect;

            public MapiHttpTask(com.dianping.dataservice.http.HttpRequest2 request, com.dianping.dataservice.RequestCallback<HttpRequest2, com.dianping.dataservice.http.HttpResponse> callback) {
                super(request, callback);

                if (PatchProxy.isSupport(new Object[]{MapiHttpTransport.this, request, callback}, this, changeQuickRedirect, 4733069)) {
                    PatchProxy.accessDispatch(new Object[]{MapiHttpTransport.this, request, callback}, this, changeQuickRedirect, 4733069);
                }
            }

            @Override
            public HttpRequest2 buildRequest(HttpRequest2 request) {
                if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, 2874965)) {
                    return (HttpRequest2) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, 2874965);
                }

                InputStream body = request.getBody() == null ? null : MapiCodec.toStream(request.getBody());
                long timeout = (request.timeout() == 0 ? MapiDataService.this.getTimeout() : request.timeout());
                // The new BasicHttpRequest copies url, method and headers and takes the prepared
                // body and timeout.
                return new BasicHttpRequest(request.url(), request.method(), body, request.headers(), timeout, null, false);
            }
        }
    }

    /**
     * Callback for the cache phase and for the CRITICAL fallback. It decides between answering
     * from cache, going to the network, or ending with the network's failure.
     */
    public RequestCallback<HttpRequest2, HttpResponse> cacheListener = new RequestCallback<HttpRequest2, HttpResponse>() {

        @Override
        public void onSuccess(HttpRequest2 request, HttpResponse response) {
            PendingRequest pending = pendingRequests.get(request);
            // Answers are accepted in CACHE and NETWORK_SUSPEND only; in any other state a cache
            // result is ignored.
            if (pending == null || (pending.state != PendingRequest.CACHE && pending.state != PendingRequest.NETWORK_SUSPEND))
                return;
            // Saved even if decoding fails below, so the HTTP callbacks can try it again as a
            // stale fallback.
            pending.cachedResult = response;

            MapiRequest mapiRequest = (MapiRequest) request;
            MApiErrors finalResult = null;
            try {
                byte[] data = (byte[]) response.result();
                Object model = MapiCodec.decode(data);
                // A decoded cache entry is reported with status 0, empty headers, the raw data and
                // the current time.
                finalResult = new MApiErrors(0, model, Collections.emptyList(), data, null, true, System.currentTimeMillis());
            } catch (Exception e) {
                Logger.logException(LOG_TAG, "exception when processing cached data, ignored", e);
                // Only the cache-first phase falls back to the network. In NETWORK_SUSPEND an
                // undecodable copy ends the request with the original HTTP failure and removes the
                // entry.
                if (pending.state == PendingRequest.CACHE) {
                    pending.state = PendingRequest.NETWORK;
                    getHttpService().exec(mapiRequest, httpListener);
                } else {
                    pendingRequests.remove(request, pending);
                    // pending.httpResponse is set by httpListener before it switches to
                    // NETWORK_SUSPEND, so it holds the network's failed response here.
                    pending.listener.onFailure(mapiRequest, new MApiErrors(pending.httpResponse.statusCode(), null, pending.httpResponse.headers(), null, pending.httpResponse.error()));
                }
                return;
            }
            pendingRequests.remove(request, pending);
            pending.listener.onSuccess(mapiRequest, finalResult);
            if (Logger.isLoggable(3))
                Logger.verbose(LOG_TAG, "finish (cache." + mapiRequest.defaultCacheType() + ") " + request.url());
        }

        @Override
        public void onFailure(HttpRequest2 request, HttpResponse errors) {
            PendingRequest pending = pendingRequests.get(request);
            if (pending == null)
                return;
            // The failure response is stored too, so later HTTP fallbacks see a non-null
            // cachedResult; its result then fails to decode and they move on to the failure path.
            pending.cachedResult = errors;

            if (pending.state == PendingRequest.CACHE) {
                pending.state = PendingRequest.NETWORK;
                getHttpService().exec(request, httpListener);
            } else if (pending.state == PendingRequest.NETWORK_SUSPEND) {
                // Reports the original HTTP failure, not the cache miss. The entry is removed
                // first.
                MApiErrors finalErrors = new MApiErrors(pending.httpResponse.statusCode(), null, pending.httpResponse.headers(), null, pending.httpResponse.error());
                pendingRequests.remove(request, pending);
                pending.listener.onFailure((MapiRequest) request, finalErrors);
                if (Logger.isLoggable(3))
                    Logger.verbose(LOG_TAG, "fail (cache.CRITICAL) " + request.url());
            }
        }
    };

    /**
     * The only message type posted to mainHandler, sent from the 2xx network path.
     */
    private static final int MSG_CACHE_STORE = 0x01;

    /**
     * Runs cache writes on the DaemonLooper thread, so storing a response does not happen on the
     * thread that delivered the success. Each message stores the decompressed body with status 0,
     * the network headers and the current time.
     */
    public Handler mainHandler = new Handler(DaemonLooper.getLooper()) {

        @Override
        public void handleMessage(Message msg) {
            PendingRequest pending = (PendingRequest) msg.obj;
            if (pending.responseBody != null)
                getCacheService().store(pending.request, new HttpResponseImpl(0, pending.responseBody, pending.httpResponse.headers(), null), System.currentTimeMillis());
        }
    };

}
