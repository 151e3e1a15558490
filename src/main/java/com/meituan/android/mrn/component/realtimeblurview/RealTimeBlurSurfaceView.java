/*
 * Repeatedly copies the image of the first TextureView found under a chosen source view, shrinks
 * it, blurs it with RenderScript, and paints it with an overlay color onto this transparent
 * surface. A single-thread scheduled executor runs drawBlurFrame every frameTime milliseconds, and
 * the SurfaceHolder callbacks start and stop that task. Those callbacks also set surfaceReady,
 * which drawing checks before it locks the canvas. Setters called from the React side choose the
 * source view, radius, downsample factor, overlay color and period. After the first frame attempt
 * that reaches the canvas, one BLUR_READY event goes out through the UIManager event dispatcher,
 * and destroy ends the task, the executor and RenderScript.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ThemedReactContext;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 实时抓帧 -> 实时模糊 -> surface视图
 */
public class RealTimeBlurSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = "RealTimeBlurView";

    public SurfaceHolder holder;

    //抓取视图(目标视图)
    public View sourceView;

    //模糊视图
    public TextureView blurredView;

    //绘制画布
    public Canvas surfaceCanvas;

    //原始图片bitmap
    public Bitmap blurBitmap;

    //模糊算法
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;

    //surface是否已创建
    public AtomicBoolean surfaceReady = new AtomicBoolean(false);

    //降采样
    public int downsampleFactor;
    //绘制时间
    public int frameTime;
    //着色
    public int overlayColor;
    /**
     * With a single thread, frames from the periodic task and from the one-shot execute calls run
     * one after another and never overlap.
     */
    public ScheduledExecutorService executor;
    /**
     * Null when no periodic draw is scheduled; cancelFrameTask resets it, and surfaceCreated
     * checks for null to decide whether to restart.
     */
    public ScheduledFuture<?> frameTask;

    public ReactContext reactContext;

    public RealTimeBlurSurfaceView(ThemedReactContext context) {
        this(context, null);
    }

    public RealTimeBlurSurfaceView(ThemedReactContext context, AttributeSet attrs) {
        super(context, attrs);
        this.executor = Jarvis.newSingleThreadScheduledExecutor("BlurViewThread");
        this.reactContext = context;
        // RenderScript must exist before setBlurRadius runs, because that method calls blurScript
        // directly.
        initRenderScript(context);
        setBackgroundColor(Color.TRANSPARENT);
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }

    @SuppressLint("NewApi")
    public final void initRenderScript(Context context) {
        // The guard stops a second call from creating another context; once destroy has set
        // renderScript to null, a new call would create one again.
        if (renderScript != null) return;
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * This cancels frameTask and shuts down the executor. It releases RenderScript, and
     * drawBlurFrame then returns early because renderScript is null.
     */
    public void destroy() {
        FLog.J(TAG, "destroy");
        // The callback is removed first so that a later surfaceCreated cannot schedule new frames
        // after teardown.
        holder.removeCallback(this);
        cancelFrameTask(false);
        executor.shutdown();
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    @SuppressLint("NewApi")
    public void setBlurRadius(int radius) {
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25 and throws otherwise; the value
        // is not clamped here.
        blurScript.setRadius(radius);
    }

    /**
     * 从sourceView中的TextureView抓取图像(getBitmap)
     * 经RenderScript模糊后绘制到当前surface
     * <p>
     * 1.拷贝原数据到Allocation
     * 2.执行ScriptIntrinsicBlur
     * 3.拷贝处理好的数据回到bitmap
     */
    public final void drawBlurFrame() {
        if (renderScript == null) {
            return;
        }
        if (sourceView == null) {
            return;
        }

        int width = getWidth();
        int height = getHeight();
        // A surface that has not been laid out yet has zero size, and skipping it avoids the
        // divisions and the crop below.
        if (width <= 0 || height <= 0) {
            return;
        }
        // Resolves the TextureView lazily when setBlurredViewId ran before the source had one.
        // Once it is found, the view is made visible through post, on the UI thread, because
        // surfaceCreated hid it while none existed.
        if (blurredView == null) {
            blurredView = findTextureView(sourceView);
            if (blurredView == null) {
                return;
            } else {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (getVisibility() == View.INVISIBLE) {
                            setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
        if (!surfaceReady.get()) {
            FLog.u(TAG, "surface not created");
            return;
        }

        try {
            FLog.u(TAG, "lockCanvas");
            // lockCanvas returns null when the surface cannot be locked, for example if it was
            // destroyed between the check above and this call.
            surfaceCanvas = holder.lockCanvas();
            if (surfaceCanvas == null) {
                return;
            }
            // Example: a 1080x1920 view with factor 4 gives 271x481. The +1 keeps each side at
            // least 1 even when the view is smaller than the factor. setDownsampleFactor rejects
            // values below 1, so it has to run before the first frame.
            int scaledWidth = width / downsampleFactor + 1;
            int scaledHeight = height / downsampleFactor + 1;

            Rect rect = new Rect();
            // The rect starts empty at 0,0. After the offset it holds this view's top-left
            // position in sourceView coordinates, and that position is used as the crop origin.
            if (sourceView instanceof ViewGroup) {
                try {
                    ((ViewGroup) sourceView).offsetDescendantRectToMyCoords(this, rect);
                } catch (IllegalArgumentException e) {
                    FLog.u(TAG, e.getMessage());
                }
            }

            //截取最新的照片
            blurBitmap = blurredView.getBitmap();
            if (blurBitmap == null) {
                FLog.u(TAG, "getBitmap from TextureView fail");
                return;
            }

            //图像缩放
            Matrix matrix = new Matrix();
            // The matrix shrinks the width-by-height crop to about scaledWidth by scaledHeight. A
            // crop that runs past the TextureView bitmap throws IllegalArgumentException, which
            // the outer catch logs.
            matrix.setScale(scaledWidth / (float) width, scaledHeight / (float) height);
            blurBitmap = Bitmap.createBitmap(blurBitmap, rect.left, rect.top, width, height, matrix, false);

            //renderScript处理原始图像
            //1.将原始图片拷贝到Allocation
            Allocation blurInputAllocation = Allocation.createFromBitmap(renderScript, blurBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            //2.为输出alloc分配内存
            Allocation blurOutputAllocation = Allocation.createTyped(renderScript, blurInputAllocation.getType());
            // If the blur fails, the error is logged and the shrunk but unblurred bitmap is still
            // drawn; the finally block frees both allocations on every path.
            try {
                blurInputAllocation.copyFrom(blurBitmap);
                //3.设置输入
                blurScript.setInput(blurInputAllocation);
                //4.运行
                blurScript.forEach(blurOutputAllocation);
                //copy处理完的图像到bitmap
                blurOutputAllocation.copyTo(blurBitmap);
            } catch (Exception ex) {
                FLog.u(TAG, "ScriptIntrinsicBlur fail: " + ex.getMessage());
            } finally {
                blurInputAllocation.destroy();
                blurOutputAllocation.destroy();
            }

            //恢复放大的照片
            surfaceCanvas.scale(width / (float) scaledWidth, height / (float) scaledHeight);
            //绘制初始xy
            surfaceCanvas.drawBitmap(blurBitmap, 0, 0, null);
            //模糊效果颜色
            surfaceCanvas.drawColor(overlayColor);
        } catch (Exception e) {
            FLog.u(TAG, e.getMessage());
        } finally {
            FLog.u(TAG, "unlockCanvasAndPost");
            //未拿到画布时无需解锁
            if (surfaceCanvas != null) {
                holder.unlockCanvasAndPost(surfaceCanvas);
            }
            // This finally block also runs when the try returned early, after a failed lock or a
            // missing bitmap, so BLUR_READY fires once per view instance, after the first pass
            // that got past surfaceReady.
            if (!readyNotified) {
                WritableMap eventData = Arguments.createMap();
                eventData.putBoolean("ready", true);
                emitEvent(BlurEventType.BLUR_READY, eventData);
                readyNotified = true;
            }
            // Clearing the field means the next frame's finally cannot unlock a stale canvas if
            // that frame's lockCanvas throws.
            surfaceCanvas = null;
            // The pixel memory is freed every frame, and the next frame fetches a new bitmap from
            // the TextureView.
            if (blurBitmap != null) {
                blurBitmap.recycle();
                blurBitmap = null;
            }
        }
    }

    /**
     * 递归查找视图树中的第一个TextureView
     */
    public final TextureView findTextureView(View view) {
        if (view == null) {
            return null;
        } else if (view instanceof TextureView) {
            return (TextureView) view;
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // The search is depth-first in child order, so a match deep in an earlier child wins
            // over a shallower one in a later child.
            for (int i = 0; i < group.getChildCount(); i++) {
                TextureView textureView = findTextureView(group.getChildAt(i));
                if (textureView != null) {
                    return textureView;
                }
            }
        }
        return null;
    }

    public void setBlurredViewId(int targetId) {
        // -1 means no target and leaves both views unchanged. An id not found in the window falls
        // back to the content view. A null root leaves sourceView as it was before the TextureView
        // lookup, and blurredView may end up null; drawBlurFrame then retries the lookup.
        if (targetId != -1) {
            View rootView = getRootView();
            if (rootView != null) {
                sourceView = rootView.findViewById(targetId);
                if (sourceView == null) {
                    sourceView = rootView.findViewById(android.R.id.content);
                }
            }
            blurredView = findTextureView(sourceView);
        }
    }

    public void setFrameTime(int value) {
        // Changing the period restarts the periodic task, and 0 or less stops it. With a fixed
        // delay, the gap runs from the end of one frame to the start of the next, so slow blurs
        // lower the frame rate.
        if (frameTime != value) {
            frameTime = value;
            cancelFrameTask(false);
            if (frameTime > 0) {
                frameTask = executor.scheduleWithFixedDelay(frameRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
            }
        }
    }

    public void setDownsampleFactor(int downsampleFactor) {
        if (downsampleFactor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }
        if (this.downsampleFactor != downsampleFactor) {
            this.downsampleFactor = downsampleFactor;
        }
    }

    public void setOverlayColor(int overlayColor) {
        if (this.overlayColor != overlayColor) {
            this.overlayColor = overlayColor;
        }
    }

    /**
     * Shared by the periodic task and the one-shot execute calls.
     */
    public Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            drawBlurFrame();
        }
    };

    /**
     * The argument is passed to Future.cancel as mayInterruptIfRunning; every caller here passes
     * false, so a frame already in progress finishes.
     */
    public final void cancelFrameTask(boolean value) {
        if (frameTask != null) {
            frameTask.cancel(value);
            frameTask = null;
        }
    }

    public void pauseBlur() {
        cancelFrameTask(false);
    }

    /**
     * Unlike setFrameTime, this also draws one frame at once, so a resume shows a fresh image
     * without waiting a full period.
     */
    public void scheduleBlur() {
        cancelFrameTask(false);
        if (frameTime > 0) {
            frameTask = executor.scheduleWithFixedDelay(frameRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
        }
        executor.execute(frameRunnable);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FLog.J(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady.set(true);
        //未找到TextureView前先隐藏
        if (blurredView == null) {
            setVisibility(View.INVISIBLE);
        }
        FLog.J(TAG, "surfaceCreated");
        //处理pause后的绘制
        if (frameTask == null && frameTime > 0) {
            frameTask = executor.scheduleWithFixedDelay(frameRunnable, frameTime, frameTime, TimeUnit.MILLISECONDS);
        }
        executor.execute(frameRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        FLog.J(TAG, "surfaceChanged");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The flag is cleared first so that a frame already queued returns before lockCanvas.
        surfaceReady.set(false);
        cancelFrameTask(false);
        FLog.J(TAG, "surfaceDestroyed");
    }

    //发送事件
    public boolean readyNotified = false;

    /**
     * Uses this view's id as the event target. This method is also called from the executor
     * thread, and any exception during lookup or dispatch is logged while the event is dropped.
     */
    public void emitEvent(BlurEventType eventType, WritableMap eventData) {
        try {
            reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher().dispatchEvent(BlurReadyEvent.create(getId(), eventType, eventData));
        } catch (Exception e) {
            FLog.u(TAG, e.getMessage());
        }
    }
}
