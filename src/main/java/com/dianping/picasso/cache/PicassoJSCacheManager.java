/*
 * Fetches Picasso JS files for callers, either by file names or by group, and reports each fetch
 * through a FetchJSCallback tagged with a random fetchId. Requests to the default Picasso URL go
 * through CallerVerifier as an Rx stream, and its Subscription is kept so the fetch can be
 * cancelled. Any other URL goes through the local CacheStore, sends the cached state as headers,
 * and runs on either a DownloadInterface or an MApiService. Network replies come back through the
 * DownloadCallback and request-callback methods, which find the RequestHolder by request object,
 * parse the DPObject, and remove both map entries. One of the init overloads must run first so
 * that appContext, CacheStore and a network channel exist.
 */
package com.dianping.picasso.cache;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.ConfirmClickFactory;
import com.dianping.dataservice.mapi.BasicMapiRequest;
import com.dianping.dataservice.mapi.CancelClickFactory;
import com.dianping.dataservice.mapi.ChangeDestinationPresenterImpl;
import com.dianping.dataservice.mapi.EmergencyPresenterImpl;
import com.dianping.dataservice.mapi.ListSearchView;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.dataservice.mapi.MapSearchView;
import com.dianping.dataservice.mapi.ParamsBody;
import com.dianping.dataservice.mapi.impl.DefaultMApiService;
import com.dianping.dataservice.mapi.impl.MapiBytes;
import com.dianping.http.core.NameValuePair;
import com.dianping.http.core.message.BasicNameValuePair;
import com.dianping.jscache.CacheParameters;
import com.dianping.jscache.CacheStore;
import com.dianping.jscache.JsFile;
import com.dianping.jscache.JsStore;
import com.dianping.jscache.JsStore.JsCache;
import com.dianping.logging.Logger;
import com.dianping.nvnetwork.NVGlobal;
import com.dianping.picasso.PicassoEnvironment;
import com.dianping.picasso.PicassoRequest;
import com.dianping.picasso.network.DownloadCallback;
import com.dianping.picasso.network.DownloadInterface;
import com.dianping.picasso.network.JSRequest;
import com.dianping.picasso.network.JSResponse;
import com.dianping.picasso.rx.PicassoObservable;
import com.dianping.picasso.rx.PicassoSubscriber;
import com.dianping.picassoclient.CallerVerifier;
import com.dianping.picassoclient.adapter.ServiceAdapter;
import com.dianping.picassoclient.model.JSGroupRequest;
import com.dianping.picassoclient.model.JSGroupResult;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * JS缓存管理类，建议在Application初始化中调用init(context)方法
 */
@Deprecated
public class PicassoJSCacheManager implements ConfirmClickFactory<ChangeDestinationPresenterImpl, EmergencyPresenterImpl>, DownloadCallback {

    private static final String BETA_URL = "https://mapi.beta.example/mapi/promotion/picassojs.bin";
    private static final String PICASSO_JS_URL = "https://mapi.example/mapi/promotion/picassojs.bin";
    private static final String PICASSO_JS_URL_REAL = "https://mapi.example/mapi/promotion/picassojs.bin";
    private static final String TAG = PicassoJSCacheManager.class.getSimpleName();
    private static Context appContext;
    private static String userAgent;
    private MApiService mMApiService;
    private DownloadInterface downloader;
    /**
     * Maps each in-flight request object to its holder. Network callbacks only receive the
     * request, so this is how they find the fetchId and the callback. Entries are removed on
     * finish, failure, cancel or cancelFetchedRequest.
     */
    private HashMap<Object, RequestHolder> requestHolders = new HashMap<>();
    /**
     * Maps a fetchId to its in-flight request so that cancelFetchedRequest can abort it by id. It
     * is filled only on the download and MApi paths.
     */
    private HashMap<String, Object> requests = new HashMap<>();
    /**
     * Holds the subscriptions of the CallerVerifier path by fetchId. They are held weakly, so a
     * collected subscription makes cancelFetchedRequest fall through to the requests map.
     */
    private Map<String, WeakReference<Subscription>> subscriptionMap = new HashMap<>();
    /**
     * Sent as the unionid header on every cache-path request.
     */
    private static String mUnionId = "";

    /**
     * Holder class: the singleton is built when Inner is first loaded, which happens on the first
     * instance() call.
     */
    private static class Inner {
        private static PicassoJSCacheManager sInstance = new PicassoJSCacheManager();
    }

    /**
     * Callers receive results here, and the fetchId matches the value that fetchJS returned for
     * that fetch.
     */
    public interface FetchJSCallback {
        /**
         * 执行完毕 获取成功时回调该方法
         *
         * @param fetchId
         * @param charSequence
         */
        void onFinished(String fetchId, PicassoJSModel charSequence);

        /**
         * 执行js文件获取失败
         *
         * @param fetchId
         * @param msg
         */
        void onFailed(String fetchId, String msg);
    }

    /**
     * Per-fetch state carried from fetchJS to the response handlers. fetchJSCallback is set to
     * null once a local-cache answer has already been delivered, so a later response does not
     * report a second time.
     */
    private class RequestHolder {
        public Object request;
        public String fetchId;
        public FetchJSCallback fetchJSCallback;
        public CacheParameters picassoCacheParameters;
        /**
         * When true, a failed request is answered from the local cache if the cache has any entry
         * for these parameters.
         */
        public boolean force;
    }

    /**
     * Stores the supplied service before delegating, so the no-service defaults in init(Context)
     * are skipped and CallerVerifier gets an adapter over this service.
     */
    public static void init(Context context, MApiService mapiService) {
        instance().mMApiService = mapiService;
        init(context);
    }

    public static void init(Context context) {
        // A null context returns before anything is set up, which leaves fetches without a
        // channel.
        if (context == null) {
            return;
        }

        //初始化调用方验证
        CallerVerifier.instance().init(context);
        if (instance().mMApiService != null) {
            CallerVerifier.instance().adapter = new ServiceAdapter(instance().mMApiService);
        }

        appContext = context.getApplicationContext();
        CacheStore.cache.init(appContext);
        // Without a service, defaults are installed: a MapSearchView that only adds the User-Agent
        // header, global network setup if it has not been done, and then a DefaultMApiService.
        if (instance().mMApiService == null) { //如果没有用默认的网络库
                MapSearchView searchView = null;
                try {
                    // get() may throw, and that is treated the same as no view being set.
                    searchView = ListSearchView.get();
                } catch (Exception e) {
                }
                if (searchView == null) {
                    ListSearchView.set(new MapSearchView() {
                        @Override
                        public String token() {
                            return null;
                        }

                        @Override
                        public String newToken() {
                            return null;
                        }

                        @Override
                        public List<NameValuePair> defaultHeaders() {
                            List<NameValuePair> list = new ArrayList<NameValuePair>();
                            list.add(new BasicNameValuePair("User-Agent", userAgent()));
                            return list;
                        }

                    });
                }

                // Global network setup runs only when it has not already been done, so an existing
                // setup is kept.
                if (!NVGlobal.isInitialized()) {
                    NVGlobal.setBackgroundMode(true);
                    NVGlobal.init(context, 1, 200001, "picasso", false, new NVGlobal.UnionidProvider() {
                        @Override
                        public String unionid() {

                            return "";
                        }

                    });

                }

                instance().mMApiService = new DefaultMApiService(context);

        }
    }

    /**
     * Downloader mode: clearing mMApiService makes fetchJS use the downloader, which takes
     * precedence in fetchJS in any case. CallerVerifier is not initialized by this overload.
     */
    public static void init(Context context, DownloadInterface downloadInterface) {
        instance().downloader = downloadInterface;
        instance().mMApiService = null;

        if (context != null) {
            appContext = context.getApplicationContext();
            CacheStore.cache.init(appContext);
        }
    }

    public static PicassoJSCacheManager instance() {
        return Inner.sInstance;
    }

    public String fetchJS(String url, String[] jsFiles, CancelClickFactory cancelPolicy, FetchJSCallback callback) {
        // Uses GET with no body and force false. The other overloads below vary the URL, the
        // method, the body or the cancel policy.
        return fetchJS(url, jsFiles, null, cancelPolicy, callback, false, false, "GET", null);
    }

    public String fetchJS(String url, String[] jsFiles, FetchJSCallback callback) {
        return fetchJS(url, jsFiles, CancelClickFactory.DISABLED, callback);
    }

    /**
     * @param url
     * @param method   GET/POST
     * @param jsFiles
     * @param cancelPolicy
     * @param callback
     * @param queryKeyValues 请求体的键值对
     * @return
     */
    public String fetchJS(String url, String method, String[] jsFiles, CancelClickFactory cancelPolicy, FetchJSCallback callback, String... queryKeyValues) {
        // The key-value varargs become the request body through ParamsBody, and that body is only
        // used on the MApi channel.
        return fetchJS(url, jsFiles, null, cancelPolicy, callback, false, false, method, new ParamsBody(queryKeyValues));
    }

    public String fetchJs(String[] jsFiles, CancelClickFactory cancelPolicy, FetchJSCallback callback) {
        // force follows the cancel policy: any policy other than DISABLED makes a failed fetch
        // fall back to cached JS.
        return fetchJS(PICASSO_JS_URL, jsFiles, null, cancelPolicy, callback, cancelPolicy != CancelClickFactory.DISABLED, false, "GET", null);
    }

    public String fetchJs(String[] jsFiles, FetchJSCallback callback) {
        return fetchJS(PICASSO_JS_URL, jsFiles, null, CancelClickFactory.DISABLED, callback, false, false, "GET", null);
    }

    /**
     * Group fetch: the group name takes the place of the file names.
     */
    public String fetchJs(String group, CancelClickFactory cancelPolicy, FetchJSCallback callback) {
        return fetchJS(PICASSO_JS_URL, null, group, cancelPolicy, callback, cancelPolicy != CancelClickFactory.DISABLED, false, "GET", null);
    }

    public String fetchJs(String[] jsFiles, CancelClickFactory cancelPolicy, FetchJSCallback callback, boolean isUseLocalcacheInAdvance) {
        return fetchJS(PICASSO_JS_URL, jsFiles, null, cancelPolicy, callback, cancelPolicy != CancelClickFactory.DISABLED, isUseLocalcacheInAdvance, "GET", null);
    }

    public String fetchJs(String group, CancelClickFactory cancelPolicy, FetchJSCallback callback, boolean isUseLocalcacheInAdvance) {
        return fetchJS(PICASSO_JS_URL, null, group, cancelPolicy, callback, cancelPolicy != CancelClickFactory.DISABLED, isUseLocalcacheInAdvance, "GET", null);
    }

    /**
     * Returns "" when url or callback is null, and null when neither a group nor files are given.
     * Otherwise it returns a new fetchId, even when no channel could send the request.
     */
    private String fetchJS(String url, String[] jsFiles, String group, CancelClickFactory cancelPolicy, FetchJSCallback callback, boolean force, boolean isUseLocalcacheInAdvance, String method, InputStream bodyContent) {
        if (url == null || callback == null) {
            return "";
        }

        if (TextUtils.isEmpty(group) && (jsFiles == null || jsFiles.length == 0)) {
            Logger.error(PicassoJSCacheManager.class, "参数错误 group和jsFiles都为null");
            return null;
        }

        // Random id returned to the caller and passed to the callbacks of this fetch. It is also
        // the key used by cancelFetchedRequest.
        String fetchId = UUID.randomUUID().toString();

        // Default URL: the files are fetched through CallerVerifier and cancelled by
        // unsubscribing. No RequestHolder, local-cache headers or force fallback apply on this
        // path.
        if (TextUtils.equals(url, PICASSO_JS_URL)) {
            JSGroupRequest jsGroupRequest = new JSGroupRequest(group, null, jsFiles == null ? null : new ArrayList<String>(Arrays.asList(jsFiles)));
            // flatMap defers the CallerVerifier call until subscription, which happens right
            // below.
            Observable<JSGroupResult> jsGroupResultObservable = Observable.just(jsGroupRequest).flatMap(new Func1<JSGroupRequest, Observable<JSGroupResult>>() {
                @Override
                public Observable<JSGroupResult> call(JSGroupRequest jsGroupRequest) {
                    return CallerVerifier.instance().fetch(jsGroupRequest);
                }
            });

            // Results are moved to the main thread only when the caller is on it. A caller off
            // the main thread gets callbacks on whatever thread the fetch emits on.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                jsGroupResultObservable = jsGroupResultObservable.observeOn(AndroidSchedulers.mainThread());
            }

            Subscription subscription = jsGroupResultObservable.subscribe(new Action1<JSGroupResult>() {
                @Override
                public void call(JSGroupResult jsGroupResult) {
                    // The group result's js map becomes the model's js, while data and dataList
                    // stay unset on this path.
                    PicassoJSModel jsModel = new PicassoJSModel();
                    jsModel.js = (HashMap<String, String>) jsGroupResult.js;
                    callback.onFinished(fetchId, jsModel);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A null exception message is reported as "", so onFailed never receives null
                    // here.
                    callback.onFailed(fetchId, throwable.getMessage() == null ? "" : throwable.getMessage());
                }
            });
            // Only a weak reference is kept, so this map does not keep the subscription alive.
            subscriptionMap.put(fetchId, new WeakReference<>(subscription));
            return fetchId;
        }

        // Duplicates are dropped so that the cache lookup and the count check below see each name
        // once.
        jsFiles = removeDuplication(jsFiles);
        CacheParameters picassoCacheParameters = new CacheParameters();
        picassoCacheParameters.setGroup(group);
        picassoCacheParameters.setJsFiles(jsFiles);

        // These cache entries are copied into the request headers below, and their "picasso" entry
        // becomes part of the MApi cache key.
        HashMap<String, String> localJSCache = CacheStore.cache.load(picassoCacheParameters);

        RequestHolder requestHolder = new RequestHolder();
        requestHolder.fetchId = fetchId;
        requestHolder.fetchJSCallback = callback;
        requestHolder.force = force;
        requestHolder.picassoCacheParameters = picassoCacheParameters;
        // Example: with three files requested and two of them cached, the sizes are 3 and 2, so
        // there is no early callback and the response reports instead. With a group, whatever the
        // cache returns, even an empty map, is delivered at once.
        if (isUseLocalcacheInAdvance) {
            //提前使用本地缓存策略
            PicassoJSModel picassoJSModel = new PicassoJSModel();
            picassoJSModel.js = CacheStore.cache.load(picassoCacheParameters, null, false);
            boolean isCallBack = true;
            if (TextUtils.isEmpty(picassoCacheParameters.getGroup())) {
                if (picassoCacheParameters.getJsFiles() == null || picassoCacheParameters.getJsFiles().length != picassoJSModel.js.size()) {
                    isCallBack = false;
                }
            }

            if (isCallBack) {
                //命中缓存
                callback.onFinished(fetchId, picassoJSModel);
                // Clearing the callback keeps the network response from calling onFinished or
                // onFailed a second time. The request still goes out.
                requestHolder.fetchJSCallback = null;
            }
        }


        // Version, app id and union id are put after the cache entries, so they replace any cache
        // entries that have the same keys.
        HashMap<String, String> params = new HashMap<>();
        params.putAll(localJSCache);
        params.put("picasso-version", PicassoEnvironment.getPicassoEnvironment(appContext).picassoVersion);
        params.put("appid", String.valueOf(PicassoEnvironment.getPicassoEnvironment(appContext).appID));
        params.put("unionid", mUnionId);

        // The downloader wins when both channels exist, and only this path puts User-Agent into
        // the headers here.
        if (downloader != null) {
            params.put("User-Agent", userAgent());
            JSRequest jsRequest = new JSRequest();
            jsRequest.url = url;
            jsRequest.headers = params;
            jsRequest.method = method;

            requestHolder.request = jsRequest;
            // Both maps are filled before the download starts, so a callback delivered
            // synchronously still finds the holder.
            requestHolders.put(jsRequest, requestHolder);
            requests.put(fetchId, jsRequest);

            downloader.download(jsRequest, this);
        } else if (mMApiService != null) {
            // cancelPolicy and bodyContent only take effect on this channel.
            BasicMapiRequest request = new BasicMapiRequest(url, method, bodyContent, cancelPolicy, false, null);
            List<NameValuePair> headerList = new ArrayList<>();
            for (String key : params.keySet()) {
                headerList.add(new BasicNameValuePair(key, params.get(key)));
            }
            request.setHeaders(headerList);
            // Example: url "u" with a cached "picasso" value "v1" gives the key "u_v1". With no
            // such entry, Java string concatenation gives "u_null".
            request.setCacheKey(url + "_" + localJSCache.get("picasso"));
            requestHolder.request = request;
            requests.put(fetchId, request);
            requestHolders.put(request, requestHolder);
            mMApiService.exec(request, this);
        } else if (appContext != null) {
            PicassoJSCacheManager.init(appContext);
        } else {
            Log.e(TAG, "请调用init方法初始化网络通道");
        }

        return fetchId;
    }

    /**
     * 直接返回jsName指向的js的字符串 同步方法
     * @param jsName js名字
     * @param callback
     * @return
     */
    public PicassoJSModel fetchJSSync(String jsName, FetchJSCallback callback) {
        // A null jsName returns null without fetching.
        if (jsName != null) {
            String js = JsStore.store.getJs(jsName, null, true);

            // If the JS is missing or empty, it is fetched asynchronously through the default URL
            // and null is returned now; the callback gets the result later. With a null callback,
            // nothing is fetched.
            if (TextUtils.isEmpty(js)) {
                if (callback != null) {
                    fetchJs(new String[]{jsName}, CancelClickFactory.DISABLED, callback);
                }
            } else {
                PicassoJSModel jsModel = new PicassoJSModel();
                jsModel.js = new HashMap<>();
                jsModel.js.put(jsName, js);
                return jsModel;
            }
        }
        return null;
    }

    /**
     * 获取指定分组的已缓存的Js文件内容 如果本地没有将尝试重新获取 同步方法
     * @param group
     * @param callback
     * @return
     */
    public PicassoJSModel fetchGroupSync(String group, FetchJSCallback callback) {
        if (group != null) {
            CacheParameters picassoCacheParameters = new CacheParameters();
            picassoCacheParameters.setGroup(group);

            // An empty map means the group is not cached. In that case the async group fetch
            // reports through the callback and null is returned.
            HashMap<String, String> localJSCache = CacheStore.cache.load(picassoCacheParameters, null, false);

            if (localJSCache.isEmpty()) {
                if (callback != null) {
                    fetchJs(group, CancelClickFactory.DISABLED, callback);
                }
            } else {
                PicassoJSModel jsModel = new PicassoJSModel();
                jsModel.js = localJSCache;
                return jsModel;
            }
        }
        return null;
    }

    /**
     * 同步获取同一分组的单个js
     * @param group
     * @param jsName
     * @param callback
     * @return
     */
    public String fetchSingleJSInGroupSync(String group, String jsName, FetchJSCallback callback) {
        if (group != null && jsName != null) {
            CacheParameters picassoCacheParameters = new CacheParameters();
            picassoCacheParameters.setGroup(group);

            HashMap<String, String> localJSCache = CacheStore.cache.load(picassoCacheParameters, null, false);

            // There are three outcomes: null when the group has no cache, the cached text when
            // jsName is in it, and "" when the group is cached without this file, which also
            // starts a group fetch. "" is also returned when either argument is null.
            if (localJSCache.isEmpty()) {
                if (callback != null) {
                    fetchJs(group, CancelClickFactory.DISABLED, callback);
                }
                return null;
            } else if (localJSCache.containsKey(jsName)) {
                return localJSCache.get(jsName);
            } else {
                fetchJs(group, CancelClickFactory.DISABLED, callback);
                return "";
            }
        }
        return "";
    }

    /**
     * 取消之前的网络请求 取消后相同的请求 会出现多次请求js的情况 比如fetchJs(String[]{"a.js"})后 请求未果调用cancelFetchedRequest() 然后调用fetchJs{"a.js"}
     * 会同步方法复用已经在缓存中的js文件 异步方法则会触发请求
     * @param fetchId
     */
    public void cancelFetchedRequest(String fetchId) {
        // Fetches on the CallerVerifier path are cancelled by unsubscribing. If no live
        // subscription is found, the fetchId is looked up among the network requests instead.
        WeakReference<Subscription> subscriptionWeakReference = subscriptionMap.get(fetchId);
        if (subscriptionWeakReference != null && subscriptionWeakReference.get() != null) {
            if (!subscriptionWeakReference.get().isUnsubscribed()) {
                subscriptionWeakReference.get().unsubscribe();
            }
        } else {
            Object o = requests.get(fetchId);
            // MApi requests are recognised by the ChangeDestinationPresenterImpl type that abort
            // takes, and downloader requests by JSRequest.
            if (o instanceof ChangeDestinationPresenterImpl && mMApiService != null) {
                mMApiService.abort((ChangeDestinationPresenterImpl) o, this, true);
            } else if (o instanceof JSRequest && downloader != null) {
                downloader.cancel((JSRequest) o);
            }
            // Removing the holder means that a late network response finds nothing and reports
            // nothing.
            requests.remove(fetchId);
            requestHolders.remove(o);
        }
    }

    @Override
    public void onFinished(JSRequest request, JSResponse response) {
        // Responses whose holder was removed by a cancel are ignored.
        RequestHolder requestHolder = requestHolders.get(request);

        if (requestHolder != null) {
            try {
                // The raw result is converted to bytes and parsed as a single DPObject starting at
                // offset 0.
                byte[] bytes = MapiBytes.toBytes(response.result);
                DPObject dpObject = DPObject.fromBytes(bytes, 0, bytes.length);
                handleSuccessResponse(requestHolder, dpObject);
            } catch (Exception e) {
                e.printStackTrace(); //防止dpobj解析出错 导致请求hang住
                handleFailResponse(requestHolder, e.getMessage());
            }
            // Map entries are cleared after the callback has run, on both success and parse
            // failure.
            requests.remove(requestHolder.fetchId);
            requestHolders.remove(request);
        }
    }

    @Override
    public void onFailed(JSRequest jsRequest, JSResponse jsResponse) {
        RequestHolder requestHolder = requestHolders.get(jsRequest);

        if (requestHolder != null) {
            handleFailResponse(requestHolder, jsResponse.error);
            requests.remove(requestHolder.fetchId);
            requestHolders.remove(jsRequest);
        }
    }

    @Override
    public void onCanceled(JSRequest jsRequest) {
        // Cancelled downloads only clean up, and the caller's callback is not called.
        RequestHolder requestHolder = requestHolders.get(jsRequest);
        if (requestHolder != null) {
            requests.remove(requestHolder.fetchId);
            requestHolders.remove(jsRequest);
        }
    }

    /**
     * Example: with force true and a cache holding two files, onFinished gets those two instead of
     * onFailed. With force false or an empty cache, onFailed gets msg. The cache is loaded even
     * when the callback is null.
     */
    private void handleFailResponse(@NonNull RequestHolder requestHolder, String msg) {
        String fetchId = requestHolder.fetchId;
        FetchJSCallback fetchJSCallback = requestHolder.fetchJSCallback;
        HashMap<String, String> localJs = CacheStore.cache.load(requestHolder.picassoCacheParameters, null, false);
        if (fetchJSCallback != null) {
            if (requestHolder.force && localJs.size() > 0) {
                PicassoJSModel picassoJSModel = new PicassoJSModel();
                picassoJSModel.js = localJs;
                fetchJSCallback.onFinished(fetchId, picassoJSModel);
            } else {
                fetchJSCallback.onFailed(fetchId, msg);
            }
        }
    }

    private void handleSuccessResponse(@NonNull RequestHolder requestHolder, DPObject dpObject) {
        // A null object counts as a failure, so the force fallback still applies.
        if (dpObject == null) {
            handleFailResponse(requestHolder, "response is null");
            return;
        }

        PicassoJSModel picassoJSModel = new PicassoJSModel();
        // Both data and each file's content can arrive as one string plus a string array, which
        // resolveContent combines.
        String data = dpObject.getString("data");
        String[] datalist = dpObject.getStringArray("fuck64kdatalist");
        picassoJSModel.data = JsStore.store.resolveContent(data, datalist);
        picassoJSModel.dataList = dpObject.getStringArray("datalist");
        picassoJSModel.js = new HashMap<>();
        DPObject[] js = dpObject.getArray("js");
        if (js != null) {
            List<JsFile> jsList = new ArrayList<>();
            for (DPObject jsFile : js) {
                String name = jsFile.getString("name");
                // Entries without a name are skipped entirely.
                if (!TextUtils.isEmpty(name)) {
                    JsCache jsCache = null;
                    String hashcode = jsFile.getString("hashcode");
                    String content = jsFile.getString("content");
                    String[] contentList = jsFile.getStringArray("contentList");
                    // When the resolved content is empty, the stored entry's time is refreshed,
                    // but only if a hashcode was given and an entry exists. The file is still
                    // added to the list below with its empty content.
                    if (TextUtils.isEmpty(JsStore.store.resolveContent(content, contentList))) {
                        //内容为空时 刷新本地缓存的时间 做一次显式touch
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(hashcode)) {
                            jsCache = JsStore.store.getEntry(name, hashcode);
                        }

                        if (jsCache != null) {
                            jsCache.setTime(System.currentTimeMillis());
                            JsStore.store.putEntry(name, jsCache);
                        }
                    }

                    JsFile contentFile = new JsFile();
                    contentFile.setName(name);
                    // A missing hashcode is stored as "".
                    contentFile.setHashcode(TextUtils.isEmpty(hashcode) ? "" : hashcode);
                    contentFile.setContent(content);
                    contentFile.setContentList(contentList);
                    jsList.add(contentFile);
                }
            }
            JsFile[] jsFiles = new JsFile[jsList.size()];
            jsList.toArray(jsFiles);

            // The parsed files are handed to CacheStore together with the request parameters, and
            // the map it returns becomes the model's js. Without a "js" array, the model's js
            // stays empty.
            HashMap<String, String> cachedJS = CacheStore.cache.load(requestHolder.picassoCacheParameters, jsFiles, true);
            picassoJSModel.js.putAll(cachedJS);
        }

        // The callback is null here when a local-cache answer was already delivered in fetchJS.
        if (requestHolder.fetchJSCallback != null) {
            requestHolder.fetchJSCallback.onFinished(requestHolder.fetchId, picassoJSModel);
        }
    }

    @Override
    public void onRequestFinish(ChangeDestinationPresenterImpl changeDestinationPresenter, EmergencyPresenterImpl response) {
        // MApi counterpart of onFinished(JSRequest, JSResponse): a result that is not a DPObject
        // is passed on as null, so it is handled as a failure.
        RequestHolder requestHolder = requestHolders.get(changeDestinationPresenter);

        if (requestHolder != null) {
            DPObject dpObject = null;
            if (response != null && response.result() instanceof DPObject) {
                dpObject = (DPObject) response.result();
            }
            handleSuccessResponse(requestHolder, dpObject);
            requests.remove(requestHolder.fetchId);
            requestHolders.remove(changeDestinationPresenter);
        }
    }

    @Override
    public void onRequestFailed(ChangeDestinationPresenterImpl changeDestinationPresenter, EmergencyPresenterImpl response) {
        RequestHolder requestHolder = requestHolders.get(changeDestinationPresenter);

        if (requestHolder != null) {
            // "unknown" is used when the response or its error is missing.
            String errorMsg = "unknown";
            if (response != null && response.error() != null) {
                errorMsg = response.error().message();
            }
            handleFailResponse(requestHolder, errorMsg);
            requests.remove(requestHolder.fetchId);
            requestHolders.remove(changeDestinationPresenter);
        }
    }

    private static String userAgent() {
        // The string is built once and cached in the static field. Example: package "p", version
        // name "v", model "Model X" and release "x" give "MApi 1.1 (p v picasso Model_X; Android
        // x)". Any exception while building, such as a null appContext reaching getPackageManager,
        // switches to the fixed fallback string.
        if (userAgent == null) {
            StringBuilder builder = new StringBuilder("MApi 1.1 (");
            if (appContext != null) {
                builder.append(appContext.getPackageName());
            } else {
                builder.append("com.dianping.v1");
            }

            try {
                builder.append(" ").append(appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName);
                builder.append(" ").append("picasso");
                builder.append(" ").append(escapeSource(Build.MODEL));
                builder.append("; Android ").append(Build.VERSION.RELEASE).append(")");
                userAgent = builder.toString();
            } catch (Exception exception) {
                //获取失败时使用默认数据
                userAgent = "MApi 1.1 (com.dianping.v1 9.7.5 null null; Android " + Build.VERSION.RELEASE + ")";
            }
        }
        return userAgent;
    }

    /**
     * Keeps letters, digits and . _ - /, turns spaces into underscores, and drops everything else.
     * Example: "AB (C)+" becomes "AB_C". A null source throws, which the catch in userAgent
     * handles.
     */
    private static String escapeSource(String source) {
        StringBuilder builder = new StringBuilder();
        char[] chars = source.toCharArray();
        for (char ch : chars) {
            if (ch >= 'a' && ch <= 'z') {
                builder.append(ch);
            } else if (ch >= 'A' && ch <= 'Z') {
                builder.append(ch);
            } else if (ch >= '0' && ch <= '9') {
                builder.append(ch);
            } else if (ch == '.' || ch == '_' || ch == '-' || ch == '/') {
                builder.append(ch);
            } else if (ch == ' ') {
                builder.append('_');
            }
        }
        return builder.toString();
    }

    /**
     * Null or empty input gives an empty array. The input order is not kept, because the set
     * decides the order; for example {"a.js","b.js","a.js"} gives two names.
     */
    private String[] removeDuplication(String[] jsFiles) {
        if (jsFiles == null || jsFiles.length == 0) {
            return new String[0];
        }
        Set<String> set = new HashSet<>();
        Collections.addAll(set, jsFiles);
        return set.toArray(new String[set.size()]);
    }

    /**
     * Each subscription starts a new fetch through the three-argument fetchJS with request.url and
     * request.fileName. It emits one model and completes, or errors with the failure message.
     */
    public static PicassoObservable<PicassoJSModel> getObserver(final PicassoRequest request) {
        return PicassoObservable.create(new PicassoObservable.OnSubscribe<PicassoJSModel>() {
            @Override
            public void call(final PicassoSubscriber<PicassoJSModel> subscriber) {
                PicassoJSCacheManager.instance().fetchJS(request.url, request.fileName, new PicassoJSCacheManager.FetchJSCallback() {
                    @Override
                    public void onFinished(String fetchId, PicassoJSModel charSequence) {
                        subscriber.onNext(charSequence);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(String fetchId, String msg) {
                        subscriber.onError(new Throwable(msg));
                    }
                });
            }
        });
    }
}
