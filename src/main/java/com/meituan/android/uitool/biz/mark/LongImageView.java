/*
 * Shows a downloaded long image as a see-through overlay that scrolls up and down, and maps
 * rectangles between view and image coordinates. setImageUrl downloads the bytes on a background
 * executor. Then, on the main thread, it decodes them scaled to screen width, stores the bitmap
 * and its height, and updates the linked PxeMarkView and the shared UEToolController. Vertical
 * drags reach onScroll through the GestureDetector and change offsetY. onDraw, cropBitmap and
 * isRectInBounds all read offsetY, so they stay in step with what is on screen.
 */
package com.meituan.android.uitool.biz.mark;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.biz.uitest.utils.DownloadUtils;
import com.meituan.android.uitool.biz.uitest.utils.UiTestUtils;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.android.uitool.utils.LogUtils;
import com.meituan.android.uitool.utils.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

public class LongImageView extends View implements GestureDetector.OnGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public GestureDetector gestureDetector;

    /**
     * Vertical scroll position in pixels into the image; the image is drawn shifted up by this
     * amount.
     */
    public int offsetY;
    /**
     * Opacity as a percentage from 0 to 100, converted to the 0–255 paint range in onDraw.
     */
    public int alpha = 50;

    public LongImageView(Context context) {
        this(context, null);
    }

    public LongImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PxeMarkView pxeMarkView;
    public int imageHeight;

    public void setPxeMarkView(PxeMarkView pxeMarkView) {
        this.pxeMarkView = pxeMarkView;
    }

    public LongImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be assigned before initView, because the Scroller and GestureDetector are built
        // from this field.
        this.context = context;
        initView();
    }


    private void initView() {
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, this);
    }

    public final Context context;

    public void setImageUrl(String url) {
        // When PatchProxy.isSupport reports a redirect, the call goes to PatchProxy.accessDispatch
        // and the body is skipped; the other guarded methods follow the same pattern.
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "c1b2bf59c59fae49d4f5aa902643ceaf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "c1b2bf59c59fae49d4f5aa902643ceaf");
            return;
        }
        Jarvis.obtainExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the download does not block the UI; the UI work
                // below is posted to the main looper.
                final byte[] bytes = DownloadUtils.download(url);
                if (bytes == null) {
                    //拉取图片失败
                    if (!FeatureUtils.isImageLoaded()) {
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            activity.finish();
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.cancel();
                        }
                    });
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have started finishing while the download ran, in which
                        // case the result is dropped.
                        if (getContext() instanceof Activity) {
                            Activity activity = (Activity) getContext();
                            if (ActivityUtils.isFinishing(activity)) {
                                return;
                            }
                        }
                        // Passing Integer.MAX_VALUE as the height limit makes only the screen
                        // width decide the scale.
                        Bitmap decoded = decodeSampledBitmap(bytes, DisplayUtils.getScreenWidth(), Integer.MAX_VALUE);
                        if (decoded == null) {
                            if (!FeatureUtils.isImageLoaded() && getContext() instanceof Activity) {
                                ((Activity) getContext()).finish();
                            }
                            ToastUtils.cancel();
                            return;
                        }
                        // Bitmap and imageHeight are set together so that isRectInBounds stops
                        // treating the image as absent.
                        bitmap = decoded;
                        imageHeight = bitmap.getHeight();

                        LogUtils.log("ImageHeight : " + imageHeight);
                        FeatureUtils.setImageLoaded(true);
                        // Once an image is shown, mark mode is turned off and the marks are
                        // unlocked.
                        if (pxeMarkView != null) {
                            pxeMarkView.setMarkMode(false);
                            pxeMarkView.setMarksLocked(false, true);
                        }
                        ToastUtils.cancel();
                        UEToolController.getInstance().setMarkViewStatus(1);
                        UEToolController.getInstance().setSeekBarProgress(50);
                        UEToolController.getInstance().setConnectUIViewStatus(2);
                        setVisibility(VISIBLE);
                        FeatureUtils.setImageVisible(true);
                        LongImageView.this.requestLayout();
                        LongImageView.this.postInvalidate();
                        UiTestUtils.onLongImageLoaded();
                    }
                });
            }
        });
    }

    public Bitmap bitmap;
    public Scroller scroller;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        // A negative translation moves the image up. For example, offsetY 300 shows image row 300
        // at the top of the view.
        matrix.setTranslate(0, -offsetY);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        // For example, alpha 50 gives (int)(127.5) = 127.
        paint.setAlpha((int) (alpha * 2.55));
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    public Bitmap cropBitmap(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, "1599890ada8a4719cd6d7f57e4bd481f", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, "1599890ada8a4719cd6d7f57e4bd481f");
        }
        int x = rect.left;
        // Converts the view-space rectangle to bitmap rows by adding the scroll offset. For
        // example, rect (10,100,210,300) with offsetY 400 crops x 10, y 500, size 200×200.
        int y = rect.top + offsetY;
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        return Bitmap.createBitmap(bitmap,x,y,width,height);
    }

    @Nullable
    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        if (PatchProxy.isSupport(new Object[]{data, reqWidth, reqHeight}, null, changeQuickRedirect, true, "bbdccb800489cead97aac38ecbc0b8cb", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{data, reqWidth, reqHeight}, null, changeQuickRedirect, true, "bbdccb800489cead97aac38ecbc0b8cb");
        }

        //第一次解析大，将其只解析图片宽高
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int width = options.outWidth;//图片原始的宽度
        int height = options.outHeight;//图片原始的高度
        // The ratio is the larger of the width and height shrink factors needed. With the huge
        // reqHeight used by setImageUrl it is effectively width / reqWidth.
        float ratio = Math.max((width * 1f / reqWidth), (height * 1f / reqHeight));//算出缩放比例
        int destWidth = (int) (width / ratio);// 计算出缩放后的宽度
        // Subsampling is used only when the shrink is 4 or more, and then at half the ratio, so
        // the density scaling below does the rest.
        int scale = ratio >= 4 ? (int) (ratio / 2) : 1;//inSampleSize 最好为2的n次幂。其中，n不能为负数
        // Rounds scale down to a power of two. For example, scale 3 gives log2 ≈ 1.58, truncated
        // to 1, so 2.
        int actual_scale = (int) Math.pow(2, (int) (Math.log(scale) / Math.log(2)));

        //第二次解析是真正按照赛选过的比例将图片解析出来
        BitmapFactory.Options options2 = new BitmapFactory.Options();
        options2.inSampleSize = actual_scale;
        options2.inScaled = true;
        options2.inDensity = width;
        // The decoder first subsamples by actual_scale, then scales by inTargetDensity /
        // inDensity. For example, width 8640 and reqWidth 1080 give ratio 8, scale 4, subsampled
        // width 2160, then 4320/8640 = 0.5, so 1080. For width 2160, ratio 2 gives sample 1 and
        // factor 1080/2160. A narrower image, such as 540, is scaled up to 1080.
        options2.inTargetDensity = destWidth * actual_scale;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options2);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidate();
    }

    public boolean isRectInBounds(Rect rect) {
        if (PatchProxy.isSupport(new Object[]{rect}, this, changeQuickRedirect, false, "9bb3fdb8874eb3bb508442822b9731f0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{rect}, this, changeQuickRedirect, false, "9bb3fdb8874eb3bb508442822b9731f0");
        }
        // With no image loaded, every rectangle is accepted.
        if (imageHeight <= 0) {
            return true;
        } else {
            int top = -offsetY;
            int max = top + imageHeight;
            // The image covers view rows -offsetY to -offsetY + imageHeight. For example, offsetY
            // 200 and height 3000 give -200..2800, so rect 100..500 passes.
            return rect.top >= top && rect.bottom <= max;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes through the detector, which calls the callbacks below.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch halts any scroller movement still running.
        if (scroller != null && !scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        // Returning true claims the gesture, so the detector goes on to deliver scroll events.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "621343005417ae018e1edd54c3749c0e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "621343005417ae018e1edd54c3749c0e");
            return;
        }
        LogUtils.log();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        LogUtils.log();
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceY is positive when the finger moves up, so the image scrolls forward. The
        // compound assignment truncates the float to an int each time.
        offsetY += distanceY;
        invalidate();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "daf396f2c60bab5755bf2e09a3d4a3d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "daf396f2c60bab5755bf2e09a3d4a3d3");
            return;
        }
        LogUtils.log();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Flings are not consumed and start no scroller animation.
        return false;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
    }
}
