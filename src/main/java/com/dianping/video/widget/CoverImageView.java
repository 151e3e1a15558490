/*
 * An ImageView that shows a video thumbnail found by file path, content URI or media-store id, and
 * loads it on a background executor. The setVideoPath, setVideoId and setVideoIdAndPath setters
 * clear the image and, while the view is attached, call loadCover. loadCover first checks the
 * shared LruCache; on a miss it records the key in pendingKeys and submits a CoverLoadTask. That
 * task tries the BitmapCache callback and then three decoders, stores the result, and posts it to
 * the UI thread only if the view still wants that key. onDraw adds optional rounded clipping and a
 * border, and applyFitX rescales the content after each layout and bitmap change.
 */
package com.dianping.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.dianping.peacock.video.R;
import com.dianping.video.log.CodeLogDelegate;
import com.dianping.video.util.ExceptionUtil;
import com.dianping.video.util.VideoUtils;

import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 封面图(缩略图)展示
 * 采用LruCache对Bitmap进行缓存
 * 提供setCorner可以设置圆角
 * 提供setFitXEnabled设置是否按宽度
 * 提供setBorderColor可以设置描边
 * 提供setCacheCallback缓存回调
 * 提供setCoverExecutor可以自行设置线程池
 */
public class CoverImageView extends ImageView {

    public String tag = "VideoCoverImageView@" + hashCode();
    /**
     * 缩略图缓存管理器
     */
    public LruCache<String, Bitmap> cacheManager;
    /**
     * 本地供应商缓存控制
     */
    public BitmapCache cacheCallback;

    /**
     * Tasks are submitted only when this is non-null, so setCoverExecutor must be called before a
     * cache miss can load anything.
     */
    public ThreadPoolExecutor coverExecutor;
    /**
     * This and videoId are read by CoverLoadTask on an executor thread to check whether its result
     * is still wanted; volatile makes the latest values visible there.
     */
    public volatile String videoPath = null;
    public volatile int videoId = 0;
    public String privacyToken;

    /**
     * Keys of loads still in flight: loadCover adds one on a cache miss and CoverLoadTask removes
     * it when it ends. onAttachedToWindow skips loading while the current key is present, so
     * reattaching does not queue a duplicate task.
     */
    public ConcurrentSkipListSet<String> pendingKeys = new ConcurrentSkipListSet<>();
    public volatile boolean attached = false;
    /**
     * Resource id from the defaultcover attribute; 0 means no placeholder. It is shown only when
     * every thumbnail source fails.
     */
    public int placeholderRes = 0;

    public CoverImageView(Context context) {
        super(context);
    }

    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.VideoCoverImageView);
        if (a != null) {
            placeholderRes = a.getResourceId(R.styleable.VideoCoverImageView_defaultcover, 0);
            a.recycle();
        }
    }

    public boolean cornerEnabled = false;
    public int cornerRadius;
    public String borderColor;
    public int borderWidth;
    public Paint borderPaint;
    public Path clipPath;
    public RectF bounds = new RectF();

    public boolean fitXEnabled;

    /**
     * Null parts become the text "null", so getKey(null, 0) is "null#0" and getKey("/a.mp4", 7) is
     * "/a.mp4#7".
     */
    public static String getKey(String path, int videoId) {
        return path + "#" + videoId;
    }

    /**
     * 按X轴缩放
     * 注意:只有在使用 android:src 填充内容,
     * 且固定宽的时候 & 内容不需要根据宽来设置高度的时候 使用,否则可能产生意外效果
     *
     * @param fitXEnabled 是否开启按x对齐
     */
    public void setFitXEnabled(boolean fitXEnabled) {
        this.fitXEnabled = fitXEnabled;
        if (fitXEnabled) {
            // ImageView applies the matrix set by applyFitX only under the MATRIX scale type.
            setScaleType(ScaleType.MATRIX);
        }
    }

    /**
     * Scales the drawable so its width fills the inner width, then centres it. A 600x400 image in
     * 300x200 gives ratio 0.5 and no shift. A 100x200 image gives ratio 3, a height of 600, and a
     * vertical shift of (200-600)/2 = -200, which crops the top and bottom.
     */
    public final void applyFitX() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the size is 0, and with no drawable there is nothing to scale,
        // so the method does nothing.
        if (w <= 0 || h <= 0 || getDrawable() == null) {
            return;
        }
        int srcW = getDrawable().getIntrinsicWidth();
        int srcH = getDrawable().getIntrinsicHeight();
        Matrix m = new Matrix();
        float ratio = (float) w / srcW;
        m.postScale(ratio, ratio);
        m.postTranslate((w - srcW * ratio) / 2, (h - srcH * ratio) / 2);
        this.setImageMatrix(m);
    }

    public final void loadCover() {
        if (videoPath == null && videoId == 0) return;
        if (cacheManager != null) {
            // A cache hit sets the bitmap at once on the calling thread and starts no task.
            Bitmap bitmap = cacheManager.get(getKey(videoPath, videoId));
            if (bitmap != null) {
                setImageBitmap(bitmap);
                return;
            }
        }
        // The key is added before execution so that onAttachedToWindow can see a load is already
        // running.
        pendingKeys.add(getKey(videoPath, videoId));
        if (coverExecutor != null) {
            coverExecutor.execute(new CoverLoadTask(videoPath, videoId));
        }
    }

    public final void resetCover() {
        videoPath = null;
        videoId = 0;
        // Passing null clears the image; applyFitX then returns early because there is no
        // drawable.
        setImageBitmap(null);
    }

    public void setCacheCallback(LruCache<String, Bitmap> cacheManager, BitmapCache cacheCallback) {
        this.cacheManager = cacheManager;
        this.cacheCallback = cacheCallback;
    }

    public void setCacheManager(LruCache<String, Bitmap> cacheManager) {
        this.cacheManager = cacheManager;
    }

    public void setCoverExecutor(ThreadPoolExecutor coverExecutor) {
        this.coverExecutor = coverExecutor;
    }

    public void setPrivacyToken(String privacyToken) {
        this.privacyToken = privacyToken;
    }

    public void setVideoPath(String path) {
        // A null or unchanged path is ignored, so setting the same path again does not reload.
        if (path != null && !path.equals(videoPath)) {
            resetCover();
            videoPath = path;
            // While detached, loading waits for onAttachedToWindow.
            if (attached) {
                loadCover();
            }
        }
    }

    public void setCorner(int r) {
        // The radius is read by onDraw on its next pass.
        cornerRadius = r;
        cornerEnabled = true;
    }

    public void setVideoId(int id) {
        // Id 0 means "no id" and is ignored, as is the current id.
        if (id != 0 && id != videoId) {
            resetCover();
            videoId = id;
            if (attached) {
                loadCover();
            }
        }
    }

    public void setVideoIdAndPath(int videoId, String videoPath) {
        // A zero id is rejected even when the path changed. TextUtils.equals treats two nulls as
        // equal, so a null path compares without error.
        if (videoId != 0 && (videoId != this.videoId || !TextUtils.equals(videoPath, this.videoPath))) {
            resetCover();
            this.videoId = videoId;
            this.videoPath = videoPath;
            if (attached) {
                loadCover();
            }
        }
    }

    public void setBorderColor(String borderColor, int borderWidth) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        // Clearing the paint makes onDraw rebuild it with the new colour and width.
        borderPaint = null;
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // Skips loading when a task for the current key is still pending.
        if (!pendingKeys.contains(getKey(videoPath, videoId))) {
            loadCover();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // When false, the setters defer loading and finished tasks do not post their bitmap.
        attached = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The view size may have changed, so the fit matrix is recomputed.
        applyFitX();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cornerEnabled) {
            if (clipPath == null) {
                clipPath = new Path();
            }
            // The clip covers the whole view, padding included.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CCW);
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            if (borderWidth > 0) {
                // The paint is built on the first draw with a border and rebuilt after each
                // setBorderColor call.
                if (borderPaint == null) {
                    borderPaint = new Paint();
                    // borderColor must be a string Color.parseColor accepts, such as "#RRGGBB".
                    borderPaint.setColor(Color.parseColor(borderColor));
                    borderPaint.setStyle(Paint.Style.STROKE);
                    borderPaint.setDither(true);
                    borderPaint.setAntiAlias(true);
                    // The stroke is centred on the clip edge and its outer half is clipped away,
                    // so doubling the width leaves a visible border of borderWidth.
                    borderPaint.setStrokeWidth(borderWidth * 2);
                    borderPaint.setStrokeCap(Paint.Cap.ROUND);
                }
                canvas.drawPath(clipPath, borderPaint);
            }
            // Restoring removes the rounded clip.
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * 当图片改动时对内容适配宽高
     *
     * @param bm 资源
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Refits the new content, which may have a different aspect ratio.
        applyFitX();
    }

    /**
     * 用于缩略图缓存的接口, 可以用于自定义缓存方式,如已有本地磁盘缓存方式时使用.
     */
    public interface BitmapCache {
        /**
         * The task calls this only with bitmaps that did not come from get.
         */
        void put2(Bitmap bitmap, String path, int videoid);

        Bitmap get(String path, int videoid);
    }

    public class CoverLoadTask implements Runnable {
        public String path;
        public int videoId;

        public CoverLoadTask(String path, int videoId) {
            this.path = path;
            this.videoId = videoId;
        }

        @Override
        public void run() {
            // Sources are tried in order: the BitmapCache callback, a file thumbnail, the
            // media-store thumbnail by id, then a frame from a content URI. Each later step runs
            // only while bitmap is still null.
            Bitmap bitmap = null;
            boolean isLocalCache = false;
            if (cacheCallback != null) {
                bitmap = cacheCallback.get(path, videoId);
                if (bitmap != null) {
                    isLocalCache = true;
                }
            }
            if (bitmap == null) {
                if (!VideoUtils.hasReadPermission(getContext(),
                        path != null ? path : "content://" + videoId,
                        privacyToken)) {
                    pendingKeys.remove(getKey(path, videoId));
                    return;
                }
            }
            // Plain file paths are decoded with ThumbnailUtils; content URIs are handled further
            // down.
            if (bitmap == null && path != null && !URLUtil.isContentUrl(path)) {
                bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
            }

            if (bitmap == null && videoId != 0) {
                ContentResolver crThumb = getContext().getContentResolver();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                // RGB_565 uses two bytes per pixel instead of four.
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                try {
                    bitmap = MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId, MediaStore.Video.Thumbnails.MINI_KIND, options);
                } catch (Exception e) {
                    e.printStackTrace();
                    CodeLogDelegate.getInstance().logDebug(CoverImageView.class, "VideoCoverImageView",
                            "fail to get thumbnail for file:" + path + " videoId:" + videoId + ExceptionUtil.getStackTraceString(e));
                }
            }

            if (bitmap == null && URLUtil.isContentUrl(path)) {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                try {
                    mmr.setDataSource(getContext(), Uri.parse(path));
                    // A negative time asks the retriever for a representative frame. A null frame
                    // throws in getWidth and ends in the catch below.
                    Bitmap frame = mmr.getFrameAtTime(-1);
                    int iw = frame.getWidth();
                    int ih = frame.getHeight();
                    // Large frames are scaled so the longer side becomes 512 px; for example,
                    // 1920x1080 becomes 512x288 with scale 0.2667.
                    int max = Math.max(iw, ih);
                    if (max > 512) {
                        float scale = 512f / max;
                        int w = Math.round(scale * iw);
                        int h = Math.round(scale * ih);
                        bitmap = Bitmap.createScaledBitmap(frame, w, h, true);
                    } else {
                        bitmap = frame;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CodeLogDelegate.getInstance().logDebug(CoverImageView.class, "VideoCoverImageView",
                            "fail to get thumbnail for ContentUrl:" + path + " videoId:" + videoId + ExceptionUtil.getStackTraceString(e));
                } finally {
                    try {
                        // release runs in finally so the retriever is freed on failure too. Its
                        // own runtime or I/O error is ignored so it does not hide the result.
                        mmr.release();
                    } catch (RuntimeException | java.io.IOException ignored) {
                    }
                }
            }
            if (bitmap != null) {
                if (cacheManager != null) {
                    // The bitmap is cached under the task's own key even if the view has moved on,
                    // so a later loadCover for that key hits.
                    cacheManager.put(getKey(path, videoId), bitmap);
                }
                // The bitmap is posted only if the view is attached and still wants this key.
                if (getKey(path, videoId).equals(getKey(videoPath, CoverImageView.this.videoId)) && attached) {
                    final Bitmap cover = bitmap;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The key is checked again on the UI thread because a setter may have
                            // changed it between the post and the run.
                            if (getKey(path, videoId).equals(getKey(videoPath, CoverImageView.this.videoId))) {
                                setImageBitmap(cover);
                            }
                        }
                    });
                }
                // Bitmaps that came from the callback are not written back to it.
                if (!isLocalCache && cacheCallback != null) {
                    cacheCallback.put2(bitmap, path, videoId);
                }
            } else {
                if (placeholderRes != 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setImageResource(placeholderRes);
                        }
                    });
                }
            }
            // Removing the key lets a later attach start a new load for it.
            pendingKeys.remove(getKey(path, videoId));
        }
    }
}
