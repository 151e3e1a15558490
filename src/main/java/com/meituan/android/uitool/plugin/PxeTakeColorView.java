/*
 * Shows a draggable square over the screen that samples the colors under its four corners and
 * labels each one with its hex value. PxeTakeColorView centers the square once it has a size,
 * sends every touch through dispatchTouchEvent (which also feeds TouchEventUtils and, when the
 * feature is off, the top activity) and then onTouchEvent, which moves the square by changing its
 * margins. onTouchEvent then passes the action to each TouchCallback child: a press clears the
 * stored corner colors and a release draws the view given to setTargetView into a bitmap and reads
 * the four corner pixels. setTargetView must be called before the first release, or sampling fails
 * and every corner stays empty. Several methods first ask PatchProxy whether a redirect is
 * installed and, if so, hand the call to accessDispatch instead of running their own body.
 */
package com.meituan.android.uitool.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.meituan.android.uitool.library.R;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.TouchEventUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.android.uitool.utils.StatisticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PxeTakeColorView extends FrameLayout {

    /**
     * True from a press that lands inside the square until its release; while it is set, touches
     * inside the square are not passed to TouchEventUtils.
     */
    public boolean touching;
    /**
     * Decided on each ACTION_DOWN by whether the press hit the square; later events of that
     * gesture move the square only when it is true.
     */
    public boolean draggable = true;
    public float lastX;
    public float lastY;
    /**
     * Raw screen position and wall-clock time of the last ACTION_DOWN, kept for the release check
     * in onTouchEvent.
     */
    public float downX;
    public float downY;
    public long downTime;
    public PxeColorView colorView;
    public View targetView;
    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    public PxeTakeColorView(Context context) {
        super(context);
        initViews();
    }

    public PxeTakeColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PxeTakeColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        colorView = new PxeColorView(getContext());
        // Centering is deferred through post because right after construction colorView has not
        // been measured and getWidth and getHeight still return 0.
        colorView.post(() -> centerColorView(this));
        addView(colorView);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Centers the square on the whole screen, not on this layout, by turning it into left and top
     * margins; for a 1080 px wide screen and a 300 px wide square, leftMargin is (1080 - 300) / 2
     * = 390.
     */
    public static void centerColorView(PxeTakeColorView ptcv) {
        Object[] args = new Object[]{ptcv};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "75a72c9cb16cbb4e3398be5b4e9966c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "75a72c9cb16cbb4e3398be5b4e9966c7");
        } else {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = (DisplayUtils.getScreenWidth() - ptcv.colorView.getWidth()) / 2;
            params.topMargin = (DisplayUtils.getScreenHeight() - ptcv.colorView.getHeight()) / 2;
            ptcv.colorView.setLayoutParams(params);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch inside the square is handed to the normal dispatch, which reaches onTouchEvent,
        // so the square can be dragged.
        if (isTouchInsideColorView(ev)) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                touching = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                touching = false;
            }
            //如果没有触摸浮窗
            if (!touching) {
                TouchEventUtils.handle(ev);
            }

            return super.dispatchTouchEvent(ev);
        }
        // For touches outside the square, a release or cancel always ends the touching state,
        // since the matching UP may arrive away from the square.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            touching = false;
        }
        TouchEventUtils.handle(ev);
        // With the feature disabled, the event is also replayed into the top activity, so the
        // screen underneath still reacts while the overlay stays on top.
        if(!FeatureUtils.isEnabled()) {
            Activity activity = ActivityUtils.getTopActivity();
            if (activity != null) {
                if (!ActivityUtils.isInvalid(activity)) {
                    activity.dispatchTouchEvent(ev);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断手指是否接触到colorView浮窗
     */
    public boolean isTouchInsideColorView(MotionEvent event) {
        Object[] args = new Object[]{event};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e0c3c7a80f2b7b9d9c5df14d25a77eb4", 4611686018427387904L)) {
            return (boolean)PatchProxy.accessDispatch(args, this, redirect, false, "e0c3c7a80f2b7b9d9c5df14d25a77eb4");
        } else {
            int[] location = new int[2];
            colorView.getLocationOnScreen(location);

            // Strict comparisons leave the edges out: with the square at x = 100 and 60 px wide,
            // rawX 100 and 160 count as outside and 101 to 159 as inside.
            return event.getRawX() > location[0]
                    && event.getRawX() < location[0] + colorView.getWidth()
                    && event.getRawY() > location[1]
                    && event.getRawY() < location[1] + colorView.getHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // A press starting outside the square still records the down position and still leads to a
        // color sample on release; it only stops the square from moving.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isTouchInsideColorView(event)) {
                //手指接触colorView
                draggable = true;
            } else {
                //手指没有接触colorView
                draggable = false;
            }
            lastX = event.getRawX();
            lastY = event.getRawY();

            downX = lastX;
            downY = lastY;
            downTime = System.currentTimeMillis();

        } else {

            final float x = event.getRawX();
            final float y = event.getRawY();
            // Example: lastX 10.0 and x 12.7 give dx 2, the margin grows by 2 and lastX becomes
            // 12.0, so a next x of 13.4 gives dx 1.
            if (draggable) {
                FrameLayout.LayoutParams params = (LayoutParams) colorView
                        .getLayoutParams();
                // Only the whole-pixel part of each delta is applied, and lastX and lastY advance
                // by that same amount, so the leftover fraction carries into the next step.
                int dx = (int) (x - lastX);
                int dy = (int) (y - lastY);
                params.leftMargin = params.leftMargin + dx;
                params.topMargin = params.topMargin + dy;
                colorView.setLayoutParams(params);
                lastX += dx;
                lastY += dy;
            } else {
                // When not dragging, the position is still tracked so that deltas stay correct for
                // later events.
                lastX = x;
                lastY = y;
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - downTime > 2000) {
            final float x = event.getRawX();
            final float y = event.getRawY();
            ViewConfiguration configuration = ViewConfiguration.get(getContext());
            int threshold = configuration.getScaledTouchSlop();
            if (Math.abs(x - downX) <= threshold
                    && Math.abs(y - downY) <= threshold) {
                //长按暂不处理
            }

        }

        // Every child implementing TouchCallback gets the action with this layout's local
        // coordinates, not coordinates relative to that child.
        int count = getChildCount();
        TouchCallback callback;
        View child;
        for (int i = 0; i < count; i++) {
            child = getChildAt(i);
            if (child instanceof TouchCallback) {
                callback = (TouchCallback) child;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        callback.reset(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        // A click is reported on every release, before the colors are sampled.
                        StatisticsUtils.reportClick("b_meishi_0cqp2oo8_mc");
                        callback.sampleColors(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        callback.onMove(event.getX(), event.getY());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        callback.onCancel(event.getX(), event.getY());
                        break;
                    default:
                        break;
                }
            }
        }
        // Returning true consumes the gesture, so this view keeps receiving MOVE, UP and CANCEL
        // after ACTION_DOWN.
        return true;
    }

    /**
     * Touch phases sent by the parent layout to its children: reset on press, onMove on move,
     * sampleColors on release and onCancel on cancel.
     */
    interface TouchCallback {
        void reset(float x, float y);

        void onMove(float x, float y);

        void sampleColors(float x, float y);

        void onCancel(float x, float y);
    }
    
    public static View getTargetView(PxeTakeColorView ptcv) {
        return ptcv.targetView;
    }

    /**
     * Inner, not static, class: each instance belongs to a PxeTakeColorView and reads its target
     * view through PxeTakeColorView.this, which is why the outer instance is the first redirect
     * argument in every constructor.
     */
    public class PxeColorView extends View implements TouchCallback {

        public static ChangeQuickRedirect changeQuickRedirect;
        public Paint paint;
        public Bitmap snapshot;
        /**
         * A null corner means no sample for it: onDraw skips that quadrant, and when all four are
         * null it draws the hint block instead.
         */
        public Integer colorTopLeft;
        public Integer colorTopRight;
        public Integer colorBottomLeft;
        public Integer colorBottomRight;
        /**
         * Filled by onMeasure from the current paint and used for the square's size and for label
         * placement in drawColorBlock.
         */
        public int textWidth;
        public int textHeight;

        public PxeColorView(Context context) {
            super(context);
            Object[] args = new Object[]{PxeTakeColorView.this, context};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "5f5efec93ecd66d30116dd9367199058", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "5f5efec93ecd66d30116dd9367199058");
            } else {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                initPaint();
            }
        }

        public PxeColorView(Context context, AttributeSet attrs) {
            super(context, attrs);
            Object[] args = new Object[]{PxeTakeColorView.this, context, attrs};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "de918d50a360198ebf96d1d04bf29434", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "de918d50a360198ebf96d1d04bf29434");
            } else {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                initPaint();
            }
        }

        public PxeColorView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            Object[] args = new Object[]{PxeTakeColorView.this, context, attrs, defStyle};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "c4d71cbcf5ce978a8f7a3c5a2360796e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "c4d71cbcf5ce978a8f7a3c5a2360796e");
            } else {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                initPaint();
            }
        }

        @SuppressLint("NewApi")
        public PxeColorView(Context context, AttributeSet attrs, int defStyleAttr,
                            int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            Object[] args = new Object[]{PxeTakeColorView.this, context, attrs, defStyleAttr, defStyleRes};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "93cd25295ccc93c0227f2a9092092878", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "93cd25295ccc93c0227f2a9092092878");
            } else {
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                initPaint();
            }
        }

        private void initPaint() {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(DisplayUtils.toPx(10.0F));
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The measure specs are ignored; the size comes only from the text metrics of the 10
            // unit paint.
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            textHeight = metricsInt.bottom - metricsInt.top;
            textWidth = (int) paint.measureText("#FFFFFFFF");
            // Three label widths by six label heights; if a label is 50 by 14 px the square is 150
            // by 84 px, so each 75 by 42 px quadrant holds one label.
            setMeasuredDimension(textWidth *  3, textHeight * 6);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = getWidth();
            int height = getHeight();
            //绘制取色图
            paint.setStyle(Paint.Style.FILL);
            // Quadrants use integer halves, so with an odd size the right and bottom blocks get
            // the extra pixel.
            if (colorTopLeft != null) {
                drawColorBlock(canvas, colorTopLeft, 0, 0, width / 2, height / 2);
            }
            if (colorBottomLeft != null) {
                drawColorBlock(canvas, colorBottomLeft, 0, height / 2, width / 2, height);
            }
            if (colorTopRight != null) {
                drawColorBlock(canvas, colorTopRight, width / 2, 0, width, height / 2);
            }
            if (colorBottomRight != null) {
                drawColorBlock(canvas, colorBottomRight, width / 2, height / 2, width, height);
            }
            //画个边框
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            // The border is inset by one pixel so its right and bottom edges fall inside the view.
            canvas.drawRect(0, 0, width - 1, height - 1, paint);

            // With no samples, as after a press or before the first release, the square is filled
            // with the theme color and a hint whose baseline sits at half height.
            if (colorTopLeft == null
                    && colorBottomLeft == null
                    && colorTopRight == null
                    && colorBottomRight == null) {
                //画个背景色方块
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(getResources().getColor(R.color.pxe_theme_color));
                canvas.drawRect(0, 0, width - 1, height - 1, paint);
                //写个说明
                String tips = "拖动该方块，使用四个角进行取色";
                paint.setColor(Color.WHITE);
                canvas.drawText(tips, 0, height / 2, paint);
            }
        }

        private void drawColorBlock(Canvas canvas, int color, int left, int top, int right, int bottom) {
            Object[] args = new Object[]{canvas, new Integer(color), new Integer(left),
                    new Integer(top), new Integer(right), new Integer(bottom)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "fdeb7102d73c9fa598e70458201dd2c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "fdeb7102d73c9fa598e70458201dd2c0");
            } else {
                // Fills the block with the sampled color, then writes its label in the inverted
                // color so the text contrasts with the fill.
                paint.setColor(color);
                canvas.drawRect(left, top, right, bottom, paint);
                //写个annotation
                int invertColor = ~color;
                invertColor = invertColor | 0xff << 24;
                if (invertColor == color) {
                    invertColor = Color.RED;
                }
                paint.setColor(invertColor);
                // Eight uppercase hex digits including alpha, for example "#FF336699", matching
                // the "#FFFFFFFF" string measured in onMeasure.
                String annotation = String.format("#%08x", color).toUpperCase();
                // The baseline is one text height below the block's top, so the label sits just
                // inside the block's top-left corner.
                canvas.drawText(annotation, left, top + textHeight, paint);
            }
        }

        @Override
        public void reset(float x, float y) {
            Object[] args = new Object[]{new Float(x), new Float(y)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "77c18e3e8881ec06657724f045b72f54", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "77c18e3e8881ec06657724f045b72f54");
            } else {
                // Called on every press, so corners from the previous sample are dropped and
                // onDraw shows the hint until the next release.
                colorTopLeft = null;
                colorTopRight = null;
                colorBottomLeft = null;
                colorBottomRight = null;
            }

        }

        @Override
        public void onMove(float x, float y) {

        }

        @Override
        public void onCancel(float x, float y) {

        }

        @Override
        public void sampleColors(float x, float y) {
            Object[] args = new Object[]{new Float(x), new Float(y)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "a024e2e28cf9c4c3dc48f25c85e359f6", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "a024e2e28cf9c4c3dc48f25c85e359f6");
            } else {
                // The square is hidden while the target is drawn, so it is left out of the
                // snapshot if it belongs to the drawn hierarchy.
                setVisibility(View.INVISIBLE);
                try {
                    // The bitmap is reused across samples and only recreated when the target has
                    // grown past it. A larger bitmap from an earlier, bigger target is kept, and it
                    // is erased before each drawing.
                    if (snapshot == null) {
                        // A null target view or a zero width or height throws here, and the outer
                        // catch then clears all four corners.
                        snapshot = Bitmap.createBitmap(getTargetView(PxeTakeColorView.this).getWidth(),
                                getTargetView(PxeTakeColorView.this).getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    if (snapshot.getWidth() < getTargetView(PxeTakeColorView.this).getWidth()
                            || snapshot.getHeight() < getTargetView(PxeTakeColorView.this).getHeight()) {
                        snapshot = Bitmap.createBitmap(getTargetView(PxeTakeColorView.this).getWidth(),
                                getTargetView(PxeTakeColorView.this).getHeight(), Bitmap.Config.ARGB_8888);
                    }
                    // The snapshot is cleared to transparent, so parts the target leaves undrawn
                    // read back as 0x00000000 rather than old pixels.
                    snapshot.eraseColor(Color.TRANSPARENT);
                    getTargetView(PxeTakeColorView.this).draw(new Canvas(snapshot));
                    // The square's screen position is used directly as the pixel index into the
                    // snapshot.
                    int[] location = new int[2];
                    getLocationOnScreen(location);

                    try {
                        // Each corner has its own try, so one corner outside the bitmap only nulls
                        // that corner: at x = 1000 with width 150 and a 1080 px snapshot, the
                        // right corners read column 1149 and fail while the left ones succeed.
                        colorTopLeft = snapshot.getPixel(location[0], location[1]);
                    } catch (Exception e) {
                        colorTopLeft = null;
                    }

                    try {
                        // The right and bottom corners subtract one from getWidth() and
                        // getHeight(), so they read the square's own last column and row.
                        colorTopRight = snapshot.getPixel(location[0] + getWidth() - 1, location[1]);
                    } catch (Exception e) {
                        colorTopRight = null;
                    }

                    try {
                        colorBottomLeft = snapshot.getPixel(location[0], location[1] + getHeight() - 1);
                    } catch (Exception e) {
                        colorBottomLeft = null;
                    }

                    try {
                        colorBottomRight = snapshot.getPixel(location[0] + getWidth() - 1, location[1] + getHeight() - 1);
                    } catch (Exception e) {
                        colorBottomRight = null;
                    }
                } catch (Exception e) {
                    // Any failure outside the per-corner reads, such as a missing target view,
                    // leaves every corner null, which onDraw shows as the hint block.
                    colorTopLeft = null;
                    colorTopRight = null;
                    colorBottomLeft = null;
                    colorBottomRight = null;
                }
                // Making the view visible again also invalidates it, so the next onDraw shows the
                // new corner colors.
                setVisibility(View.VISIBLE);
            }
        }

        /**
         * Returns the top of this view's hierarchy through getRootView unless a redirect is
         * installed.
         */
        private View findRootView() {
            Object[] args = new Object[]{};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "38b64ac610a612c3fa63752f4cdab686", 4611686018427387904L)) {
                return (View)PatchProxy.accessDispatch(args, this, redirect, false, "38b64ac610a612c3fa63752f4cdab686");
            } else {
                return getRootView();
            }
        }

    }
}
