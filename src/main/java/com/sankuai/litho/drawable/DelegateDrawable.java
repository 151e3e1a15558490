/*
 * Wraps a swappable inner drawable (the principal) so one outer drawable can show a default image,
 * then a loaded image or an error image, without the host replacing it. setPrincipal installs a
 * new inner drawable: it reapplies stored properties and tint, sizes the drawable, builds a scale
 * matrix, and records non-default images in a process-wide map of weak references keyed by image
 * key. mount and draw call restorePrincipal, which pulls a fresh copy from that map through
 * ConstantState. draw applies clipping, the matching matrix, rounded-corner clipping and a border
 * around the inner draw. Most accessors hold mPrincipalLock while touching mPrincipal, and writes
 * to the static map happen under the class monitor.
 */
package com.sankuai.litho.drawable;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.ImageView;

import com.facebook.litho.ComponentContext;
import com.facebook.litho.DrawableMatrix;
import com.meituan.android.dynamiclayout.controller.image.ImageLoadState;
import com.meituan.android.dynamiclayout.exception.MonitorException;
import com.meituan.android.dynamiclayout.trace.TraceReporter.TraceLog;
import com.meituan.android.dynamiclayout.utils.BitmapBlur;
import com.meituan.android.dynamiclayout.utils.ColorUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.PicassoBitmapDrawable;
import com.squareup.picasso.PicassoGifDrawable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 支持drawable动态更换
 */
public class DelegateDrawable extends Drawable implements Drawable.Callback {

    /**
     * Passed to every PatchProxy.isSupport call in this class; when that call reports support, the
     * method runs PatchProxy.accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Compared strictly against Bitmap.getByteCount: 10 MiB is 10,485,760 bytes, so a 2000x1400
     * ARGB_8888 bitmap (11,200,000 bytes) is reported.
     */
    public static final int MAX_BITMAP_SIZE = 10 * 1024 * 1024;//每个图片的上限是10M，如图超过此大小，将上报Trace

    /**
     * Not a cutoff for drawing; only the boolean flag passed to reportLargeBitmap when a size also
     * exceeds this value.
     */
    public static final int SYSTEM_MAX_BITMAP_SIZE = 100 * 1024 * 1024;//系统上限100M
    /**
     * Values are weak, so a cached image can still be garbage collected; entries whose reference
     * has cleared are pruned by releaseUnUsedDrawableWrs once the map holds more than 15 keys.
     */
    public static Map<String, WeakReference<Drawable>> drawableWrs = new HashMap<>(30);//全局map，用来保存Drawable

    /**
     * Monitor for reading and swapping mPrincipal in most overrides; created in the constructor,
     * so it is never null afterwards.
     */
    public Object mPrincipalLock;
    /**
     * The drawable actually drawn: defaultDrawable, defaultErrorDrawable, or a loaded image,
     * possibly wrapped for tint; null until the first setPrincipal.
     */
    public Drawable mPrincipal;

    /**
     * Keeps alpha, color filter, dither and filter-bitmap values set on this wrapper, so
     * setPrincipalWithoutInvalidate can reapply them to each new principal.
     */
    public DrawableProperties mDrawableProperties;

    /**
     * Held weakly so this drawable does not keep the trace log alive; size reports are skipped
     * once it is cleared.
     */
    public WeakReference<TraceLog> traceRef;//全局trace上报

    public String key;//当前Drawable的key

    /**
     * Built lazily in updateMatrix only while null; restorePrincipal resets it so a restored image
     * gets a matrix for its own size.
     */
    public DrawableMatrix matrix;

    /**
     * Built once in updateMatrix and kept afterwards, unlike matrix.
     */
    public DrawableMatrix matrixDefault;//默认图的matrix

    public DrawableMatrix matrixErrorDefault;//错误图的matrix

    public boolean mShouldClipRect;//是否剪切区域

    public boolean mDefaultImageShouldClipRect;//默认图是否剪切区域

    public boolean mDefaultErrorShouldClipRect;//默认错误图是否剪切区域

    /**
     * True until the first mount, which is where the default images get blurred, because the view
     * size is known only then.
     */
    public boolean isFirstMount;

    /**
     * Set by mount and by draw, cleared by unmount unless fakeMounted is set.
     */
    public boolean mounted;

    public int borderColor;//边框颜色

    public int borderWidth;//边框大小

    public int tintColor;//Drawable的tintColor

    /**
     * A value above zero makes the first mount replace both default images with blurred center
     * crops.
     */
    public int blurPercent;//图片模糊比例

    /**
     * Passed to Path.addRoundRect, which reads eight values (an x and y radius per corner); the
     * border stroke uses only radius[0] for both corner radii.
     */
    public float[] radius;//4角半径

    public Paint paint;//画笔

    public ImageView.ScaleType scaleType;//图片的scaleType

    public Drawable defaultDrawable;//默认图

    public Drawable defaultErrorDrawable;//错误图

    /**
     * Once true, draw swaps defaultDrawable for defaultErrorDrawable whenever the default is about
     * to be shown.
     */
    public boolean showErrorDrawable;//是否显示错误图

    public ImageLoadState imageLoadState; //落图状态

    /**
     * When set, unmount returns at once, so the loaded image stays the principal.
     */
    public boolean fakeMounted;

    /**
     * Last values given to setVisible; setPrincipal reapplies them to each newly cached principal.
     */
    public boolean isVisible;
    public boolean isRestart;
    public static final String TAG = "DelegateDrawable";
    /**
     * Keeps at most one pruning Runnable queued; read and written only under the class monitor.
     */
    public static boolean hasRunable = false;

    /**
     * Default and error images are tinted right away through setTintColor; loaded images are
     * tinted later in updateTint when they become the principal.
     */
    public DelegateDrawable(Drawable defaultDrawable, Drawable defaultErrorDrawable, String key,ImageView.ScaleType scaleType, float[] radius,
                            int borderWidth, int borderColor, int tintColor, int blurPercent,
                            ImageLoadState imageLoadState,TraceLog traceLog) {
        if (PatchProxy.isSupport(new Object[]{defaultDrawable, defaultErrorDrawable, key, scaleType, radius, borderWidth, borderColor, tintColor, blurPercent, imageLoadState, traceLog}, this, changeQuickRedirect, false, "9c112e9837abe36b6522db9e19ca826e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{defaultDrawable, defaultErrorDrawable, key, scaleType, radius, borderWidth, borderColor, tintColor, blurPercent, imageLoadState, traceLog}, this, changeQuickRedirect, false, "9c112e9837abe36b6522db9e19ca826e");
            return;
        }
        isFirstMount = true;
        mounted = false;
        mDrawableProperties = new DrawableProperties();
        mPrincipalLock = new Object();
        this.defaultDrawable = setTintColor(defaultDrawable, tintColor);
        this.defaultErrorDrawable = setTintColor(defaultErrorDrawable, tintColor);
        this.key = key;
        this.scaleType = scaleType;
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.tintColor = tintColor;
        this.blurPercent = blurPercent;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        this.imageLoadState = imageLoadState;
        this.traceRef = new WeakReference<>(traceLog);
    }

    /**
     * 清理不用的Drawable
     */
    private static void releaseUnUsedDrawableWrs() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "67b896d4e45f5ea766a587f06dea9f64", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "67b896d4e45f5ea766a587f06dea9f64");
        } else {
            synchronized (DelegateDrawable.class) {
                // With the threshold at 15, the 16th key queues a prune; later puts queue nothing
                // more until the queued run clears hasRunable.
                if (drawableWrs.size() > 15 && !hasRunable) {
                    hasRunable = true;
                    // The Handler binds to the main Looper, so this may be called from any
                    // thread; pruning then runs later on the main thread.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            synchronized (DelegateDrawable.class) {
                                Iterator<String> iterator = drawableWrs.keySet().iterator();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    WeakReference<Drawable> reference = drawableWrs.get(key);
                                    if (reference.get() == null) {
                                        // Removal goes through the iterator because removing from
                                        // a HashMap while iterating its key set any other way
                                        // throws ConcurrentModificationException.
                                        iterator.remove();
                                    }
                                }
                                // Cleared inside the same lock, so the next put above the
                                // threshold can queue another pass.
                                hasRunable = false;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Swaps the principal only; bounds, matrix, caching and invalidation are left to setPrincipal.
     * Returns the previous principal, which may be null.
     */
    public Drawable setPrincipalWithoutInvalidate(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "dc7c67cad3d8d08d5527fa0b26073cea", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "dc7c67cad3d8d08d5527fa0b26073cea");
        }
        Drawable old = mPrincipal;
        if (old != null) {
            // Detaches the old drawable so its later invalidate or schedule calls no longer reach
            // this wrapper.
            old.setCallback(null);
        }

        // Set all properties from old Drawable to the new one
        DrawableProperties.setDrawableProperties(drawable, mDrawableProperties);
        DrawableProperties.copyProperties(drawable, this);
        mPrincipal = updateTint(drawable);
        if (mPrincipal != null) {
            // Routes the new drawable's invalidations and animation scheduling through the
            // Drawable.Callback methods below.
            mPrincipal.setCallback(this);
        }

        return old;
    }

    private Drawable updateTint(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "193566e1702270818b9e12f817552465", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "193566e1702270818b9e12f817552465");
        }
        // Zero doubles as "no tint", so fully transparent black can never be used as a tint color.
        if (tintColor == 0) {
            return drawable;
        } else {
            Drawable tintDraw = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(tintDraw, tintColor);
            return tintDraw;
        }
    }

    /**
     * Each of the three matrices is built only while null. FIT_XY skips all of them because
     * updateInnerBounds then stretches the drawable to the view bounds.
     */
    public void updateMatrix(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "ae0264f98e25f35dbef7f06e993a27b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "ae0264f98e25f35dbef7f06e993a27b8");
        } else {
            Rect bounds = getBounds();
            // Skipped while a default image is the principal, since defaults use matrixDefault or
            // matrixErrorDefault; note that the scaled drawable is the argument, not mPrincipal.
            if (matrix == null && scaleType != ImageView.ScaleType.FIT_XY && !isDefault()) {
                matrix = DrawableMatrix.create(drawable, scaleType, bounds.width(), bounds.height());
                mShouldClipRect = matrix != null && matrix.shouldClipRect() || getPrincipal() instanceof InsetDrawable;
            }
            if (defaultDrawable != null && matrixDefault == null && scaleType != ImageView.ScaleType.FIT_XY) {
                // Example: a ColorDrawable default (intrinsic size -1) in a 300x200 view gets
                // bounds 300x200, while a 48x48 icon keeps 48x48 and the matrix maps it into
                // 300x200 according to scaleType.
                int width = defaultDrawable.getIntrinsicWidth() > 0 ? defaultDrawable.getIntrinsicWidth() : bounds.width();
                int height = defaultDrawable.getIntrinsicHeight() > 0 ? defaultDrawable.getIntrinsicHeight() : bounds.height();
                defaultDrawable.setBounds(0, 0, width, height);
                matrixDefault = DrawableMatrix.create(defaultDrawable, scaleType, bounds.width(), bounds.height());
                mDefaultImageShouldClipRect = matrixDefault != null && matrixDefault.shouldClipRect() || defaultDrawable instanceof InsetDrawable;
            }
            if (defaultErrorDrawable != null && matrixErrorDefault == null && scaleType != ImageView.ScaleType.FIT_XY) {
                int width = defaultErrorDrawable.getIntrinsicWidth() > 0 ? defaultErrorDrawable.getIntrinsicWidth() : bounds.width();
                int height = defaultErrorDrawable.getIntrinsicHeight() > 0 ? defaultErrorDrawable.getIntrinsicHeight() : bounds.height();
                defaultErrorDrawable.setBounds(0, 0, width, height);
                matrixErrorDefault = DrawableMatrix.create(defaultErrorDrawable, scaleType, bounds.width(), bounds.height());
                mDefaultErrorShouldClipRect = matrixErrorDefault != null && matrixErrorDefault.shouldClipRect() || defaultErrorDrawable instanceof InsetDrawable;
            }
        }
    }

    @Override
    public int getOpacity() {
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                return mPrincipal.getOpacity();
            }
        }
        // No principal means the opacity is not known.
        return PixelFormat.UNKNOWN;
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored before forwarding so a principal installed later receives the same alpha.
        mDrawableProperties.setAlpha(alpha);
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                mPrincipal.setAlpha(alpha);
            }
        }
    }

    public boolean isMounted() {
        return mounted;
    }

    public void fakeMount() {
        fakeMounted = true;
    }

    public boolean isFakeMounted() {
        return fakeMounted;
    }

    /**
     * Bounds are set only when both sizes are positive, so a zero measurement keeps whatever
     * bounds were set before.
     */
    public void mount(ComponentContext c, int w, int h) {
        if (PatchProxy.isSupport(new Object[]{c, w, h}, this, changeQuickRedirect, false, "7216c9914c550b0aab1e131c484a7a3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{c, w, h}, this, changeQuickRedirect, false, "7216c9914c550b0aab1e131c484a7a3b");
        } else {
            mounted = true;
            isVisible = true;
            if (w > 0 && h > 0) {
                setBounds(0, 0, w, h);
            }
            if (isFirstMount) {
                // Blurring needs the view size, so it happens here once rather than in the
                // constructor; the fields may be replaced by new BitmapDrawable instances.
                defaultDrawable = setBlurPercent(c, defaultDrawable, w, h, blurPercent);
                defaultErrorDrawable = setBlurPercent(c, defaultErrorDrawable, w, h, blurPercent);
                isFirstMount = false;
            }
            // The cached image for key is tried first; the default is installed only if that
            // leaves no principal at all.
            restorePrincipal();
            if (mPrincipal == null && defaultDrawable != null) {
                setPrincipal(defaultDrawable);
            }
        }
    }

    @Override
    public void setBounds(@NonNull Rect bounds) {
        super.setBounds(bounds);
        // Inner bounds must follow every bounds change because they depend on whether a default or
        // loaded image is shown.
        updateInnerBounds();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        updateInnerBounds();
    }

    public void unmount() {
        if (fakeMounted) {
            return;
        }
        // Points back at defaultDrawable directly rather than through setPrincipal, so no bounds,
        // matrix, cache or invalidation work happens; the cache entry lets a later mount or draw
        // restore the loaded image.
        synchronized (mPrincipalLock) {
            if (!isDefault()) {
                mPrincipal = defaultDrawable;
            }
        }
        mounted = false;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mDrawableProperties.setColorFilter(cf);
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                mPrincipal.setColorFilter(cf);
            }
        }
    }

    @Override
    public void setDither(boolean dither) {
        mDrawableProperties.setDither(dither);
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                mPrincipal.setDither(dither);
            }
        }
    }

    @Override
    public void setFilterBitmap(boolean filterBitmap) {
        mDrawableProperties.setFilterBitmap(filterBitmap);
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                mPrincipal.setFilterBitmap(filterBitmap);
            }
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        synchronized (mPrincipalLock) {
            // Forwarded only on the main thread; off it, only the flags below are stored, and
            // setPrincipal applies them to the next cached principal.
            if (mPrincipal != null && Looper.getMainLooper().getThread() == Thread.currentThread()) {
                mPrincipal.setVisible(visible, restart);
            }
        }
        this.isVisible = visible;
        this.isRestart = restart;
        // super returns whether this wrapper's own visibility actually changed.
        return super.setVisible(visible, restart);
    }

    /**
     * 更新内部尺寸
     */
    public void updateInnerBounds() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "280ca3c1a2ebc54a9f5d5df9429a8f02", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "280ca3c1a2ebc54a9f5d5df9429a8f02");
        } else {
            synchronized (mPrincipalLock) {
                //如果展示的是默认图或错误图 使用默认图或错误图实际宽高，保证不会拉伸图片
                if (isDefault() && mPrincipal != null) {
                    // Example: a 48x48 default under CENTER keeps bounds 0,0,48,48 and
                    // matrixDefault positions it; under FIT_XY, or with an unknown intrinsic size,
                    // it is stretched to the view bounds.
                    if (scaleType != ImageView.ScaleType.FIT_XY) {
                        int height = mPrincipal.getIntrinsicHeight();
                        if (height > 0) {
                            int width = mPrincipal.getIntrinsicWidth();
                            if (width > 0) {
                                mPrincipal.setBounds(0, 0, width, height);
                                return;
                            }
                        }
                    }
                    mPrincipal.setBounds(getBounds());
                } else if (mPrincipal != null && scaleType != ImageView.ScaleType.FIT_XY) {
                    // A loaded image keeps its intrinsic size; the matrix built in updateMatrix
                    // maps it onto the view.
                    mPrincipal.setBounds(0, 0, mPrincipal.getIntrinsicWidth(), mPrincipal.getIntrinsicHeight());
                } else if (mPrincipal != null) {
                    mPrincipal.setBounds(getBounds());
                }
            }
        }
    }

    @Override
    public ConstantState getConstantState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cac5c36dea7cfdac0c78cbdd86ab64d9", 4611686018427387904L)) {
            return (ConstantState) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cac5c36dea7cfdac0c78cbdd86ab64d9");
        }
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                // Returns the principal's state, so a Drawable created from it is a copy of the
                // inner image, not a DelegateDrawable; restorePrincipal depends on this to copy
                // cached images.
                return mPrincipal.getConstantState();
            }
        }
        return null;
    }

    @Override
    public boolean isStateful() {
        synchronized (mPrincipalLock) {
            return mPrincipal != null && mPrincipal.isStateful();
        }
    }

    @Override
    public boolean onStateChange(int[] state) {
        synchronized (mPrincipalLock) {
            // The result tells the framework whether the principal's appearance changed and needs
            // a redraw.
            return mPrincipal != null && mPrincipal.setState(state);
        }
    }

    @Override
    public boolean onLevelChange(int level) {
        synchronized (mPrincipalLock) {
            return mPrincipal != null && mPrincipal.setLevel(level);
        }
    }

    /**
     * Only BitmapDrawable and PicassoBitmapDrawable inputs are processed; any other drawable, or a
     * blurPercent of zero or less, comes back unchanged. Otherwise a new BitmapDrawable holds a
     * blurred horizontal strip cut from the middle at the view's aspect ratio.
     */
    public static Drawable setBlurPercent(Context context, Drawable drawable, int width, int height, int blurPercent) {
        if (PatchProxy.isSupport(new Object[]{context, drawable, width, height, blurPercent}, null, changeQuickRedirect, true, "25b8eb95a6a74f886c911418b38064b4", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{context, drawable, width, height, blurPercent}, null, changeQuickRedirect, true, "25b8eb95a6a74f886c911418b38064b4");
        }
        Bitmap bitmap;
        if (drawable instanceof PicassoBitmapDrawable) {
            bitmap = ((PicassoBitmapDrawable) drawable).b();
        } else if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            return drawable;
        }
        if (blurPercent > 0) {
            //原图
            int bw = bitmap.getWidth();
            int bh = bitmap.getHeight();
            // Example: view 200x100, bitmap 400x300 gives scale 0.5 and crop 200; start =
            // (300-200)/2 = 50, so 200 rows are cut starting at row 50 across the full 400
            // width.
            float scaleValue = height * 1.f / width;
            //根据控件的长宽比再乘原图的宽度
            int crop_height = (int) (Math.ceil(scaleValue * bw));
            //如果算出来的值大于原图的宽度
            crop_height = Math.min(crop_height, bw);
            //以宽度原则，在原图截取相同比例的中间位置图片再进行模糊操作
            crop_height = Math.min(crop_height, bh);
            int start_position = (bh - crop_height) / 2;
            int end_position = start_position + crop_height;
            Bitmap afterCut;
            if (end_position > bh) {
                afterCut = bitmap.copy(bitmap.getConfig(), true);
            } else {
                // The strip is copied as a mutable bitmap because the Canvas below draws into it,
                // and Canvas needs a mutable bitmap.
                Bitmap cutBitmap = Bitmap.createBitmap(bitmap, 0, start_position, bw, crop_height);
                afterCut = cutBitmap.copy(cutBitmap.getConfig(), true);
            }
            if (afterCut != null) {
                // The blurred result is drawn over the strip at 0,0, so afterCut ends up holding
                // the blurred pixels.
                BitmapBlur bitmapBlur = new BitmapBlur(afterCut);
                Bitmap blurBitmap = bitmapBlur.blur(blurPercent);
                Canvas cv = new Canvas(afterCut);
                cv.drawBitmap(blurBitmap, 0, 0, null);
                Paint paint = new Paint();
                paint.setColor(ColorUtils.parseColor("#00000000", 0x00000000));
                cv.drawRect(0, 0, afterCut.getWidth(), afterCut.getHeight(), paint);
                cv.save();
                cv.restore();
                // Passing Resources lets the new drawable use the display density for its
                // intrinsic size.
                BitmapDrawable bmpDrawable = new BitmapDrawable(context.getResources(), afterCut);
                return bmpDrawable;
            }
        }
        return drawable;
    }

    /**
     * Static helper used for the default images at construction; a null drawable or a zero tint is
     * returned unchanged.
     */
    public static Drawable setTintColor(Drawable drawable, int tintColor) {
        if (PatchProxy.isSupport(new Object[]{drawable, tintColor}, null, changeQuickRedirect, true, "8d56ecaef122fc952f39d617e5d6cd3d", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable, tintColor}, null, changeQuickRedirect, true, "8d56ecaef122fc952f39d617e5d6cd3d");
        } else {
            if (drawable != null && tintColor != 0) {
                Drawable mDrawable = DrawableCompat.wrap(drawable);
                DrawableCompat.setTint(mDrawable, tintColor);
                return mDrawable;
            }
            return drawable;
        }
    }

    public void showErrorDrawable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3747bc1b88960fdc98e3581202d07a57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3747bc1b88960fdc98e3581202d07a57");
        } else {
            // The flag is set even when there is no error image, but draw checks
            // defaultErrorDrawable for null before using it.
            showErrorDrawable = true;
            if (defaultErrorDrawable != null) {
                if (imageLoadState != null) {
                    // The load-failure callback receives the default image, not the error image.
                    imageLoadState.onLoadFailed(defaultDrawable);
                }
                // The error image counts as a default in isDefault, so setPrincipal does not put
                // it in the cache.
                setPrincipal(defaultErrorDrawable);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing without a prior mount still restores any cached image for key and then treats
        // the drawable as mounted.
        if (!isMounted()) {
            restorePrincipal();
            mounted = true;
        }
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                Rect r = getBounds();
                boolean isDefault = isDefault();
                // Clip and matrix for a loaded image; default images get their own clip and matrix
                // further down.
                if (mShouldClipRect && !isDefault) {
                    canvas.clipRect(0, 0, r.width(), r.height());
                }
                if (matrix != null && !isDefault) {
                    canvas.concat(matrix);
                }
                // unmount or mount can point the principal back at defaultDrawable after a
                // failure, so the error image is substituted here at draw time.
                if (mPrincipal == defaultDrawable && showErrorDrawable && defaultErrorDrawable != null) {
                    //当加载图片需要显示失败图时，将mPrincipal 赋值为默认错误图
                    mPrincipal = defaultErrorDrawable;
                }
                if (isDefault && scaleType != ImageView.ScaleType.FIT_XY) {
                    if (mPrincipal == defaultErrorDrawable) {
                        if (mDefaultErrorShouldClipRect) {
                            canvas.clipRect(0, 0, r.width(), r.height());
                        }
                        if (matrixErrorDefault != null) {
                            canvas.concat(matrixErrorDefault);
                        }
                    } else if (mPrincipal == defaultDrawable) {
                        if (mDefaultImageShouldClipRect) {
                            canvas.clipRect(0, 0, r.width(), r.height());
                        }
                        if (matrixDefault != null) {
                            canvas.concat(matrixDefault);
                        }
                    }
                }
                // Rounded corners apply only when the radii sum to more than 1px; the inner image
                // is clipped to the rounded rect and the border is stroked afterwards inside the
                // same clip.
                if (radius != null && radius.length > 0 && checkRadius(radius)) {
                    RectF rectF = new RectF(r);
                    Path path = new Path();
                    path.addRoundRect(rectF, radius, Path.Direction.CW);
                    canvas.clipPath(path);
                    drawDrawableInner(canvas);
                    drawBorder(canvas, rectF, borderColor, borderWidth, radius[0], radius[0], paint);
                } else if (borderWidth > 0 && borderColor != 0) {
                    RectF rectF = new RectF(r);
                    //利用PorterDuffXfermode需要主动申请离屏缓存。
                    int sc = canvas.saveLayer(rectF, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
                    // drawInner shifts the canvas by the bounds' left and top, which the
                    // rounded-corner and plain branches do not do.
                    drawInner(canvas);
                    drawBorder(canvas, rectF, borderColor, borderWidth, 0f, 0f, paint);
                    // Restoring composites the layer, with the border merged into it, onto the
                    // real canvas.
                    canvas.restoreToCount(sc);
                } else {
                    drawDrawableInner(canvas);
                }
            }
        }
    }

    /**
     * Draws the principal translated to the wrapper's bounds origin and restores the canvas
     * afterwards.
     */
    private void drawInner(Canvas canvas) {
        if (mPrincipal != null) {
            Rect r = getBounds();
            canvas.save();
            canvas.translate(r.left, r.top);
            drawDrawableInner(canvas);
            canvas.restore();
        }
    }

    /**
     * Checks the principal's bitmap size on every draw; if drawing the principal throws, the error
     * image is drawn instead and the exception goes no further.
     */
    private void drawDrawableInner(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "7ee4c5d7fa40ea64a776b0d5040cfb50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "7ee4c5d7fa40ea64a776b0d5040cfb50");
        } else {
            if (mPrincipal != null) {
                monitorDrawableSize(mPrincipal);
                try {
                    mPrincipal.draw(canvas);
                } catch (Throwable e) {
                    if (defaultErrorDrawable != null) {
                        defaultErrorDrawable.draw(canvas);
                    }
                }
            }
        }
    }

    /**
     * Example: a 3000x1000 ARGB_8888 bitmap is 12,000,000 bytes, above 10,485,760, so it is
     * reported with the flag false; only above 104,857,600 bytes is the flag true. Drawables of
     * other types count as size zero and are never reported.
     */
    private void monitorDrawableSize(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "91c24f07d113d5e8558cbc75001c4674", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "91c24f07d113d5e8558cbc75001c4674");
        } else {
            try {
                int size = 0;
                if (drawable instanceof BitmapDrawable) {
                    size = ((BitmapDrawable) drawable).getBitmap().getByteCount();
                } else if (drawable instanceof PicassoBitmapDrawable) {
                    size = ((PicassoBitmapDrawable) drawable).b().getByteCount();
                }
                if (size > MAX_BITMAP_SIZE) {
                    TraceLog traceLog = traceRef.get();
                    if (traceLog != null) {
                        traceLog.reportLargeBitmap(key, size, size > SYSTEM_MAX_BITMAP_SIZE);
                    }
                }
            } catch (Throwable e) {
                // Failures here are only logged, using the trace tag and id, or UN_KNOW when the
                // trace log is gone, so monitoring never breaks drawing.
                TraceLog traceLog = traceRef.get();
                String tag = "UN_KNOW";
                String id = "UN_KNOW";
                if (traceLog != null) {
                    tag = traceLog.getTag();
                    id = traceLog.getId();
                }
                LogUtils.logException(TAG, new MonitorException(e, id, tag));
            }
        }
    }

    private void drawBorder(Canvas canvas, RectF rectF, int color, int width, float rx, float ry, Paint paint) {
        if (PatchProxy.isSupport(new Object[]{canvas, rectF, color, width, rx, ry, paint}, this, changeQuickRedirect, false, "e3ae17fa50e2810ab51b7727d0bf3fe3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas, rectF, color, width, rx, ry, paint}, this, changeQuickRedirect, false, "e3ae17fa50e2810ab51b7727d0bf3fe3");
        } else if (width > 0 && color != 0) {
            // The shared paint is reconfigured on every call, so any earlier settings on it are
            // overwritten.
            Paint p = paint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : paint;
            // A stroke is centered on its path, so the rectangle is inset by half the width to
            // keep the border inside. Example: width 4 gives half 2 and a corner radius of 10
            // becomes 10-2-1 = 7; integer division makes width 3 give half 1.
            int half = width / 2;
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            p.setStyle(Paint.Style.STROKE);
            p.setColor(color);
            p.setStrokeWidth(width);
            rectF.inset(half, half);
            canvas.drawRoundRect(rectF, rx - half - 1f, ry - half - 1f, p);
        }
    }

    /**
     * Example: eight radii of 0.2 sum to 1.6, so corners are drawn; all zeros sum to 0, so they
     * are not. Negative values lower the sum.
     */
    private boolean checkRadius(float[] radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "3360b91457a46ff12c851674bfff90bc", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "3360b91457a46ff12c851674bfff90bc");
        }
        float sum = 0f;
        for (float value : radius) {
            sum += value;
        }
        //说明超过1px,有必要绘制圆角
        return sum - 0f > 1f;
    }

    @Override
    public int getIntrinsicWidth() {
        // Reports the current principal's size, so layout that measures this drawable sees
        // whichever image is shown; 0 when there is none.
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                return mPrincipal.getIntrinsicWidth();
            }
        }
        return 0;
    }

    @Override
    public int getIntrinsicHeight() {
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                return mPrincipal.getIntrinsicHeight();
            }
        }
        return 0;
    }

    @Override
    public boolean getPadding(Rect padding) {
        synchronized (mPrincipalLock) {
            return mPrincipal != null && mPrincipal.getPadding(padding);
        }
    }

    @Override
    public Drawable mutate() {
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                mPrincipal.mutate();
            }
        }
        return this;
    }

    /**
     * 判断当前展示的是否是默认图
     */
    public boolean isDefault() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9af13454c9f17eadb64360843ef075f5", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9af13454c9f17eadb64360843ef075f5");
        } else {
            // Identity comparison: only the exact objects held in defaultDrawable and
            // defaultErrorDrawable count as defaults.
            Drawable mPre = getPrincipal();
            return mPre == defaultDrawable || mPre == defaultErrorDrawable;
        }
    }

    @Override
    public void invalidateSelf() {
        // Calls from other threads are dropped, including principal invalidations routed through
        // invalidateDrawable; the next main-thread draw shows the current principal.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.invalidateSelf();
        }
    }

    /**
     * @param drawable 新的Drawable
     * @return 原始Drawable
     */
    public Drawable setPrincipal(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "ed71fda8247ac962489c684f77fa7e31", 4611686018427387904L)) {
            return (Drawable) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "ed71fda8247ac962489c684f77fa7e31");
        } else {
            // Order matters: the swap comes first, bounds then use the new drawable's intrinsic
            // size, and the matrix is built from those bounds before the redraw request.
            synchronized (mPrincipalLock) {
                Drawable old = setPrincipalWithoutInvalidate(drawable);
                updateInnerBounds();
                updateMatrix(drawable);
                invalidateSelf();
                //非默认图在主线程或尚无缓存时加入缓存
                if (mPrincipal != null && !isDefault() && (Looper.getMainLooper().getThread() == Thread.currentThread() || !hasCache(key))) {
                    putToCache(key, mPrincipal);
                    if (mPrincipal != null) {
                        // Reapplies the wrapper's last visibility so an animated principal starts
                        // or stops to match it.
                        mPrincipal.setVisible(isVisible, isRestart);
                    }
                }
                // Animated GIF principals are started here if not already running, so a newly set
                // GIF plays without a separate start call.
                if (mPrincipal instanceof PicassoGifDrawable) {
                    if (!((PicassoGifDrawable) mPrincipal).isRunning()){
                        ((PicassoGifDrawable) mPrincipal).start();
                    }
                }
                return old;
            }
        }
    }

    /**
     * A repeated key overwrites the earlier weak reference; pruning is requested after the map
     * lock is released.
     */
    public static void putToCache(String key, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{key, drawable}, null, changeQuickRedirect, true, "45bc375a57cbd57a7af7f624f8aba415", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, drawable}, null, changeQuickRedirect, true, "45bc375a57cbd57a7af7f624f8aba415");
        } else {
            synchronized (DelegateDrawable.class) {
                drawableWrs.put(key, new WeakReference<Drawable>(drawable));
            }
            releaseUnUsedDrawableWrs();
        }
    }

    public Drawable getPrincipal() {
        return mPrincipal;
    }

    public void restorePrincipal() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1a1976d6c19817ec995a50bbc8ed9396", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1a1976d6c19817ec995a50bbc8ed9396");
        } else {
            WeakReference<Drawable> reference = drawableWrs.get(key);
            // Replaces the principal only when nothing or a default is shown, so an image that has
            // already loaded is never swapped for the cached one.
            if (reference != null && (mPrincipal == null || isDefault())) {
                Drawable principal = reference.get();
                if (principal != null) {
                    // A cached drawable without a ConstantState cannot be copied and is left
                    // unused.
                    ConstantState constantState = principal.getConstantState();
                    if (constantState != null) {
                        // Cleared so updateMatrix builds a matrix for the restored image rather
                        // than keeping the old one.
                        matrix = null;
                        setPrincipal(constantState.newDrawable());
                    }
                }
            }
        }
    }

    public boolean hasCache(String key) {
        // False both for an absent key and for a reference whose drawable has already been
        // collected.
        WeakReference<Drawable> reference = drawableWrs.get(key);
        return reference != null && reference.get() != null;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // Principal invalidations arrive here because setPrincipalWithoutInvalidate registers this
        // wrapper as the principal's callback.
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        // Animation frames the principal schedules are forwarded to this wrapper's own callback,
        // so the host view does the timing.
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }

    /**
     * The hotspot is forwarded to the principal only; it is available from API 21.
     */
    @TargetApi(21)
    @Override
    public void setHotspot(float x, float y) {
        synchronized (mPrincipalLock) {
            if (mPrincipal != null) {
                mPrincipal.setHotspot(x, y);
            }
        }
    }

    @Override
    public Drawable getCurrent() {
        // Returns the wrapper rather than the principal, so callers keep the delegate that can
        // still swap images.
        return this;
    }
}
