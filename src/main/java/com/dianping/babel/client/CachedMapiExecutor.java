/*
 * Runs MAPI requests through RxJava with a local response cache in front of the network.
 * fetchObservable is the shared core: it turns the request's CachePolicy into a CacheControl, then
 * either reads the cache and falls back to the network, or calls the network and, for CRITICAL
 * requests, falls back to the cache when the server reports failure. exec delivers the result to a
 * callback on the main thread, and execSync blocks the calling thread for it. Each successful
 * network response is converted and passed to a handler on a daemon looper, which writes it to the
 * cache away from the caller's thread.
 */
package com.dianping.babel.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dianping.archive.DPObject;
import com.dianping.babel.BabelRequest;
import com.dianping.babel.BabelResponse;
import com.dianping.babel.cache.CacheControl;
import com.dianping.babel.cache.NetworkCacheService;
import com.dianping.dataservice.RequestCallback;
import com.dianping.dataservice.http.HttpRequest2;
import com.dianping.dataservice.mapi.CachePolicy;
import com.dianping.dataservice.mapi.MapiRequestInfo;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.dataservice.mapi.MapiService;
import com.dianping.dataservice.mapi.impl.MApiErrors;
import com.dianping.dataservice.mapi.impl.MapiResultConverter;
import com.dianping.util.DaemonLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CachedMapiExecutor implements MapiExecutor<MapiRequestInfo, MapiResponse> {

    public MapiService mapiService;
    public NetworkCacheService cache;
    public ConcurrentHashMap<HttpRequest2, RequestCallback> pendingRequests;
    public Handler handler;
    public MapiResponse errorResponse;

    public CachedMapiExecutor(MapiService mapiService, Context context) {
        pendingRequests = new ConcurrentHashMap<HttpRequest2, RequestCallback>();
        Looper daemonLooper = DaemonLooper.getLooper();
        // Runs on the daemon looper and stores each RequestResultPair carried in msg.obj; the
        // cache field is assigned later in the constructor, but messages only arrive after
        // construction, from fetchFromNetwork.
        handler = new Handler(daemonLooper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.getData() != null) {
                    RequestResultPair pair = (RequestResultPair) msg.obj;
                    cache.save(pair.request, pair.response);
                }
            }
        };
        // Used by execSync as the default result when the observable completes without emitting
        // anything.
        errorResponse = new MApiErrors(-1, null, null, null, "error");
        this.mapiService = mapiService;
        cache = new NetworkCacheService(context);
    }

    @Override
    public void exec(final MapiRequestInfo request, final RequestCallback<MapiRequestInfo, MapiResponse> callback) {
        // A request already present as a key here is dropped without calling either callback.
        if (!pendingRequests.containsKey(request)) {
            Observable<MapiResponse> observable = fetchObservable(request);
            // Work is subscribed on the IO scheduler but observed on the main thread, so both
            // callbacks run on the UI thread.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MapiResponse>() {
                        @Override
                        public void call(MapiResponse response) {
                            callback.onSuccess(request, response);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            MapiResponse response;
                            // A MapiResponseException carries the server's own failure response,
                            // which is passed on unchanged; any other throwable is wrapped in a
                            // new MApiErrors with status -1.
                            if (throwable instanceof MapiResponseException) {
                                response = ((MapiResponseException) throwable).response;
                            } else {
                                response = new MApiErrors(-1, null, null, null, throwable);
                            }
                            callback.onFailure(request, response);
                        }
                    });
        }
    }

    // Cacheable policies read the cache first; other requests go to the network
    // and, for CRITICAL requests, fall back to the cache on failure.
    public final Observable<MapiResponse> fetchObservable(final MapiRequestInfo request) {
        // The converted request is built once and shared by the cache lookup and the CRITICAL
        // fallback below.
        final BabelRequest babelRequest = buildBabelRequest(request);
        if (babelRequest.getCacheControl() == CacheControl.NORMAL
                || babelRequest.getCacheControl() == CacheControl.HOURLY
                || babelRequest.getCacheControl() == CacheControl.DAILY
                || babelRequest.getCacheControl() == CacheControl.SERVICE) {
            // defer postpones the cache read until subscription, so each subscriber does its own
            // lookup.
            return Observable.defer(new CacheOrNetworkFetch(babelRequest, request));
        } else {
            Observable<MapiResponse> networkObservable = fetchFromNetwork(request);
            return networkObservable.onErrorResumeNext(new Func1<Throwable, Observable<? extends MapiResponse>>() {
                @Override
                public Observable<? extends MapiResponse> call(final Throwable throwable) {
                    // Only server-reported failures, which fetchFromNetwork wraps as
                    // MapiResponseException, can fall back to the cache, and only for CRITICAL
                    // requests; timeouts or other exceptions propagate as they are.
                    if (throwable instanceof MapiResponseException && request.getCachePolicy() == CachePolicy.CRITICAL) {
                        return cache.load(babelRequest)
                                .flatMap(new Func1<BabelResponse, Observable<MapiResponse>>() {
                                    @Override
                                    public Observable<MapiResponse> call(BabelResponse response) {
                                        // The cached entry is used only when it is flagged
                                        // not-modified; otherwise the original network error is
                                        // emitted again, not a cache error.
                                        if (response.isNotModified()) {
                                            return Observable.just(buildMapiResponse(response));
                                        } else {
                                            return Observable.error(throwable);
                                        }
                                    }
                                });

                    } else {
                        return Observable.error(throwable);
                    }
                }
            });
        }
    }


    @Override
    public void abort(MapiRequestInfo request, RequestCallback<MapiRequestInfo, MapiResponse> callback, boolean abortAll) {

    }

    @Override
    public MapiResponse execSync(MapiRequestInfo request) {
        // Errors become an MApiErrors with status -1, and toBlocking holds the calling thread
        // until the first response arrives, so this must not run on the main thread.
        Observable<MapiResponse> observable = fetchObservable(request);
        return observable.onErrorReturn(new Func1<Throwable, MapiResponse>() {
            @Override
            public MapiResponse call(Throwable throwable) {
                return new MApiErrors(-1, null, null, null, throwable);
            }
        }).toBlocking().firstOrDefault(errorResponse);
    }

    public final CacheControl toCachePolicy(CachePolicy cachePolicy) {
        // Each known policy maps to the CacheControl of the same name; a null or unrecognised
        // policy matches no branch and ends up as DISABLED, so it skips the cache read.
        if (cachePolicy == CachePolicy.DISABLED) {
            return CacheControl.DISABLED;
        } else if (cachePolicy == CachePolicy.NORMAL) {
            return CacheControl.NORMAL;
        } else if (cachePolicy == CachePolicy.HOURLY) {
            return CacheControl.HOURLY;
        } else if (cachePolicy == CachePolicy.DAILY) {
            return CacheControl.DAILY;
        } else if (cachePolicy == CachePolicy.CRITICAL) {
            return CacheControl.CRITICAL;
        } else if (cachePolicy == CachePolicy.SERVICE) {
            return CacheControl.SERVICE;
        } else {
            return CacheControl.DISABLED;
        }
    }

    public final BabelRequest buildBabelRequest(MapiRequestInfo request) {
        // Headers are flattened into a map, so for repeated names the last one wins: two Cookie
        // headers "a" then "b" leave only "b".
        HashMap<String, String> headersMap = new HashMap<String, String>();
        if (request.headers() != null) {
            for (com.dianping.apache.http.NameValuePair header : request.headers()) {
                headersMap.put(header.getName(), header.getValue());
            }
        }
        return new BabelRequest(request.url(), request.method(), headersMap,
                request.timeout(), request.getBody(),
                toCachePolicy(request.getCachePolicy()));
    }

    public final BabelResponse buildBabelResponse(MapiResponse response) {
        HashMap<String, String> headersMap = new HashMap<String, String>();
        if (response.headers() != null) {
            for (com.dianping.apache.http.NameValuePair header : response.headers()) {
                headersMap.put(header.getName(), header.getValue());
            }
        }
        // Requires result() to be a DPObject, which is stored in its serialized form; the
        // response's duration becomes the cached entry's timing value.
        return new BabelResponse(response.statusCode(), ((DPObject) response.result()).serialize(),
                headersMap, response.getBody(), response.error(), response.isSuccess(), response.getDuration());
    }

    /**
     * Inverse of buildBabelResponse, used for cache hits: the header order follows the map's
     * iteration order, not the order the server sent.
     */
    public final MapiResponse buildMapiResponse(BabelResponse response) {
        List<com.dianping.apache.http.NameValuePair> httpHeaders = new ArrayList<com.dianping.apache.http.NameValuePair>();
        if (response.getHeaders() != null) {
            for (Map.Entry<String, String> entry : response.getHeaders().entrySet()) {
                httpHeaders.add(new com.dianping.apache.http.message.BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        Object dpObject = null;
        if (response.result() != null) {
            // The serialized result is turned back into an object only when present; a null result
            // stays null in the built response.
            dpObject = MapiResultConverter.convert(response.result());
        }
        // The isFromCache flag and timestamp from the cached entry are carried into the
        // MapiResponse.
        return new MApiErrors(response.statusCode(), dpObject, httpHeaders,
                response.getRawBody(), response.error(), response.isFromCache(), response.getTimestamp());
    }

    public Observable<MapiResponse> fetchFromNetwork(final MapiRequestInfo request) {
        // Observable.create makes the request cold: every subscription issues a fresh
        // mapiService.exec call.
        return Observable.create(new Observable.OnSubscribe<MapiResponse>() {
            @Override
            public void call(final Subscriber<? super MapiResponse> subscriber) {
                mapiService.exec(request, new RequestCallback<MapiRequestInfo, MapiResponse>(){
                    @Override
                    public void onSuccess(MapiRequestInfo request, MapiResponse response) {
                        // send to handler to save cache
                        handler.sendMessage(handler.obtainMessage(0,
                                new RequestResultPair(buildBabelRequest(request), buildBabelResponse(response))));
                        // return response
                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailure(MapiRequestInfo request, MapiResponse response) {
                        // Wrapping the response lets exec and the CRITICAL fallback tell server
                        // failures apart from other errors and recover the response.
                        subscriber.onError(new MapiResponseException(response));
                    }
                });
            }
        });
    }

    /**
     * Supplier for Observable.defer: loads the cached entry and decides per result whether to use
     * it or go to the network.
     */
    private class CacheOrNetworkFetch implements Func0<Observable<MapiResponse>> {

        private BabelRequest babelRequest;
        private MapiRequestInfo request;

        /**
         * Keeps a reference to the enclosing fetch so that a cache miss can reissue the original
         * MapiRequestInfo.
         */
        private class CacheMissFallback implements Func1<BabelResponse, Observable<MapiResponse>> {
            private CacheOrNetworkFetch fetch;

            private CacheMissFallback(CacheOrNetworkFetch cacheOrNetworkFetch) {
                fetch = cacheOrNetworkFetch;
            }

            @Override
            public Observable<MapiResponse> call(BabelResponse response) {
                // Treats a not-modified cached entry as a hit; anything else falls through to a
                // network fetch, whose success then refreshes the cache.
                if (response.isNotModified()) {
                    return Observable.just(buildMapiResponse(response));
                } else {
                    return fetchFromNetwork(fetch.request);
                }
            }
        }

        private CacheOrNetworkFetch(BabelRequest babelRequest, MapiRequestInfo request) {
            this.babelRequest = babelRequest;
            this.request = request;
        }

        @Override
        public Observable<MapiResponse> call() {
            return cache.load(babelRequest).flatMap(new CacheMissFallback(this));
        }
    }

    /**
     * Non-static inner class, so each instance also holds a reference to its executor.
     */
    public class MapiResponseException extends Exception {
        public MapiResponse response;

        public MapiResponseException(MapiResponse response) {
            this.response = response;
        }
    }


    /**
     * Message payload that takes a converted request and response from the network callback to the
     * daemon handler for cache saving.
     */
    public static class RequestResultPair {
        public BabelRequest request;
        public BabelResponse response;

        public RequestResultPair(BabelRequest request, BabelResponse response) {
            this.request = request;
            this.response = response;
        }
    }
}
