/*
 * Loads images for a dynamic layout, either through Picasso or through a wrapped ImageLoader.
 * loadImage builds a quality-adjusted URL and wraps the caller's callback in a
 * PicassoDrawableTarget, which reports to the controller's reporter and notifies an optional
 * OnLoadListener. It then hands the request to loadImageInner on the main looper. loadImageInner
 * first replays any drawable held in the static preloadImages map, then delegates the load, and
 * preloadImage is what fills that shared map. The remaining ImageLoader methods forward straight
 * to the wrapped loader when it is non-null.
 */
package com.sankuai.litho;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.meituan.android.dynamiclayout.config.DebugConfig;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.presenter.ImageLoader;
import com.meituan.android.dynamiclayout.utils.ImageUrlUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.service.ImageLoadService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoDrawable;
import com.squareup.picasso.PicassoDrawableTarget;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class LithoImageLoader implements ImageLoader, ImageLoadService {
    public static final String TAG = "LithoImageLoader";
    public static final String BIZ_DEFAULT = "flexbox";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and shared by all instances. When true, loadImage on the main thread runs
     * loadImageInner inline; in every other case the load is posted to the main looper with a 1 ms
     * delay.
     */
    public static boolean debugInstantLoadImage = false;
    public ImageLoader imageLoader;
    /**
     * Held weakly so this loader does not keep the controller reachable. The target callbacks
     * re-read it on each result and skip reporting once it has been cleared.
     */
    public WeakReference<LayoutController> controllerWeakReference;
    /**
     * Set once by init; passed into the Picasso request chain in loadImageInner and printed in its
     * debug log.
     */
    public String biz;
    /**
     * Static, so every instance sees the same map. Soft references let the collector drop
     * drawables under memory pressure, so a present key can still yield null and readers must
     * check get().
     */
    public static Map<String, SoftReference<PicassoDrawable>> preloadImages = new HashMap<>();

    /**
     * onLoadStart fires in loadImageInner, onImageReused from reusedImage, and the success and
     * failure events fire from the target after the caller's callback has run.
     */
    public interface OnLoadListener {
        void onLoadStart(String url, String qualityUrl);

        void onImageReused(String url, String qualityUrl);

        void onLoadFailed(String url, String qualityUrl, Exception e, Drawable errorDrawable);

        void onLoadSuccess(String url, String qualityUrl, PicassoDrawable drawable);
    }

    public OnLoadListener loadListener;

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public LithoImageLoader(LayoutController controller, ImageLoader imageLoader) {
        Object[] args = {controller, imageLoader};
        // When PatchProxy reports support, the call goes to accessDispatch and the body is
        // skipped; the same guard opens each method below that has it.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fd4e8538b3b3cc7e70dd13616691ff24", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fd4e8538b3b3cc7e70dd13616691ff24");
            return;
        }
        controllerWeakReference = new WeakReference<>(controller);
        this.imageLoader = imageLoader;
        // Runs after both fields are set. A null controller or a controller without a reporter
        // gives biz the value "flexbox".
        init(controller);
    }

    private void init(LayoutController layoutController) {
        Object[] args = {layoutController};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7e9ce60ba4f569f8bec52d6f08c23be2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7e9ce60ba4f569f8bec52d6f08c23be2");
            return;
        }
        if (layoutController != null && layoutController.getReporter() != null) {
            biz = layoutController.getReporter().getBiz();
        } else {
            biz = BIZ_DEFAULT;
        }
    }

    @Override
    public void reusedImage(Context context, String url, int width, int height) {
        Object[] args = {context, url, width, height};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d4266891c5de017f5980a0e1b30c9e93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d4266891c5de017f5980a0e1b30c9e93");
            return;
        }
        if (loadListener != null) {
            // Uses the same density and 3.0F arguments as loadImage, so the listener gets a
            // qualityUrl matching the one the load used. The context is only dereferenced when a
            // listener is set.
            String qualityUrl = ImageUrlUtils.getQualityUrl(url, width, height, context.getResources().getDisplayMetrics().density, 3.0F);
            loadListener.onImageReused(url, qualityUrl);
        }
    }

    @Override
    public void loadImage(final Context context, final String url, final int width, final int height, final ImageLoadService.Callback callback) {
        Object[] args = {context, url, width, height, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b480b908cf4efaf0a5949a5acb19494f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b480b908cf4efaf0a5949a5acb19494f");

            return;
        }
        LogUtils.log(TAG, "Load image url: %s", url);
        // The callback gets a null drawable here, and no load is started.
        if (TextUtils.isEmpty(url)) {
            callback.callback(null, false);
            return;
        }
        // Derived from the URL, the target size, the screen density and the 3.0F value. This one
        // string is both the preload-map key and the URL Picasso requests.
        final String qualityUrl = ImageUrlUtils.getQualityUrl(url, width, height, context.getResources().getDisplayMetrics().density, 3.0F);
        // A new target per call, capturing url, qualityUrl and the caller's callback, so each
        // result is routed to the request that made it.
        PicassoDrawableTarget imageLoaderCallback = new PicassoDrawableTarget() {
            @Override
            public void onResourceReady(PicassoDrawable picassoDrawable, Picasso.LoadedFrom loadedFrom) {
                Object[] callbackArgs = {picassoDrawable, loadedFrom};
                if (PatchProxy.isSupport(callbackArgs, this, changeQuickRedirect, false, "ae0f2bb0dcff020797be5e63d1efc0cd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(callbackArgs, this, changeQuickRedirect, false, "ae0f2bb0dcff020797be5e63d1efc0cd");
                    return;
                }
                super.onResourceReady(picassoDrawable, loadedFrom);
                LayoutController layoutController = controllerWeakReference.get();
                // Success is reported with 1.0F; failure goes through reportError with 0.0F, the
                // original url and the exception message, or a fixed text when the exception is
                // null.
                if (layoutController != null && layoutController.getReporter() != null) {
                    layoutController.getReporter().report("MTFlexboxImageDownload", 1.0F);
                }
                // The caller's callback runs before the listener, so listener code sees the
                // drawable after the layout has received it.
                callback.callback(picassoDrawable, false);
                if (loadListener != null) {
                    loadListener.onLoadSuccess(url, qualityUrl, picassoDrawable);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LayoutController layoutController = controllerWeakReference.get();
                if (layoutController != null && layoutController.getReporter() != null) {
                    layoutController.getReporter().reportError("MTFlexboxImageDownload", 0.0F, url, e != null ? e.getMessage() : "image onLoadFailed,but exception is null");
                }
                callback.callback(null, false);
                if (loadListener != null) {
                    loadListener.onLoadFailed(url, qualityUrl, e, errorDrawable);
                }
            }
        };
        // debug模式，同步加载，避免reuse
        if (!debugInstantLoadImage) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadImageInner(context, url, qualityUrl, width, height, callback, imageLoaderCallback);
                }
            }, 1);
        } else {
            // Compares thread ids to decide whether the caller is already on the main thread,
            // where an inline call is allowed.
            if (Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()) {
                loadImageInner(context, url, qualityUrl, width, height, callback, imageLoaderCallback);
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadImageInner(context, url, qualityUrl, width, height, callback, imageLoaderCallback);
                    }
                }, 1);
            }
        }
    }

    private void loadImageInner(Context context, String url, String qualityUrl, int width, int height, ImageLoadService.Callback callback, PicassoDrawableTarget imageLoaderCallback) {
        Object[] args = {context, url, qualityUrl, width, height, callback, imageLoaderCallback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ccc9e5912dde1fa354da9f070c37cf3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ccc9e5912dde1fa354da9f070c37cf3d");
            return;
        }
        // Fired before the preload lookup, so it is sent whether or not a preloaded drawable is
        // found.
        if (loadListener != null) {
            loadListener.onLoadStart(url, qualityUrl);
        }
        // 预加载图片使用，获取静默执行的结果并模拟加载
        SoftReference<PicassoDrawable> drawableSoftReference = preloadImages.get(qualityUrl);
        if (drawableSoftReference != null) {
            PicassoDrawable picassoDrawable = drawableSoftReference.get();
            if (picassoDrawable != null) {
                imageLoaderCallback.onResourceReady(picassoDrawable, Picasso.LoadedFrom.MEMORY);
            }
        }
        // A loader implementing ILithoImageLoader gets the original url plus width and height, not
        // qualityUrl. Any other loader, including a null one, falls through to Picasso with
        // qualityUrl.
        if (imageLoader instanceof ILithoImageLoader) {
            ((ILithoImageLoader) imageLoader).loadImage(url, imageLoaderCallback, width, height);
        } else {
            if (DebugConfig.isDebug()) {
                LogUtils.log(TAG, "loadImageInner biz=%s,imageUrl=%s", biz, qualityUrl);
            }
            Picasso.t(context).d(qualityUrl).a(biz).a(imageLoaderCallback);
        }
    }

    @Override
    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    @Override
    public void loadImageToImageView(String url, ImageView imageView, Drawable defaultImage, int width, int height, int flag) {
        // With no wrapped loader this does nothing and the image view is left untouched.
        if (imageLoader != null) {
            imageLoader.loadImageToImageView(url, imageView, defaultImage, width, height, flag);
        }
    }

    @Override
    public void loadImage(final String url, final Drawable defaultImage, int width, int height, final ImageLoader.LoadCallback callback) {
        // With no wrapped loader the LoadCallback is never invoked, so callers cannot rely on a
        // result arriving.
        if (imageLoader != null) {
            imageLoader.loadImage(url, defaultImage, width, height, callback);
        }
    }

    // 静默执行 + 软引用
    public static void preloadImage(final String url, Context context) {
        Object[] args = {url, context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "37d43797a34c7b41cf8bcb4e7ab81eec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "37d43797a34c7b41cf8bcb4e7ab81eec");
            return;
        }
        // Keyed by the url exactly as passed in. Only a live entry stops a new request; a cleared
        // soft reference triggers a fresh load.
        SoftReference<PicassoDrawable> drawableSoftReference = preloadImages.get(url);
        if (drawableSoftReference != null && drawableSoftReference.get() != null) {
            return;
        }
        // Only onResourceReady is overridden, so a failed preload leaves the map unchanged. A
        // success overwrites any earlier entry for the same url.
        Picasso.t(context).d(url).a(new PicassoDrawableTarget() {
            @Override
            public void onResourceReady(PicassoDrawable picassoDrawable, Picasso.LoadedFrom loadedFrom) {
                super.onResourceReady(picassoDrawable, loadedFrom);
                preloadImages.put(url, new SoftReference<>(picassoDrawable));
            }
        });
    }
}
