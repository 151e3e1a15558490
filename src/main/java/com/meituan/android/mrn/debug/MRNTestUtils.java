/*
 * Resolves a debug bundle by name and version, using the local copy when it passes the bundle
 * check and otherwise downloading it from a bundle info server, then records the result with
 * DebugInitializer. A download asks two server endpoints at once, the batch list and the
 * single-bundle lookup, merges both answers with the single lookup first, picks the first entry
 * whose version matches, and hands it to BundleDownloader. The nested classes are the request and
 * response shapes for those two endpoints and turn server entries into ResponseBundle. All network
 * work is subscribed on the RxJava io scheduler, so callers choose where to observe.
 */
package com.meituan.android.mrn.debug;

import android.content.res.Resources;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.common.AppContextHolder;
import com.meituan.android.mrn.config.AppConfig;
import com.meituan.android.mrn.engine.BundleChecker;
import com.meituan.android.mrn.engine.EnvironmentHelper;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.BundleDownloadListener;
import com.meituan.android.mrn.update.BundleDownloader;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.CallFactoryProvider;
import com.meituan.android.mrn.utils.ConverterFactoryProvider;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public final class MRNTestUtils {

    // bundle信息服务的host
    private static final String SERVER_HOST = "https://bundle-server.example/";
    /**
     * Used in place of a serverUrl or environment value of "test", matched without regard to case;
     * SERVER_HOST is used for "product".
     */
    private static final String TEST_SERVER_HOST = "https://bundle-server-test.example/";

    // 单个bundle的信息请求接口bundle-new
    private static final String SERVER_REQUEST_COMMAND_NEW = "/config/mrn/getSingle";

    // 多个bundle的信息请求接口bundle-old
    private static final String SERVER_REQUEST_COMMAND = "/config/mrn/bundle";
    /**
     * Sent as the platform field in both request bodies.
     */
    private static final String APP = "Android";
    /**
     * Sent as mrn_version in the batch list request body only.
     */
    private static final String MRN_VERSION = "3.1120.208";

    // 本地bundle可用则直接使用, 否则从server下载; 之后交给DebugInitializer记录
    public static Observable<MRNBundle> loadBundle(String bundleName, final String version, String serverUrl) {
        // May be null; the bundle check below decides whether it can be reused.
        final MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, version);
        // Only a bundle that fails the check triggers network access, so a valid local copy never
        // reaches the server.
        Observable<MRNBundle> resultBundle = BundleChecker.isBundleValid(bundle) ? Observable.just(bundle)
                : downloadBundle(bundleName, version, serverUrl);
        // Runs for local and downloaded bundles alike, so both are recorded the same way.
        return resultBundle.map(new Func1<MRNBundle, MRNBundle>() {
            @Override
            public MRNBundle call(MRNBundle it) {
                return recordBundle(it);
            }
            private MRNBundle recordBundle(MRNBundle it) {
                try {
                    // The third argument is passed as true for every bundle recorded here.
                    DebugInitializer.getInstance().saveBundle(it.name, it.version, true);
                    return it;
                } catch (Exception e) {
                    // Wrapping in a RuntimeException lets RxJava deliver the failure to the
                    // subscriber's onError instead of the bundle.
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * The returned Observable emits one bundle or one error; a failure in either fetch, a version
     * with no match, or a failed download each end it with onError.
     */
    public static Observable<MRNBundle> downloadBundle(final String bundleName, final String version, String serverUrl) {

        // 获取bundle列表信息
        final Observable<List<ResponseBundle>> remainedBundle = MRNTestUtils.fetchBundleList(bundleName, serverUrl);
        // 获取单个bundle信息
        final Observable<List<ResponseBundle>> singleBundle = MRNTestUtils.fetchSingleBundle(bundleName, version, serverUrl);

        // 单个bundle信息排在前面, 再按版本查找并下载
        return Observable.zip(remainedBundle, singleBundle,
                new Func2<List<ResponseBundle>, List<ResponseBundle>, List<ResponseBundle>>() {
                    // zip waits for one list from each fetch before merging, so both requests must
                    // succeed.
                    @Override
                    public List<ResponseBundle> call(List<ResponseBundle> remainedBundleList, List<ResponseBundle> singleBundleList) {
                        List<ResponseBundle> result = new ArrayList<>();
                        // The single lookup goes first, so if both lists hold the requested
                        // version, the search below takes the single-lookup entry.
                        result.addAll(singleBundleList);
                        result.addAll(remainedBundleList);
                        return result;
                    }
                })
                .map(new Func1<List<ResponseBundle>, ResponseBundle>() {

                    @Override
                    public ResponseBundle call(List<ResponseBundle> it) {
                        // Turns the merged list into exactly one entry or an error.
                        return findBundleByVersion(it);
                    }

                    // Compares by version only; the name is not checked, so any entry with the
                    // requested version is taken.
                    private ResponseBundle findBundleByVersion(List<ResponseBundle> resultBundleList) {

                        // Example: for version "1.2", the lists [1.2 single] and [1.1, 1.2] merge
                        // into [1.2 single, 1.1, 1.2], and the single-lookup entry is returned.
                        for (ResponseBundle bundle : resultBundleList) {
                            if (bundle.version.equals(version)) {
                                return bundle;
                            }
                        }

                        // Thrown inside map, so it arrives as onError; the message names the
                        // explicit serverUrl, or the environment value when serverUrl is empty.
                        throw new Resources.NotFoundException(
                                String.format("%s(%s) is not found from server \"%s\"!", bundleName, version, TextUtils.isEmpty(serverUrl) ? EnvironmentHelper.getServerEnvironment(AppContextHolder.getContext()) : serverUrl));
                    }
                })
                .concatMap(new Func1<ResponseBundle, Observable<MRNBundle>>() {
                    @Override
                    public Observable<MRNBundle> call(final ResponseBundle responseBundle) {
                        // Wraps the callback-based downloader so the chain can wait for its
                        // result.
                        return Observable.create(new Observable.OnSubscribe<MRNBundle>() {

                            @Override
                            public void call(final Subscriber<? super MRNBundle> subscriber) {
                                // A new downloader with the debug config is made for each
                                // download.
                                final BundleDownloader bundleDownloader = new BundleDownloader(AppContextHolder.getContext(), new DebugDownloadConfig());
                                // The second argument is passed as true for every download made
                                // here.
                                bundleDownloader.download(responseBundle, true, new BundleDownloadListener() {
                                    @Override
                                    public void onSuccess(@NonNull BundleDownloadListener.SuccessInfo info) {
                                        // The bundle is looked up again by name and version after
                                        // the download, so success depends on the manager being
                                        // able to find it.
                                        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(responseBundle.name, responseBundle.version);
                                        if (bundle != null) {
                                            subscriber.onNext(bundle);
                                            subscriber.onCompleted();
                                        } else {
                                            // A download that reports success but leaves no bundle
                                            // the manager can find still ends in an error.
                                            subscriber.onError(new RuntimeException("downloadSpecifiedBundle fail: the bundle is null"));
                                        }
                                    }

                                    // Progress is ignored; only the final result is emitted.
                                    @Override
                                    public void onProgress(@NonNull BundleDownloadListener.ProgressInfo info) {

                                    }

                                    @Override
                                    public void onFailure(@NonNull BundleDownloadListener.FailureInfo info) {
                                        // Passes the downloader's own error through unchanged.
                                        subscriber.onError(info.error);
                                    }
                                });
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    // 批量获取bundle列表信息, bundle-old
    public static Observable<List<ResponseBundle>> fetchBundleList(String bundleListName, final String serverUrl) {
        // An empty serverUrl falls back to the environment value from EnvironmentHelper.
        String server = TextUtils.isEmpty(serverUrl) ? (EnvironmentHelper.getServerEnvironment(AppContextHolder.getContext())) : serverUrl;
        // Only "test" and "product", in any case, are replaced by the built-in hosts; any other
        // value, such as a full URL, is used as the base URL as given.
        switch (server.toLowerCase()) {
            case "test":
                server = MRNTestUtils.TEST_SERVER_HOST;
                break;
            case "product":
                server = MRNTestUtils.SERVER_HOST;
                break;
            default:
                break;
        }

        // The call factory is fetched on each request rather than stored.
        RawCall.NetworkCallFactory factory = CallFactoryProvider.getCallFactory();
        final String serverHost = server;
        // A new Retrofit instance is built for every call; the RxJava adapter lets the service
        // method return an Observable.
        return new Retrofit.Builder().baseUrl(serverHost)
                .callFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ConverterFactoryProvider.getConverterFactory()).build()
                .create(IMRNDevDownloadBundle.class)
                .bundle(
                        new MRNBundleInfoRequest(
                                AppConfig.getInstance().getAppVersionCode(),
                                AppConfig.getInstance().getChannel(),
                                AppConfig.getInstance().getAppName(),
                                APP,
                                MRN_VERSION
                        ), bundleListName)
                .map(new Func1<MRNBundleInfoResponse, List<ResponseBundle>>() {
                    @Override
                    public List<ResponseBundle> call(MRNBundleInfoResponse response) {
                        // A null bundle list becomes an empty List, so the single-bundle lookup
                        // alone can still find the bundle.
                        if (response.body.bundles == null) {
                            // Must return an empty list rather than null, because the zip step
                            // adds this list to the merged result.
                            return new ArrayList<>();
                        }

                        List<ResponseBundle> result = new ArrayList<>();
                        // Each server entry is converted, including any nested meta entries.
                        for (MixedResponseBundle mixed : response.body.bundles) {
                            result.add(mixed.toResponseBundle());
                        }
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    // 获取单个bundle信息, bundle-new
    public static Observable<List<ResponseBundle>> fetchSingleBundle(String bundleName, String bundleVersion, String serverUrl) {
        // 获取server地址
        String server = TextUtils.isEmpty(serverUrl) ? (EnvironmentHelper.getServerEnvironment(AppContextHolder.getContext())) : serverUrl;
        switch (server.toLowerCase()) {
            case "test":
                server = MRNTestUtils.TEST_SERVER_HOST;
                break;
            case "product":
                server = MRNTestUtils.SERVER_HOST;
                break;
            default:
                break;
        }
        // 获取网络请求的callFactory
        RawCall.NetworkCallFactory factory = CallFactoryProvider.getCallFactory();
        final String serverHost = server;

        // Same host resolution as the list fetch, but only name, version, app and platform go in
        // the body.
        return new Retrofit.Builder().baseUrl(serverHost)
                .callFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ConverterFactoryProvider.getConverterFactory()).build()
                .create(IMRNDevDownloadBundleNew.class)
                .bundle(new MRNBundleInfoRequestNew(
                        APP,
                        AppConfig.getInstance().getAppName(),
                        bundleName,
                        bundleVersion)
                )
                .map(new Func1<MRNBundleInfoResponseNew, List<ResponseBundle>>() {
                    @Override
                    public List<ResponseBundle> call(MRNBundleInfoResponseNew response) {
                        // A missing body likewise becomes an empty List, so the list lookup alone
                        // can still find the bundle.
                        if (response.body == null) {
                            return new ArrayList<>();
                        }
                        List<ResponseBundle> result = new ArrayList<>();
                        // The single endpoint returns one entry, wrapped in a one-element list so
                        // it can be merged with the batch list.
                        result.add(response.body.toResponseBundle());
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    @Keep
    public static class MixedResponseBundle {
        public String bundleName;
        public String version;
        public String dioUrl;
        public String dioMD5;
        public String tags;
        public String dioZipMD5;

        public List<MixedResponseBundle> meta;

        /**
         * Copies fields across, mapping dioUrl to url, dioMD5 to md5 and dioZipMD5 to zipMd5. id
         * and diff are always set to null.
         */
        public ResponseBundle toResponseBundle() {
            ResponseBundle responseBundle = new ResponseBundle();
            responseBundle.id = null;
            responseBundle.name = bundleName;
            responseBundle.version = version;
            responseBundle.url = dioUrl;
            responseBundle.md5 = dioMD5;
            responseBundle.zipMd5 = dioZipMD5;
            responseBundle.tags = tags;
            responseBundle.diff = null;

            // When meta is null, the meta field of the result is left untouched; otherwise each
            // nested entry is converted recursively.
            if (meta != null) {
                List<ResponseBundle> list = new ArrayList<>();
                for (MixedResponseBundle tmp : meta) {
                    list.add(tmp.toResponseBundle());
                }
                responseBundle.meta = list;
            }

            return responseBundle;
        }
    }

    @Keep
    public static class MRNBundleInfoResponse {
        @Keep
        public static class Body {
            public List<MixedResponseBundle> bundles;
        }

        public int code;
        public Body body;
    }

    @Keep
    public static class MRNBundleInfoResponseNew {
        public int code;
        public MixedResponseBundle body;
    }

    @Keep
    public static class MRNBundleInfoRequest {
        @SerializedName("app_version")
        public int appVersion;
        public String channel;
        public String app;
        public String platform;
        @SerializedName("mrn_version")
        public String mrnVersion;

        /**
         * Filled from AppConfig, the fixed platform string and MRN_VERSION in fetchBundleList.
         */
        public MRNBundleInfoRequest(int appVersion, String channel, String app, String platform, String mrnVersion) {
            this.appVersion = appVersion;
            this.channel = channel;
            this.app = app;
            this.platform = platform;
            this.mrnVersion = mrnVersion;
        }
    }

    @Keep
    public static class MRNBundleInfoRequestNew {
        public String platform;
        public String app;
        public String name;
        public String version;

        public MRNBundleInfoRequestNew(String platform, String app, String name, String version) {
            this.platform = platform;
            this.app = app;
            this.name = name;
            this.version = version;
        }
    }

    /**
     * Retrofit service for the batch list endpoint; the bundle name goes in the bundleName query
     * parameter, not in the body.
     */
    private interface IMRNDevDownloadBundle {
        @POST(SERVER_REQUEST_COMMAND)
        Observable<MRNBundleInfoResponse> bundle(
                @Body MRNBundleInfoRequest bundleInfoRequest,
                @Query("bundleName") String bundleListName
        );
    }

    /**
     * Retrofit service for the single-bundle endpoint; every parameter goes in the POST body.
     */
    private interface IMRNDevDownloadBundleNew {
        @POST(SERVER_REQUEST_COMMAND_NEW)
        Observable<MRNBundleInfoResponseNew> bundle(
                @Body MRNBundleInfoRequestNew bundleInfoRequestNew
        );
    }
}
