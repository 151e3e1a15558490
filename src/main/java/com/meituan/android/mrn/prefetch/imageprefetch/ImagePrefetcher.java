/*
 * Turns a network response into image downloads warmed into the Picasso disk cache. prefetch
 * checks the allow-list and the config on the caller's thread, then queues work on one background
 * thread. That work picks the payload out of the response and hands it to runPrefetchScript.
 * runPrefetchScript runs a JavaScript file shipped in the named bundle, parses its output into
 * url/width/height entries and passes each valid image URL to prefetchImage. prefetchImage
 * converts the sizes to pixels and consults PrefetchFrequencyControl before loading, and outcomes
 * and timings go to ImagePrefetchReporter.
 */
package com.meituan.android.mrn.prefetch.imageprefetch;

import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.facebook.common.logging.FLog;
import com.facebook.react.uimanager.PixelUtil;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.common.MRNContextHolder;
import com.meituan.android.mrn.config.horn.MRNDataPrefetchConfig;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.prefetch.PrefetchJsExecutor;
import com.meituan.android.mrn.utils.JsonUtils;
import com.meituan.android.mrn.utils.MRNFileUtils;
import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.jarvis.JarvisTracker;
import com.squareup.picasso.DiskCacheStrategy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.RequestListener;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ImagePrefetcher {
    public static final String BUNDLE_NAME_KEY = "bundleName";
    public static final String IMAGE_PREFETCH_KEY = "imagePrefetchKey";
    public static final String LOG_TAG = "MRNImagePrefetch";
    public static final String MAPI_TYPE = "mapi";
    public static final String MRN_PREFETCH_IMAGE_KEY = "mrnPrefetchImage";
    public static final String REQUEST_TYPE = "request";
    public static final String REQUEST_TYPE_KEY = "requestType";
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Pattern IMAGE_URL_PATTERN = Pattern.compile("^http[s]?://.*?\\.(gif|jpeg|png|jpg|bmp|webp).*?");
    /**
     * A single thread, so queued prefetches run one at a time in submission order, and a slow
     * script delays the ones behind it.
     */
    private ExecutorService executor;

    /**
     * Holder idiom: the instance, and with it the executor and the JS engine setup, is created
     * once by class initialization on the first getInstance call.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final ImagePrefetcher instance = new ImagePrefetcher();
    }

    private ImagePrefetcher() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 1973725)) {
            PatchProxy.accessDispatch(args, this, redirect, 1973725);
            return;
        }
        this.executor = Jarvis.newSingleThreadExecutor("mrn_image_prefetch", JarvisTracker.PRIORITY_HIGH);
        // Prepares the shared JS executor that runPrefetchScript later calls through
        // execImagePrefetch.
        PrefetchJsExecutor.getInstance().initExecutor();
    }

    public static synchronized ImagePrefetcher getInstance() {
        ImagePrefetcher imagePrefetcher;
        synchronized (ImagePrefetcher.class) {
            imagePrefetcher = InstanceHolder.instance;
        }
        return imagePrefetcher;
    }

    public static boolean isImageUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15427605)) {
            return ((Boolean) PatchProxy.accessDispatch(args, null, redirect, 15427605)).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return IMAGE_URL_PATTERN.matcher(url).matches();
        }
    }

    /**
     * Runs on the prefetch thread. Looks up the bundle, reads "<prefetchKey>.js" from its
     * directory and executes it against data with the screen width and height in pixels and the
     * density. It expects back a JSON array of ImagePrefetchData. On a normal return one
     * reportResult is sent at the end. Exceptions from reading or executing the script are not
     * caught here and reach the catch in prefetch's task.
     */
    private void runPrefetchScript(JSONObject data, String bundleName, String prefetchKey, long startTime) {
        Object[] args = {data, bundleName, prefetchKey, new Long(startTime)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 7717454)) {
            PatchProxy.accessDispatch(args, this, redirect, 7717454);
            return;
        }
        String result = null;
        boolean success = false;
        // Starts as FILE_EMPTY, which therefore covers a missing bundle, a missing bundle path, a
        // missing file and an empty script alike. It is cleared only after the result parses.
        ImagePrefetchReporter.ErrorType errorType = ImagePrefetchReporter.ErrorType.FILE_EMPTY;
        MRNBundle bundle = MRNBundleManager.createInstance(MRNContextHolder.getContext()).getBundle(bundleName);
        if (!(bundle == null || bundle.getBundlePath() == null)) {
            DioFile dioFile = new DioFile(bundle.getBundlePath(), String.format("%s.js", prefetchKey));
            if (dioFile.exists()) {
                String script = MRNFileUtils.readString(dioFile);
                if (!TextUtils.isEmpty(script)) {
                    long execStartTime = System.currentTimeMillis();
                    DisplayMetrics displayMetrics = MRNContextHolder.getContext().getResources().getDisplayMetrics();
                    result = PrefetchJsExecutor.getInstance().execImagePrefetch(data, script, displayMetrics.widthPixels, displayMetrics.heightPixels, displayMetrics.density);
                    long execDuration = System.currentTimeMillis() - execStartTime;
                    try {
                        // A malformed result throws here and is reported as CONFIG_PROCESS_ERROR.
                        // A null result makes Gson return null, which still counts as success with
                        // nothing fetched.
                        List<ImagePrefetchData> list = (List) JsonUtils.getGson().fromJson(result, new TypeToken<List<ImagePrefetchData>>() {
                        }.getType());
                        if (list != null && list.size() > 0) {
                            for (ImagePrefetchData imagePrefetchData : list) {
                                // Null entries and URLs that fail isImageUrl are skipped without
                                // affecting success.
                                if (imagePrefetchData != null && isImageUrl(imagePrefetchData.url)) {
                                    prefetchImage(imagePrefetchData.url, imagePrefetchData.width, imagePrefetchData.height);
                                }
                            }
                        }
                        // startTime was taken in prefetch before queueing, so total time includes
                        // the wait on the executor, the file read and the script run. The next
                        // report covers only the script run.
                        ImagePrefetchReporter.reportTotalTime(System.currentTimeMillis() - startTime, bundleName, bundle.version, prefetchKey, result);
                        ImagePrefetchReporter.reportJsExecTime(execDuration, bundleName, bundle.version, prefetchKey, result);
                        success = true;
                        errorType = null;
                    } catch (Exception e) {
                        errorType = ImagePrefetchReporter.ErrorType.CONFIG_PROCESS_ERROR;
                        FLog.v(LOG_TAG, "图片预请求解析js执行结果出错", e);
                    }
                }
            }
        }
        ImagePrefetchReporter.reportResult(success, bundleName, bundle != null ? bundle.version : null, prefetchKey, result, errorType);
    }

    /**
     * Entry point from the interceptor. A null response is dropped without any report. An allowed
     * call with a missing bundleName or imagePrefetchKey, or with a requestType other than "mapi"
     * or "request", is reported as CONFIG_INVALID; for example, requestType "GET" stops here.
     * Valid calls return at once and leave the work to the executor.
     */
    public void prefetch(JSONObject response, final JSONObject prefetchConfig) {
        Object[] args = {response, prefetchConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 10670643)) {
            PatchProxy.accessDispatch(args, this, redirect, 10670643);
        } else if (response != null) {
            String prefetchKey = "";
            String bundleName = "";
            long startTime = System.currentTimeMillis();
            if (prefetchConfig != null) {
                bundleName = prefetchConfig.optString(BUNDLE_NAME_KEY);
            }
            // The allow-list check comes before validation, so a disallowed bundle is skipped
            // silently instead of being reported as CONFIG_INVALID.
            if (MRNDataPrefetchConfig.instance.isImagePrefetchAllowed(bundleName)) {
                if (prefetchConfig != null) {
                    prefetchKey = prefetchConfig.optString(IMAGE_PREFETCH_KEY);
                }
                final String requestType = prefetchConfig != null ? prefetchConfig.optString("requestType") : "";
                final String finalBundleName = bundleName;
                final String finalPrefetchKey = prefetchKey;
                if (TextUtils.isEmpty(bundleName) || TextUtils.isEmpty(prefetchKey) || !("mapi".equals(requestType) || REQUEST_TYPE.equals(requestType))) {
                    ImagePrefetchReporter.reportResult(false, bundleName, null, prefetchKey, null, ImagePrefetchReporter.ErrorType.CONFIG_INVALID);
                    return;
                }
                final JSONObject responseJson = response;
                final long requestStartTime = startTime;
                // Unwrapping and script execution happen off the caller's thread, using the values
                // captured in the finals above.
                this.executor.submit(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // "mapi" responses go to the script whole, and "request" responses are
                            // unwrapped to data.data, which is parsed when it is a string. A
                            // missing data object, or an inner value of another type, does nothing
                            // and reports nothing. A string that is not valid JSON throws and is
                            // reported below.
                            switch (requestType) {
                                case "mapi":
                                    ImagePrefetcher.this.runPrefetchScript(responseJson, finalBundleName, finalPrefetchKey, requestStartTime);
                                    break;
                                case "request":
                                    // plain requests carry the payload in data.data, either as an object or as a JSON string
                                    JSONObject dataObject = responseJson.optJSONObject("data");
                                    if (dataObject != null) {
                                        Object innerData = dataObject.opt("data");
                                        if (innerData instanceof JSONObject) {
                                            JSONObject innerJson = (JSONObject) innerData;
                                            ImagePrefetcher.this.runPrefetchScript(innerJson, finalBundleName, finalPrefetchKey, requestStartTime);
                                        } else if (innerData instanceof String) {
                                            JSONObject parsedJson = new JSONObject((String) innerData);
                                            ImagePrefetcher.this.runPrefetchScript(parsedJson, finalBundleName, finalPrefetchKey, requestStartTime);
                                        }
                                    }
                                    break;
                                // Validation in prefetch admits only the two types above, so this
                                // branch is not taken.
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // Catches errors from unwrapping and from runPrefetchScript, so the
                            // bundle version is unknown here and is reported as null.
                            ImagePrefetchReporter.reportResult(false, finalBundleName, null, finalPrefetchKey, null, ImagePrefetchReporter.ErrorType.CONFIG_PROCESS_ERROR);
                            FLog.v(ImagePrefetcher.LOG_TAG, "图片预请求出错", e);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sizes arrive in dp from the script. Each positive dimension becomes pixels rounded up: 100.5
     * dp at density 2 gives 201 px, and 50.3 dp at density 3 gives 151 px. If either dimension is
     * zero or negative, the image is not fetched at all.
     */
    public void prefetchImage(String url, float width, float height) {
        int heightPx;
        int widthPx;
        Object[] args = {url, new Float(width), new Float(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14274084)) {
            PatchProxy.accessDispatch(args, this, redirect, 14274084);
            return;
        }
        if (width <= 0.0f || height <= 0.0f) {
            widthPx = 0;
            heightPx = 0;
        } else {
            widthPx = (int) Math.ceil((double) PixelUtil.toPixelFromDIP(width));
            heightPx = (int) Math.ceil((double) PixelUtil.toPixelFromDIP(height));
        }
        if (widthPx != 0 && heightPx != 0) {
            final String cacheKey = String.format("%s_w%d_h%d", url, Integer.valueOf(widthPx), Integer.valueOf(heightPx));
            // Keys are marked only in the success listener. A failed load is therefore retried
            // next time, and loads started before the first success are not deduplicated.
            if (PrefetchFrequencyControl.getInstance().isRecentlyPrefetched(cacheKey)) {
                FLog.K(LOG_TAG, "%s has target Frequency Control", cacheKey);
                return;
            }
            final Uri imageUri = Uri.parse(url);
            FLog.J(LOG_TAG, String.format("触发预下载的图片链接为:%s,组件宽度为:%d,组件高度为:%d", imageUri.toString(), Integer.valueOf(widthPx), Integer.valueOf(heightPx)));
            // Nothing holds on to the loaded drawable. The SOURCE disk-cache strategy is set, and
            // the computed pixel size is passed to the final call.
            Picasso.F2(MRNContextHolder.getContext()).c1(imageUri).b1(true).B(DiskCacheStrategy.SOURCE).m0(new RequestListener<Uri, PicassoDrawable>() {

                @Override
                public boolean a(Exception exception, Uri uri, boolean isFirstResource) {
                    FLog.v(ImagePrefetcher.LOG_TAG, "prefetch image Exception " + uri.toString(), exception);
                    return false;
                }

                @Override
                public boolean b(PicassoDrawable picassoDrawable, Uri uri, boolean isFromMemoryCache, boolean isFirstResource) {
                    FLog.J(ImagePrefetcher.LOG_TAG, "prefetch image success " + uri.toString());
                    PrefetchFrequencyControl.getInstance().markPrefetched(cacheKey);
                    return false;
                }
            }).T(widthPx, heightPx);
        }
    }
}
