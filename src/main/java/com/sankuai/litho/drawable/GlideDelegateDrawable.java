/*
 * Wraps an image fetched from a URL as a drawable for a Litho component. The nested Builder
 * gathers settings for the constructor, which passes a cache key built by getKey from the URL and
 * the blur, stretch, radius, tint and size settings up to DelegateDrawable. On mount it installs a
 * drawable cached in ImageLoadState, or else asks the InnerImageLoader to load or reuse the image.
 * InnerImageLoaderCallback then post-processes the result (blur, stretch, density scale or tint)
 * and either installs it or caches it. GIF results get pause/resume layout listeners and activity
 * lifecycle callbacks that stop and restart animation through one weak reference, while a static
 * URL list caps how many images are preloaded before mount.
 */
package com.sankuai.litho.drawable;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.facebook.litho.ComponentContext;
import com.meituan.android.dynamiclayout.controller.LayoutController;
import com.meituan.android.dynamiclayout.controller.event.ClickEvent2;
import com.meituan.android.dynamiclayout.controller.event.EventType2;
import com.meituan.android.dynamiclayout.controller.event.LayoutEventListener;
import com.meituan.android.dynamiclayout.controller.image.ImageLoadState;
import com.meituan.android.dynamiclayout.controller.presenter.ImageLoader;
import com.meituan.android.dynamiclayout.lifecycle.ActivityLifecycleCallback;
import com.meituan.android.dynamiclayout.trace.TraceReporter;
import com.meituan.android.dynamiclayout.utils.ImageUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.android.dynamiclayout.vdom.service.EventListenerAdder;
import com.meituan.android.dynamiclayout.vdom.service.InnerImageLoader;
import com.meituan.android.dynamiclayout.vdom.service.LifecycleCallbackAdder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.litho.ILithoPreloadImageLoader;
import com.squareup.picasso.PicassoBitmapDrawable;
import com.squareup.picasso.PicassoGifDrawable;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The inner InnerImageLoaderCallback reads imageUrl, imageStrech, scale, radius, width and height
 * straight from these fields when a load completes, while tint, blur and loop count are copied
 * into it when the load is requested.
 */
public class GlideDelegateDrawable extends DelegateDrawable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String imageUrl;
    public int loopCount;
    public InnerImageLoader innerImageLoader;
    public Rect imageStrech;
    /**
     * Corner radii, each appended to the cache key in array order, so the same radii in a
     * different order give a different key.
     */
    public float[] radius;
    /**
     * Density scale applied to decoded bitmaps, where 1 means no rescaling; it is also used as
     * both scale factors when stretching.
     */
    public float scale;
    public Builder.LoadCallback loadCallback;
    /**
     * Requested size, which goes into the cache key only when non-zero.
     */
    public int width;
    public int height;
    public LifecycleCallbackAdder lifecycleCallbackAdder;
    public EventListenerAdder eventListenerAdder;
    /**
     * Set at the end of mount and not cleared by unmount in this class; once true, preloadDrawable
     * starts no more loads for this instance.
     */
    public boolean isMounted;
    /**
     * Shared by all instances: URLs whose preload has started and which have not been mounted yet.
     * preloadDrawable compares its size with the loader's preloadCounts and skips URLs already
     * present, and mount removes the URL. A CopyOnWriteArrayList can be read and changed from
     * several threads without outside locking.
     */
    public static CopyOnWriteArrayList<String> preloadImages = new CopyOnWriteArrayList<>();

    public GlideDelegateDrawable(Drawable defaultDrawable, Drawable defaultErrorDrawable,
                          String imageUrl, InnerImageLoader innerImageLoader, int loopCount, int blurPixels,
                          ImageView.ScaleType scaleType, Rect imageStrech, float[] radius,
                          float scale, int borderWidth, int borderColor, int tintColor,
                          LifecycleCallbackAdder lifecycleCallbackAdder,
                          EventListenerAdder eventListenerAdder,
                          Builder.LoadCallback loadCallback, ImageLoadState imageLoadState,
                          int width, int height, TraceReporter.TraceLog trace) {
        // The key has to exist before the superclass constructor runs, which is why it comes from
        // a static helper in the argument list.
        super(defaultDrawable, defaultErrorDrawable, getKey(imageUrl, blurPixels, imageStrech, radius, tintColor, width, height),
                scaleType, radius, borderWidth, borderColor, tintColor, blurPixels, imageLoadState, trace);
        Object[] params = new Object[]{defaultDrawable, defaultErrorDrawable, imageUrl, innerImageLoader, loopCount,
                blurPixels, scaleType, imageStrech, radius, Float.valueOf(scale), borderWidth, borderColor, tintColor,
                lifecycleCallbackAdder, eventListenerAdder, loadCallback, imageLoadState, width, height, trace};
        // When PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
        // the assignments below are skipped, leaving these fields at their Java defaults.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e2e2f0aef5d0866756324a6e9ca96d98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e2e2f0aef5d0866756324a6e9ca96d98");
            return;
        }
        this.imageUrl = imageUrl;
        this.innerImageLoader = innerImageLoader;
        this.loopCount = loopCount;
        this.imageStrech = imageStrech;
        this.radius = radius;
        this.scale = scale;
        this.lifecycleCallbackAdder = lifecycleCallbackAdder;
        this.eventListenerAdder = eventListenerAdder;
        this.loadCallback = loadCallback;
        this.tintColor = tintColor;
        this.width = width;
        this.height = height;
    }

    /**
     * Appends only non-default settings to the URL, so two drawables share a key only when every
     * visual setting matches. Example: url "a.png", blurPixels 0, no stretch, radius {4, 4},
     * tintColor 0, width 100 and height 0 give "a.png_4.0_4.0_width_100".
     */
    private static String getKey(String imageUrl, int blurPixels, Rect imageStrech, float[] radius,
                                 int tintColor, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{imageUrl, blurPixels, imageStrech, radius, tintColor, width, height}, null, changeQuickRedirect, true, "e6f07bedf00f1b097f800423ae198c3d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{imageUrl, blurPixels, imageStrech, radius, tintColor, width, height}, null, changeQuickRedirect, true, "e6f07bedf00f1b097f800423ae198c3d");
        }
        StringBuilder key = new StringBuilder();
        // A null URL is appended as the text "null".
        key.append(imageUrl);

        if (blurPixels > 0) {
            key.append("_blurPercent_" + blurPixels);
        }

        // A Rect for which isEmpty() is true is left out, just as the callback skips stretching
        // for it; note the inset order in the key is top, left, bottom, right.
        if (imageStrech != null && !imageStrech.isEmpty()) {
            key.append("_imageStrech_" + imageStrech.top + "," + imageStrech.left + "," + imageStrech.bottom + "," + imageStrech.right);
        }

        // A null array is skipped, and an empty array adds nothing.
        if (radius != null) {
            for (float r : radius) {
                key.append("_" + r);
            }
        }

        if (tintColor != 0) {
            key.append("_tintColor_");
            key.append(tintColor);
        }

        if (width != 0) {
            key.append("_width_");
            key.append(width);
        }

        if (height != 0) {
            key.append("_height_");
            key.append(height);
        }

        return key.toString();
    }

    @Override
    public void mount(ComponentContext c, int width, int height) {
        super.mount(c, width, height);

        // With a null imageLoadState, the code always goes on to load or reuse the image.
        if (imageLoadState != null &&
                imageLoadState.isCached()) {
            setPrincipal(imageLoadState.getCachedDrawable());
        } else {
            if (isDefault()) {
                innerImageLoader.loadImage(c, imageUrl, width, height,
                        new InnerImageLoaderCallback(c, width, height, loopCount, loadCallback, tintColor, blurPercent));

            } else {
                // No InnerImageLoaderCallback is created on this path, so this class does no
                // post-processing and calls no onLoaded from here.
                innerImageLoader.reusedImage(c, imageUrl, width, height);
            }
        }
        // Dropping the URL frees a preload slot for other images, because preloadDrawable compares
        // the shared list's size against preloadCounts.
        isMounted = true;
        preloadImages.remove(imageUrl);
    }

    /**
     * Starts a load with the same callback as mount but with no cache check; in this class it is
     * called from preloadDrawable.
     */
    public void loadDrawable(ComponentContext c, int width, int height) {
        if (PatchProxy.isSupport(new Object[]{c, width, height}, this, changeQuickRedirect, false, "482e763fcef6c443b8c53e92913e85da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, width, height}, this, changeQuickRedirect, false, "482e763fcef6c443b8c53e92913e85da");
            return;
        }

        innerImageLoader.loadImage(c, imageUrl, width, height,
                new InnerImageLoaderCallback(c, width, height, loopCount, loadCallback, tintColor, blurPercent));
    }

    /**
     * Starts an early load only when the loader implements ILithoPreloadImageLoader, this drawable
     * is not mounted, fewer than preloadCounts URLs are pending, the loader accepts this URL, and
     * the URL is not already pending. Example: with preloadCounts 3 and two URLs pending, one more
     * may start; with three pending, nothing loads until a mount removes one.
     */
    public void preloadDrawable(ComponentContext c, int width, int height) {

        if (PatchProxy.isSupport(new Object[]{c, width, height}, this, changeQuickRedirect, false, "8f1ba3b4caf999a9fff538241335450d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, width, height}, this, changeQuickRedirect, false, "8f1ba3b4caf999a9fff538241335450d");
            return;
        }

        ImageLoader imageLoader = innerImageLoader.getImageLoader();
        if (imageLoader instanceof ILithoPreloadImageLoader) {
            ILithoPreloadImageLoader loader = ((ILithoPreloadImageLoader) imageLoader);
            int preloadCounts = loader.preloadCounts();
            if (!isMounted && preloadImages.size() < preloadCounts && loader.isNeedPreload(imageUrl)  ) {
                // Skips a URL another instance is already preloading, so each pending URL is
                // loaded once here.
                if(!preloadImages.contains(imageUrl)) {
                    loadDrawable(c, width, height);
                    preloadImages.add(imageUrl);
                }
            }
        }
    }

    @Override
    public Drawable setPrincipal(Drawable principal) {
        if (principal instanceof PicassoGifDrawable) {
            PicassoGifDrawable delegateDrawable = (PicassoGifDrawable) principal;
            // All three listeners share one weak reference, so they do not keep the GIF reachable
            // once nothing else holds it.
            WeakReference<PicassoGifDrawable> delegateDrawableWeakReference = new WeakReference<>(delegateDrawable);
            if (lifecycleCallbackAdder != null) {
                OnActivityLifeCycle lifeCycleCallback = new OnActivityLifeCycle(delegateDrawableWeakReference, loopCount);
                lifecycleCallbackAdder.add(lifeCycleCallback);
            }

            OnPauseEventListener onPauseEventListener = new OnPauseEventListener(delegateDrawableWeakReference, imageUrl, loopCount);
            OnResumeEventListener onResumeEventListener = new OnResumeEventListener(delegateDrawableWeakReference, imageUrl, loopCount);
            if (eventListenerAdder != null) {
                // A failure while adding listeners is only logged, so the drawable is still
                // installed below.
                try {
                    eventListenerAdder.add(onPauseEventListener);
                    eventListenerAdder.add(onResumeEventListener);
                } catch (Exception e) {
                    LogUtils.log("setPrincipal", e);
                }
            }

            delegateDrawable.a(loopCount);
        }
        return super.setPrincipal(principal);
    }

    @Override
    public void unmount() {
        // Only delegates to the base class; isMounted stays true afterwards.
        super.unmount();
    }

    /**
     * Collects settings through chained setters and passes them to the constructor in build().
     * Unset fields keep Java defaults, except scale, which starts at 1.
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int loopCount;
        public String imageUrl;
        public Drawable defaultDrawable;
        public Drawable defaultErrorDrawable;
        public InnerImageLoader innerImageLoader;
        public int borderWidth;
        public int borderColor;
        public int tintColor;
        public Rect imageStrech;
        public float[] radius;
        /**
         * A value of 1 makes the callback skip density rescaling.
         */
        public float scale = 1;
        /**
         * Goes to the constructor as blurPixels; any value above 0 adds to the cache key and makes
         * the callback blur the image.
         */
        public int blurPercent;
        public ImageView.ScaleType scaleType;
        public Builder.LoadCallback callback;
        public int width;
        public int height;
        public ImageLoadState imageLoadState;
        public LifecycleCallbackAdder lifecycleCallbackAdder;
        public EventListenerAdder eventListenerAdder;
        public TraceReporter.TraceLog trace;

        public GlideDelegateDrawable.Builder loadState(ImageLoadState loadState) {
            this.imageLoadState = loadState;
            return this;
        }

        public GlideDelegateDrawable.Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public GlideDelegateDrawable.Builder defaultDrawable(Drawable defaultDrawable) {
            this.defaultDrawable = defaultDrawable;
            return this;
        }

        public GlideDelegateDrawable.Builder imageLoader(InnerImageLoader l) {
            this.innerImageLoader = l;
            return this;
        }

        public GlideDelegateDrawable.Builder borderWidth(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        public GlideDelegateDrawable.Builder borderColor(int borderColor) {
            this.borderColor = borderColor;
            return this;
        }

        /**
         * Takes left, right, top, bottom but Rect expects left, top, right, bottom, hence the
         * reordering. Any negative inset or a scale of 0 or less leaves the previous imageStrech
         * and scale unchanged. Example: (2, 8, 1, 6, 2f) stores Rect(2, 1, 8, 6) and scale 2.
         */
        public GlideDelegateDrawable.Builder imageStrech(int left, int right, int top, int bottom, float scale) {
            if (PatchProxy.isSupport(new Object[]{left, right, top, bottom, Float.valueOf(scale)}, this, changeQuickRedirect, false, "0b8facbfc4b15a205347e994b99489d0", 4611686018427387904L)) {
                return (GlideDelegateDrawable.Builder) PatchProxy.accessDispatch(new Object[]{left, right, top, bottom, Float.valueOf(scale)}, this, changeQuickRedirect, false, "0b8facbfc4b15a205347e994b99489d0");
            }

            if (scale > 0 && left >= 0 && right >= 0 && top >= 0 && bottom >= 0) {
                this.imageStrech = new Rect(left, top, right, bottom);
                this.scale = scale;
            }
            return this;
        }

        /**
         * A null or empty array is ignored and any earlier radii are kept.
         */
        public GlideDelegateDrawable.Builder imageCornerRadius(float[] radius) {
            if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "f385ee7fbc455380f2f6a8ba0f0737ea", 4611686018427387904L)) {
                return (GlideDelegateDrawable.Builder) PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "f385ee7fbc455380f2f6a8ba0f0737ea");
            }

            if (radius != null && radius.length > 0) {
                this.radius = radius;
            }
            return this;
        }

        public GlideDelegateDrawable.Builder blurPercent(int percent) {
            this.blurPercent = percent;
            return this;
        }

        public GlideDelegateDrawable.Builder loopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public GlideDelegateDrawable.Builder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public GlideDelegateDrawable.Builder callback(Builder.LoadCallback callback) {
            this.callback = callback;
            return this;
        }

        public GlideDelegateDrawable.Builder tintColor(int tintColor) {
            this.tintColor = tintColor;
            return this;
        }

        public GlideDelegateDrawable.Builder width(int width) {
            this.width = width;
            return this;
        }

        public GlideDelegateDrawable.Builder height(int height) {
            this.height = height;
            return this;
        }

        public GlideDelegateDrawable.Builder defaultErrorDrawable(Drawable defaultErrorDrawable) {
            this.defaultErrorDrawable = defaultErrorDrawable;
            return this;
        }

        public GlideDelegateDrawable.Builder lifecycleCallbackAdder(LifecycleCallbackAdder callbackAdder) {
            this.lifecycleCallbackAdder = callbackAdder;
            return this;
        }

        public GlideDelegateDrawable.Builder eventListenerAdder(EventListenerAdder eventListenerAdder) {
            this.eventListenerAdder = eventListenerAdder;
            return this;
        }

        public GlideDelegateDrawable.Builder trace(TraceReporter.TraceLog trace) {
            this.trace = trace;
            return this;
        }

        /**
         * Arguments must stay in the constructor's parameter order; blurPercent fills the
         * blurPixels slot.
         */
        public GlideDelegateDrawable build() {

            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "7eef4c438ab24a665e13b1f3090264de", 4611686018427387904L)) {
                return (GlideDelegateDrawable) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "7eef4c438ab24a665e13b1f3090264de");
            }

            return new GlideDelegateDrawable(defaultDrawable, defaultErrorDrawable, imageUrl, innerImageLoader, loopCount,
                    blurPercent, scaleType, imageStrech, radius,
                    scale, borderWidth, borderColor, tintColor, lifecycleCallbackAdder,
                    eventListenerAdder, callback, imageLoadState,
                    width, height, trace);
        }

        /**
         * Called by InnerImageLoaderCallback once a successful result has been installed or
         * cached, and never for a failed load.
         */
        public interface LoadCallback {
            void onLoaded();
        }
    }

    /**
     * A non-static inner class, so it reads and changes the enclosing drawable's state:
     * imageLoadState, imageStrech, scale, radius and the installed principal.
     */
    public class InnerImageLoaderCallback implements InnerImageLoader.Callback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int loopCount;
        public ComponentContext context;
        public Builder.LoadCallback callback;
        public int tintColor;
        /**
         * Request size captured when the load starts and passed on to setBlurPercent.
         */
        public Integer drawableWidth;
        public Integer drawableHeight;
        public int blurPercent;

        public InnerImageLoaderCallback(ComponentContext c, int width, int height, int loopCount,
                                        Builder.LoadCallback callback, int tintColor, int blurPixels) {

            if (PatchProxy.isSupport(new Object[]{GlideDelegateDrawable.this, c, width, height, loopCount, callback, tintColor, blurPixels}, this, changeQuickRedirect, false, "fa04a6c93a72549bbd876c92d6a5f6c8", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{GlideDelegateDrawable.this, c, width, height, loopCount, callback, tintColor, blurPixels}, this, changeQuickRedirect, false, "fa04a6c93a72549bbd876c92d6a5f6c8");
                return;
            }

            this.context = c;
            this.blurPercent = blurPixels;
            this.drawableWidth = width;
            this.drawableHeight = height;
            this.loopCount = loopCount;
            this.callback = callback;
            this.tintColor = tintColor;
        }

        @Override
        public void callback(Drawable drawable, boolean placeHolder) {
            Object[] params = new Object[]{drawable, Byte.valueOf(placeHolder ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "bfeb326542dee7c696e57a917e2e184b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "bfeb326542dee7c696e57a917e2e184b");
                return;
            }

            if (drawable instanceof PicassoBitmapDrawable) {
                if (imageLoadState != null) {
                    imageLoadState.onLoadSuccess();
                }
                PicassoBitmapDrawable bitmapDrawable = (PicassoBitmapDrawable) drawable;
                // The original bitmap is taken once, and both the stretch branch and the scale
                // branch work from it.
                Bitmap bitmap = bitmapDrawable.b();

                // Only one transform runs, in this priority: blur, then stretch, then density
                // scale. Example: blurPercent 5 with a stretch rect set blurs the image and
                // ignores the stretch.
                if (blurPercent > 0) {
                    drawable = setBlurPercent(context, drawable, drawableWidth, drawableHeight, blurPercent);
                } else if (imageStrech != null && !imageStrech.isEmpty()) {
                    Drawable principal = ImageUtils.stretchBitmap(bitmap, imageStrech.left, imageStrech.right,
                            imageStrech.top, imageStrech.bottom, scale, scale);
                    // If stretchBitmap returns null, the unstretched drawable is kept.
                    if (principal != null) {
                        drawable = principal;
                    }
                } else if (scale != 1) {
                    // Lowers the bitmap's declared density so it draws larger. Example: densityDpi
                    // 480 and scale 2 give a bitmap density of 240, so a 100-pixel-wide bitmap
                    // draws 200 pixels wide at target density 480.
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    int standardDensity = metrics.densityDpi;
                    bitmap.setDensity((int) ((float) standardDensity / scale));
                    BitmapDrawable bitmapDrawable1 = new BitmapDrawable(context.getResources(), bitmap);
                    bitmapDrawable1.setTargetDensity(standardDensity);
                    drawable = bitmapDrawable1;
                }

                // Rewraps whichever bitmap the earlier step produced as a plain BitmapDrawable and
                // tints that; if no bitmap can be pulled out, the drawable is tinted as it is.
                if (tintColor != 0) {
                    Bitmap srcBitmap = null;
                    if (drawable instanceof PicassoBitmapDrawable) {
                        srcBitmap = ((PicassoBitmapDrawable) drawable).b();
                    } else if (drawable instanceof BitmapDrawable) {
                        srcBitmap = ((BitmapDrawable) drawable).getBitmap();
                    }

                    if (srcBitmap != null) {
                        drawable = new BitmapDrawable(context.getResources(), srcBitmap);
                    }
                    drawable = setTintColor(drawable, tintColor);
                }
            } else if (drawable instanceof PicassoGifDrawable) {
                // gif loaded successfully
                if (imageLoadState != null) {
                    imageLoadState.onLoadSuccess();
                }
                // GIFs skip blur, stretch, scale and tint; a(loopCount) is applied and the
                // animation is started before installation.
                PicassoGifDrawable gifDrawable = (PicassoGifDrawable) drawable;
                gifDrawable.a(loopCount);
                gifDrawable.start();
            } else if (drawable == null) {
                // load failed
                if (imageLoadState != null) {
                    imageLoadState.onLoadFailed();
                }
                // The error drawable is shown only when a URL was set, and the early return means
                // callback.onLoaded is not called for a failed load.
                if (imageUrl != null) {
                    showErrorDrawable();
                }
                return;
            }

            // A mounted drawable installs the result directly. An unmounted one, as after a
            // preload, installs it only if isFakeMounted() holds, and always stores it with
            // putToCache under a key that getKey builds from the current settings.
            if (isMounted()) {
                setPrincipal(drawable);
            } else {
                if (isFakeMounted()) {
                    setPrincipal(drawable);
                }
                putToCache(getKey(imageUrl, blurPercent, imageStrech, radius, tintColor, width, height), drawable);
            }

            if (callback != null) {
                callback.onLoaded();
            }
        }
    }

    /**
     * Global layout listener for "ON_PAUSE_EVENT" that stops the GIF if it can still be reached
     * and is running; the stored loopCount is not used by this handler.
     */
    public static class OnPauseEventListener extends LayoutEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<PicassoGifDrawable> delegateDrawableWeakReference;
        public String imgUrl;
        public int loopCount;

        public OnPauseEventListener(WeakReference<PicassoGifDrawable> delegateDrawableWeakReference, String url, int loopCount) {
            super("ON_PAUSE_EVENT", EventType2.GLOBAL, null);

            if (PatchProxy.isSupport(new Object[]{delegateDrawableWeakReference, url, loopCount}, this, changeQuickRedirect, false, "620980436dd394fcd2017fe9d4734222", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{delegateDrawableWeakReference, url, loopCount}, this, changeQuickRedirect, false, "620980436dd394fcd2017fe9d4734222");
                return;
            }

            this.delegateDrawableWeakReference = delegateDrawableWeakReference;
            this.imgUrl = url;
            this.loopCount = loopCount;
        }

        @Override
        public void handleEvent(ClickEvent2 clickEvent, LayoutController controller) {
            // The referent can be cleared between the two get() calls, hence the second null check
            // on the local.
            if (this.delegateDrawableWeakReference != null && this.delegateDrawableWeakReference.get() != null) {
                PicassoGifDrawable delegateDrawable = this.delegateDrawableWeakReference.get();
                if (delegateDrawable != null && delegateDrawable.isRunning()) {
                    delegateDrawable.stop();
                }
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj == null || obj.getClass() != this.getClass()) {
                return false;
            }

            if (obj instanceof OnPauseEventListener) {
                OnPauseEventListener onEventListener = (OnPauseEventListener) obj;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!(TextUtils.equals(imgUrl, onEventListener.imgUrl))) {
                        return false;
                    }
                    if (this.delegateDrawableWeakReference == null || onEventListener.delegateDrawableWeakReference == null) {
                        return false;
                    }

                    // Compares referents by identity, so listeners for different GIF objects with
                    // the same URL stay distinct; if both references are cleared, both sides are
                    // null and this check passes.
                    if (this.delegateDrawableWeakReference.get() != onEventListener.delegateDrawableWeakReference.get()) {
                        return false;
                    }

                    return TextUtils.equals(getAction(), onEventListener.getAction()) &&
                            Objects.equals(getScope(), onEventListener.getScope()) &&
                            TextUtils.equals((getScope()).toString(), onEventListener.getScope().toString());
                }
            }

            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Hashes URL, action and scope but not the weakly held drawable, so equal listeners
            // still hash alike and a cleared referent does not change the hash.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Objects.hash(imgUrl, getAction(), getScope());
            } else {
                return super.hashCode();
            }
        }
    }

    /**
     * Resume counterpart of OnPauseEventListener for "ON_RESUME_EVENT": it restarts a stopped GIF,
     * calling a(loopCount) before start().
     */
    public static class OnResumeEventListener extends LayoutEventListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<PicassoGifDrawable> delegateDrawableWeakReference;
        public String imgUrl;
        public int loopCount;

        public OnResumeEventListener(WeakReference<PicassoGifDrawable> delegateDrawableWeakReference, String url, int loopCount) {
            super("ON_RESUME_EVENT", EventType2.GLOBAL, null);
            this.delegateDrawableWeakReference = delegateDrawableWeakReference;
            this.imgUrl = url;
            this.loopCount = loopCount;
        }

        @Override
        public void handleEvent(ClickEvent2 clickEvent, LayoutController controller) {
            if (this.delegateDrawableWeakReference != null && this.delegateDrawableWeakReference.get() != null) {
                PicassoGifDrawable delegateDrawable = this.delegateDrawableWeakReference.get();
                // Only a stopped GIF is restarted, so repeated resume events leave a running
                // animation alone.
                if (delegateDrawable != null && !delegateDrawable.isRunning()) {
                    delegateDrawable.a(loopCount);
                    delegateDrawable.start();
                }
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (obj == null || obj.getClass() != this.getClass()) {
                return false;
            }

            if (obj instanceof OnResumeEventListener) {
                OnResumeEventListener onEventListener = (OnResumeEventListener) obj;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (!(TextUtils.equals(imgUrl, onEventListener.imgUrl))) {
                        return false;
                    }
                    if (this.delegateDrawableWeakReference == null || onEventListener.delegateDrawableWeakReference == null) {
                        return false;
                    }

                    if (this.delegateDrawableWeakReference.get() != onEventListener.delegateDrawableWeakReference.get()) {
                        return false;
                    }
                    return TextUtils.equals(getAction(), onEventListener.getAction()) &&
                            Objects.equals(getScope(), onEventListener.getScope()) &&
                            TextUtils.equals((getScope()).toString(), onEventListener.getScope().toString());
                }
            }

            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            // Same hash fields as the pause listener, with the same API 19 guard for
            // java.util.Objects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return Objects.hash(imgUrl, getAction(), getScope());
            } else {
                return super.hashCode();
            }
        }
    }

    /**
     * Activity-level counterpart of the two layout listeners: onResume calls a(loopCount) and
     * restarts the GIF if it is stopped, and onPause stops it if it is running.
     */
    public static class OnActivityLifeCycle extends ActivityLifecycleCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public WeakReference<PicassoGifDrawable> delegateDrawableWeakReference;
        public int loopCount;

        public OnActivityLifeCycle(WeakReference<PicassoGifDrawable> delegateDrawableWeakReference, int loopCount) {

            if (PatchProxy.isSupport(new Object[]{delegateDrawableWeakReference, loopCount}, this, changeQuickRedirect, false, "7b24037ce67b752fccdb53d0f97c6873", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{delegateDrawableWeakReference, loopCount}, this, changeQuickRedirect, false, "7b24037ce67b752fccdb53d0f97c6873");
                return;
            }

            this.delegateDrawableWeakReference = delegateDrawableWeakReference;
            this.loopCount = loopCount;
        }

        @Override
        public void onResume(Activity activity) {
            // Does nothing once the GIF has been collected, so a leftover callback is harmless.
            if (delegateDrawableWeakReference != null && delegateDrawableWeakReference.get() != null) {
                PicassoGifDrawable delegateDrawable = delegateDrawableWeakReference.get();
                if (delegateDrawable != null && !delegateDrawable.isRunning()) {
                    delegateDrawable.a(loopCount);
                    delegateDrawable.start();
                }
            }
        }

        @Override
        public void onPause(Activity activity) {
            if (delegateDrawableWeakReference != null && delegateDrawableWeakReference.get() != null) {
                PicassoGifDrawable delegateDrawable = delegateDrawableWeakReference.get();
                if (delegateDrawable != null && delegateDrawable.isRunning()) {
                    delegateDrawable.stop();
                }
            }
        }
    }
}
