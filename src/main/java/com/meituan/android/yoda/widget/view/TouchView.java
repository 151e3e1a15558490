/*
 * Captures one finger stroke over an image view, draws it smoothly into an offscreen bitmap, and
 * records every touch sample as a timestamped point. onTouchEvent drives the flow: a down event
 * clears prior state and starts the path, move events extend the path and paint it into the cache
 * bitmap, and an up event commits the path as the single saved StrokePath. onDraw copies the cache
 * bitmap to the screen, shifted sideways while a shake started by replayPaths runs, then overlays
 * an expanding ripple at the latest down or up point. Both animations keep running by calling
 * invalidate until their time window passes. initTime should be set before touching, because each
 * point's time is measured from it.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.widget.tool.Point;

import java.util.ArrayList;
import java.util.List;

public class TouchView extends BaseImageView {
    public static final int DEFAULT_MODE = 1;
    public static final int MOTION_CAPACITY = 150;
    public ArrayList<Point> motionPoints;
    public Paint penPaint;
    public List<StrokePath> paths;
    public Path currentPath;
    /**
     * Created on the first move event, sized to the view, and reused until release.
     */
    public Bitmap cacheBitmap;
    public Canvas cacheCanvas;
    /**
     * Previous touch sample, used as the control point of the next curve segment.
     */
    public float lastX;

    public float lastY;

    public boolean touchable = true;

    /**
     * Wall-clock milliseconds of the most recent down event.
     */
    public long firstDownTime;

    public static final float SCALE_FACTOR = 0.04f;

    public static final long FADE_DURATION = 600;

    public static final String TAG = "TouchView";

    public boolean shaking = false;

    public long shakeStartTime = -1;

    public static final int RIPPLE_MAX_RADIUS = 100;

    public static final long RIPPLE_DURATION = 500;

    public long rippleStartTime = -1;

    public boolean rippling = false;

    public float rippleX;

    public float rippleY;

    public AccelerateInterpolator interpolator;

    public int rippleStartColor;

    public int rippleEndColor;

    public ArgbEvaluator colorEvaluator;

    public Paint ripplePaint;

    public long initTime;

    public TouchListener listener;

    public interface TouchListener {
        void onAction(int action);
    }

    public TouchView(final Context context) {
        this(context, null);
    }

    public TouchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.setDrawingCacheEnabled(true);
        this.initMotionData();
    }

    public final boolean isTouchable() {
        return this.touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public long getmFirstDownTime() {
        return firstDownTime;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setListener(TouchListener mListener) {
        this.listener = mListener;
    }

    public List<StrokePath> getPathList() {
        return paths;
    }

    /**
     * 将笔画标红并抖动
     */
    public final void highlightPath() {
        try {
            if (paths != null) {
                // Only the first stroke is recolored, and commitPath keeps at most one stroke, so
                // this covers the whole drawing. The catch also absorbs the exception get(0)
                // throws on an empty list.
                StrokePath path = paths.get(0);
                if (path != null) {
                    path.paint.setColor(Color.RED);
                }
            }
            replayPaths();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMotionData() {
        //初始化一些变量
        paths = new ArrayList<>(1);
        // The capacity is only an initial size; the list grows past 150 points when needed.
        motionPoints = new ArrayList<>(MOTION_CAPACITY);
        //画笔
        penPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setFilterBitmap(true);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(20);
        penPaint.setColor(0xFFC4C7D0);
        currentPath = new Path();


        //涟漪
        interpolator = new AccelerateInterpolator();
        colorEvaluator = new ArgbEvaluator();
        // Copies the pen's flags and width, then switches to fill so the ripple is a solid disc.
        ripplePaint = new Paint(penPaint);
        ripplePaint.setStyle(Paint.Style.FILL);
        rippleStartColor = ContextCompat.getColor(getContext(), R.color.yoda_ninediagram_ripple_start_color);
        rippleEndColor = ContextCompat.getColor(getContext(), R.color.yoda_ninediagram_ripple_end_color);
        ripplePaint.setColor(rippleStartColor);
    }

    /**
     * 创建一个空的Bitmap及其画布
     */
    private void createCacheBitmap() {
        // Uses the view's current size, so it runs from the first move event, after layout has
        // given the view a nonzero width and height.
        cacheBitmap = Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cacheBitmap);
    }

    public void setPenColor(final int color) {
        penPaint.setColor(color);
    }

    public void setStrokeWidth(int i) {
        penPaint.setStrokeWidth(i);
    }

    public void setPenAlpha(final int percentage) {
        penPaint.setAlpha(percentage);
    }

    public final void replayPaths() {
        if (paths != null) {
            // Wipes the cache and redraws each saved stroke with its own paint, so a color set by
            // highlightPath becomes visible.
            cacheBitmap.eraseColor(0);
            for (StrokePath path: paths) {
                path.draw(cacheCanvas);
            }
            shaking = true;
            shakeStartTime = System.currentTimeMillis();
            invalidate();
        }
    }

    /**
     * 清除画板
     */
    public final void clearCanvas() {

        // The bitmap is erased only when it exists, i.e. after a move event.
        try {
            if (paths != null) {
                paths.clear();
            }
            if (cacheBitmap != null) {
                cacheBitmap.eraseColor(0);
            }

            if (motionPoints != null) {
                motionPoints.clear();
            }
            // Rewind empties the path but keeps its storage for the next stroke.
            currentPath.rewind();
            invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存当前笔画
     */
    private void commitPath() {
        // Keeps at most one stroke: the previous one is removed before the new one is added.
        if (paths.size() == 1) {
            paths.remove(0);
        }
        // The path and paint are copied, so later rewinds and pen changes leave the saved stroke
        // unchanged.
        Path pathNew = new Path(currentPath);
        Paint paintNew = new Paint(penPaint);
        StrokePath p = new StrokePath();
        p.path = pathNew;
        p.paint = paintNew;
        paths.add(p);
        currentPath.rewind();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (shaking) {
            canvas.save();
            long nowTime = System.currentTimeMillis();
            if (nowTime - shakeStartTime < FADE_DURATION) {
                // The offset is a sawtooth of up to 20 px whose sign flips every 100 ms. For
                // example, at 50 ms compute is 2 and times is 0, giving +10. At 150 ms compute is
                // 6 and times is 1, giving (6-4)*-1*5 = -10.
                double compute = (nowTime - shakeStartTime) * SCALE_FACTOR;
                int times = (int) (compute / 4);
                float num = (float) ((compute - 4 * times) * Math.pow(-1, times)) * 5;
                canvas.translate(num, 0f);
                if (cacheBitmap != null) {
                    canvas.drawBitmap(cacheBitmap, 0, 0, null);
                }
                invalidate();
            } else {
                // One last redraw after the window ends draws the bitmap unshifted through the
                // else branch.
                invalidate();
                shaking = false;
            }
            canvas.restore();
        } else {
            if (cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, null);
            }
        }

        if (rippling) {
            long duration = System.currentTimeMillis() - rippleStartTime;

            if (duration < RIPPLE_DURATION) {
                // The progress fraction is run through the interpolator. At 250 ms the fraction is
                // 0.5, which the default accelerate curve squares to 0.25, giving a radius of 25.
                float radius = interpolator.getInterpolation(duration * 1F / RIPPLE_DURATION) * RIPPLE_MAX_RADIUS;
                // The color blends from the start color to the end color over the same fraction,
                // so the disc changes color as it grows.
                int color = (int) colorEvaluator.evaluate(duration * 1F / RIPPLE_DURATION,
                        rippleStartColor,
                        rippleEndColor);
                ripplePaint.setColor(color);
                canvas.drawCircle(rippleX, rippleY, radius, ripplePaint);
                invalidate();
            } else {
                rippling = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (!touchable) {
            return false;
        }
        // Masking drops the pointer-index bits, so down and up events from extra fingers fall
        // through to the default branch.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float touchX = event.getX();
        float touchY = event.getY();
        float pressure = event.getPressure();
        Point point;
        long now = System.currentTimeMillis();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts fresh: the old stroke, the cached pixels and the recorded
                // points are discarded.
                clearCanvas();

                lastX = touchX;
                lastY = touchY;
                firstDownTime = now;
                currentPath.moveTo(touchX, touchY);

                rippling = true;
                rippleStartTime = System.currentTimeMillis();
                rippleX = touchX;
                rippleY = touchY;
                break;
            case MotionEvent.ACTION_UP:
                rippling = true;
                rippleStartTime = System.currentTimeMillis();
                rippleX = touchX;
                rippleY = touchY;
                invalidate();
                // Commits only after the ripple is set up, so the curve drawn so far becomes the
                // saved stroke.
                commitPath();
                break;
            case MotionEvent.ACTION_MOVE:
                // Curves toward the midpoint of the last and current samples, with the last sample
                // as control point. For example, last (0,0) and touch (10,20) end the segment at
                // (5,10), which smooths corners.
                currentPath.quadTo(lastX, lastY, (lastX + touchX)/2, (lastY + touchY)/2);
                if (cacheBitmap == null) {
                    createCacheBitmap();
                }
                cacheCanvas.drawPath(currentPath, penPaint);
                invalidate();
                lastX = touchX;
                lastY = touchY;
                break;

            default:
                break;
        }
        // Every event is recorded, including ones handled by the default branch. Time is
        // milliseconds since initTime, so if initTime is left at zero this is plain wall-clock
        // time.
        point = new Point(touchX, touchY, System.currentTimeMillis() - initTime, pressure);
        motionPoints.add(point);
        if (listener != null) {
            // The listener gets the masked action after the point is stored, so getMotionList
            // already includes it.
            listener.onAction(action);
        }
        return true;
    }

    //获取轨迹列表
    public List<Point> getMotionList() {
        return motionPoints;
    }

    //回收
    public final void release() {
        // Drops the stroke and point lists and the cache references; touchable is reset to true so
        // the view accepts input again.
        if (paths != null) {
            paths.clear();
            paths = null;
        }
        if (motionPoints != null) {
            motionPoints.clear();
            motionPoints = null;
        }
        if (cacheBitmap != null) {
            cacheBitmap = null;
        }
        if (cacheCanvas != null) {
            cacheCanvas = null;
        }
        touchable = true;
    }

    /**
     * 笔画
     */
    public static final class StrokePath {

        public Paint paint;

        public Path path;

        /**
         * Draws this stroke with its own copied paint, independent of the view's current pen.
         */
        public final void draw(final Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
