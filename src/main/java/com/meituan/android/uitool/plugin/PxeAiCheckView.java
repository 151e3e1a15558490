/*
 * Shows a full-width capture box that can be moved and resized vertically, with a centered action
 * label, and turns a quick tap on the label into a ClickListener callback. The outer FrameLayout
 * holds the box (AiReactView) and the label. dispatchTouchEvent decides whether a gesture belongs
 * to the box or is also handed to TouchEventUtils and the top activity. onTouchEvent then drags
 * the box, moves its top or bottom edge, or detects the tap. The box height lives in reactHeight,
 * which the inner view reads in onMeasure and onDraw, so a change only shows after a layout pass.
 * The loading flag is kept in UEToolController.isLoading, and while it is set onTouchEvent
 * swallows all gestures.
 */
package com.meituan.android.uitool.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.uitool.UEToolController;
import com.meituan.android.uitool.library.ResourceIds;
import com.meituan.android.uitool.utils.ActivityUtils;
import com.meituan.android.uitool.utils.DisplayUtils;
import com.meituan.android.uitool.utils.TouchEventUtils;
import com.meituan.android.uitool.utils.ToastUtils;
import com.meituan.android.uitool.utils.FeatureUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 这个view主要负责AI智能验收这个主界面大小的改变
public class PxeAiCheckView extends FrameLayout {

    public static final String TAG = "PxeAiCheckView";
    public static ChangeQuickRedirect changeQuickRedirect;
    public AiReactView aiReactView;
    public TextView actionText;
    /**
     * Top margin that vertically centers the box on the screen, computed once in the post callback
     * in initViews.
     */
    public float centeredTop;
    /**
     * Screen size is read once at construction; the drag and resize clamps in onTouchEvent keep
     * the box between 0 and screenHeight.
     */
    public int screenWidth;
    public int screenHeight;

    /**
     * Static accessor that the inner AiReactView uses to read the outer reactHeight when measuring
     * and drawing.
     */
    public static int getReactHeight(PxeAiCheckView pxeAiCheckView) {
        return pxeAiCheckView.reactHeight;
    }

    /**
     * Starts at initialHeight, changes only through edge drags in onTouchEvent, and is raised to
     * minHeight whenever a resize would make it exactly 0.
     */
    public int reactHeight;  // ai React框真正的高度
    /**
     * Sets the size of the edge hit bands in getTouchPosition: each band reaches 2*edgeSlop
     * outside the box edge and edgeSlop inside it.
     */
    public float edgeSlop;
    public int initialHeight;
    public float handleSpacing;
    public int minHeight;

    /**
     * Set to true on an ACTION_DOWN that starts on the box or an edge band, and cleared on
     * ACTION_UP, so dispatchTouchEvent keeps routing the rest of that gesture the same way even
     * after the finger leaves the box.
     */
    public boolean isTouching = false;
    public boolean canDrag = true; // 是否为改变重心的拖动
    public boolean canResize = true; // 是否为改变大小
    /**
     * Called on ACTION_UP with the box view when the label is tapped; while it is null, taps do
     * nothing.
     */
    public ClickListener clickLoadingViewListener;
    /**
     * Timestamp of ACTION_DOWN; together with downX/downY it decides on ACTION_UP whether the
     * gesture counts as a tap (at most 400 ms and within the touch slop).
     */
    public long downTime;

    /**
     * Which edge a resize gesture is moving; set on ACTION_DOWN, and it can flip between
     * TOP_HANDLE and BOTTOM_HANDLE mid-gesture when one edge is dragged past the other.
     */
    public int touchRegion = TouchRegion.NONE;
    /**
     * Origin of the next move delta; when a clamp stops the box, it holds a corrected value rather
     * than the raw finger position.
     */
    public float lastX, lastY;
    public float downX, downY;



    /**
     * All three constructors set the same dp-based sizes before calling initViews, which needs
     * initialHeight already in place.
     */
    public PxeAiCheckView(@NonNull Context context) {
        super(context);
        this.screenHeight = DisplayUtils.getScreenHeight();
        this.screenWidth = DisplayUtils.getScreenWidth();
        this.edgeSlop = DisplayUtils.dp2px(8);
        this.handleSpacing = DisplayUtils.dp2px(3);
        this.initialHeight = DisplayUtils.dp2px(60);
        this.minHeight = DisplayUtils.dp2px(1);
        initViews();
    }

    public AiReactView getAiReactView() {
        return aiReactView;
    }


    /**
     * Creates the box and the label and adds them in that order, so the label draws above the box;
     * both are positioned once their sizes are known.
     */
    private void initViews() {
        this.reactHeight = initialHeight;
        aiReactView = new AiReactView(getContext());

        actionText = new TextView(getContext());
        actionText.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        actionText.setTextColor(ContextCompat.getColor(getContext(), ResourceIds.color.pxe_white));
        actionText.setBackground(ContextCompat.getDrawable(getContext(), ResourceIds.DrawableIds.pxe_ai_check_loading_bg));
        actionText.setTextSize(12);
        // Sets the initial label text and also resets the shared loading flag to false.
        setLoadingState(false);
        actionText.setGravity(Gravity.CENTER);
        actionText.setHeight(DisplayUtils.dp2px(28));
        actionText.setPadding(DisplayUtils.dp2px(10), 0, DisplayUtils.dp2px(10), 0);
        addView(aiReactView);
        addView(actionText);

        // Posted so it runs after the label has been laid out and getWidth/getHeight return real
        // sizes; the label is centered on the whole screen.
        actionText.post(() -> {
            LayoutParams layoutParams = (LayoutParams) actionText.getLayoutParams();
            Log.d(TAG, "init:  " + actionText.getWidth());
            layoutParams.leftMargin = (DisplayUtils.getScreenWidth() - actionText.getWidth()) / 2;
            layoutParams.topMargin = (DisplayUtils.getScreenHeight() - actionText.getHeight()) / 2;
            actionText.setLayoutParams(layoutParams);
        });

        // The box spans the screen width and its top is placed so it is vertically centered.
        // Example: screen height 2000 px and reactHeight 180 px give centeredTop 910, so the box
        // center is at 1000, the same as the center of an 84 px label ((2000-84)/2 + 42).
        aiReactView.post(() -> {
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            this.centeredTop = (DisplayUtils.getScreenHeight() - reactHeight) / 2f;
            layoutParams.topMargin = (int) centeredTop;
            aiReactView.setLayoutParams(layoutParams);
        });
    }

    public PxeAiCheckView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        this.screenHeight = DisplayUtils.getScreenHeight();
        this.screenWidth = DisplayUtils.getScreenWidth();
        this.edgeSlop = DisplayUtils.dp2px(8);
        this.handleSpacing = DisplayUtils.dp2px(3);
        this.initialHeight = DisplayUtils.dp2px(60);
        this.minHeight = DisplayUtils.dp2px(1);
        initViews();
    }

    public PxeAiCheckView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.screenHeight = DisplayUtils.getScreenHeight();
        this.screenWidth = DisplayUtils.getScreenWidth();

        this.edgeSlop = DisplayUtils.dp2px(8);
        this.handleSpacing = DisplayUtils.dp2px(3);
        this.initialHeight = DisplayUtils.dp2px(60);
        this.minHeight = DisplayUtils.dp2px(1);
        initViews();
    }

    public ClickListener getClickLoadingViewListener() {
        return clickLoadingViewListener;
    }

    public void setClickLoadingViewListener(ClickListener clickLoadingViewListener) {
        this.clickLoadingViewListener = clickLoadingViewListener;
    }

    /**
     * Writes the process-wide loading flag read by onTouchEvent and switches the label between its
     * busy and idle text. When PatchProxy.isSupport reports a redirect, the call goes to
     * PatchProxy.accessDispatch instead and none of this runs; the same guard opens the other
     * guarded methods below.
     */
    public void setLoadingState(Boolean isLoading) {
        if (PatchProxy.isSupport(new Object[]{isLoading}, this, changeQuickRedirect, false, "f40a83d8a4234e03ab2a0558c74bc5c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{isLoading}, this, changeQuickRedirect, false, "f40a83d8a4234e03ab2a0558c74bc5c0");
            return;
        }
        UEToolController.isLoading = isLoading;
        if (actionText!=null) {
            actionText.setText(isLoading ? "拼命计算中..." : "一键智能验收");
        }
    }

    /**
     * Routes every event. A gesture that starts on the box or on one of its edge bands stays with
     * this view until ACTION_UP. Other events go to TouchEventUtils and, when
     * FeatureUtils.isEnabled() is false, are also replayed on the top activity unless it is the
     * tool's own. super.dispatchTouchEvent runs in both branches, so this view's normal dispatch
     * still happens either way.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //如果触摸到ai react就拦截所有的事件
        if (isTouching || isInsideAiReact(ev) || getTouchPosition(ev) > 0) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                isTouching = true;
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                isTouching = false;
            }
            // Once a gesture is captured, its down and move events are kept from TouchEventUtils;
            // the closing ACTION_UP, with isTouching just cleared, is passed on.
            if (!isTouching) {
                TouchEventUtils.handleTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        } else {

            TouchEventUtils.handleTouchEvent(ev);
            if (!FeatureUtils.isEnabled()) {
                Activity activity = ActivityUtils.getTopActivity();
                // 将事件转发给当前的Activity
                if (activity != null && !ActivityUtils.isToolActivity(activity)) {
                    activity.dispatchTouchEvent(ev);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
    }

    /*
     * 判断是否按到了ai react
     * */
    public boolean isInsideAiReact(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "0be1f6b2d652c2bed741294cb5a57899", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "0be1f6b2d652c2bed741294cb5a57899");
        }
        int[] location = new int[2];
        aiReactView.getLocationOnScreen(location);
        if ((ev.getRawX() > location[0] && ev.getRawX() < location[0] + aiReactView.getWidth()) && (ev.getRawY() > location[1] && ev.getRawY() < location[1] + aiReactView.getHeight())) {
            return true;
        }
        return false;
    }

    /*
     * 判断是否按到了react上下的boarder上
     * */
    public int getTouchPosition(MotionEvent ev) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, "83bf2c0e57e80de66e1b1535e175ed23", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, "83bf2c0e57e80de66e1b1535e175ed23");
        }
        int[] location = new int[2];
        aiReactView.getLocationOnScreen(location);
        Log.d(TAG, "getTouchPosition:  rawY === " + ev.getRawY());
        Log.d(TAG, "getTouchPosition:  location[1] === " + location[1]);

        if (ev.getRawY() >= location[1] - 2 * edgeSlop && ev.getRawY() <= location[1] + edgeSlop) {
            return TouchRegion.TOP_HANDLE;
        } else if (ev.getRawY() >= location[1] + reactHeight - edgeSlop && ev.getRawY() <= location[1] + reactHeight + 2 * edgeSlop) {
            return TouchRegion.BOTTOM_HANDLE;
        }
        return TouchRegion.NONE;
    }


    /**
     * ACTION_DOWN picks the mode (edge resize, box drag or neither). Later events move the box or
     * an edge by the Y delta since the previous event. ACTION_UP checks for a tap on the label.
     * Every event is then passed to children that take color samples. While loading, each event is
     * consumed here with no effect. It always returns true, so the whole gesture stays with this
     * view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (UEToolController.isLoading) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchRegion = getTouchPosition(event);
            Log.d(TAG, "onTouchEvent:  touchPos === " + touchRegion);

            if (touchRegion != TouchRegion.NONE) { //改变高度的边缘上
                canResize = true;
                canDrag = false;
            } else {
                //如果不触摸到边缘上，则认为是在自己的范围内拖动
                canResize = false;
                // A press outside both the box and its edge bands sets neither mode, so the
                // gesture moves nothing.
                canDrag = isInsideAiReact(event) && !UEToolController.isLoading;
            }
            // downX, downY and downTime stay fixed for the gesture; lastX and lastY advance with
            // each event.
            lastX = event.getRawX();
            lastY = event.getRawY();
            downX = lastX;
            downY = lastY;
            downTime = System.currentTimeMillis();
        } else {
            float currentX = event.getRawX();
            float currentY = event.getRawY();
            // Margins are changed on the existing LayoutParams and reapplied with setLayoutParams,
            // which triggers a new layout.
            LayoutParams params = (LayoutParams) aiReactView.getLayoutParams();
            LayoutParams textParam = (LayoutParams) actionText.getLayoutParams();

            if (canDrag) {
                // The box top is clamped to 0..screenHeight-reactHeight. When a clamp hits,
                // currentY is rewritten so lastY moves only by the applied offset, and the label
                // shifts by the same dy as the box. Example: topMargin 10, lastY 500, finger at
                // 480: dy -20 gives newtop -10, clamped to 0, so currentY becomes 490 and dy -10.
                int dy = Math.round(currentY - lastY);
                int newtop = params.topMargin + dy;
                if (newtop < 0) {
                    newtop = 0;
                    currentY = newtop - params.topMargin + lastY;
                    dy = Math.round(currentY - lastY);
                } else if (newtop > screenHeight - reactHeight) {
                    newtop = screenHeight - reactHeight;
                    currentY = newtop - params.topMargin + lastY;
                    dy = Math.round(currentY - lastY);
                }
                textParam.topMargin += dy;
                actionText.setLayoutParams(textParam);
                params.topMargin = newtop;
                aiReactView.setLayoutParams(params);
            }

            if (canResize) {
                if (touchRegion == TouchRegion.TOP_HANDLE) {  //拖动上边缘改变高度，不超出屏幕顶部
                    // The top margin follows the finger (not above 0) while reactHeight changes by
                    // the opposite amount, so the bottom edge stays put. Example: top 300, height
                    // 180 and dy 30 give top 330 and height 150.
                    int dy = Math.round(currentY - lastY);
                    int newtop = params.topMargin + dy;
                    if (newtop < 0) {
                        newtop = 0;
                        currentY = 0 - params.topMargin + lastY;
                        dy = Math.round(currentY - lastY);
                    }
                    //触摸区域切换
                    if (dy > 0 && dy > reactHeight) {
                        touchRegion = TouchRegion.BOTTOM_HANDLE;
                    } else {
                        reactHeight -= dy;
                        reactHeight=reactHeight == 0 ? minHeight : reactHeight;
                        //设置ReactTopMarging
                        params.topMargin = newtop;
                        aiReactView.setLayoutParams(params);
                        //loadingStatus重新居中
                        textParam.topMargin = Math.round(params.topMargin + (reactHeight - actionText.getHeight()) / 2f);
                        actionText.setLayoutParams(textParam);
                    }
                } else if (touchRegion == TouchRegion.BOTTOM_HANDLE) {
                    // The top margin stays and the height follows the finger delta. The height is
                    // capped so the box ends at screenHeight, with currentY corrected as in the
                    // drag clamp. Example: top 300, height 180, screen 2000, dy 1600: height 1780
                    // is cut to 1700 and currentY becomes lastY + 1520.
                    int dy = Math.round(currentY - lastY);
                    //触摸区域切换
                    if (-dy > 0 && -dy > reactHeight) {
                        touchRegion = TouchRegion.TOP_HANDLE;
                    } else {
                        int height = reactHeight + dy;
                        if (params.topMargin + height > screenHeight) {
                            height = screenHeight - params.topMargin;
                            currentY = height - reactHeight + lastY;
                        } else if (height == 0) {
                            height = minHeight;
                        }
                        reactHeight=height;
                        // params.height is set as well, but the measured height comes from
                        // reactHeight through onMeasure.
                        params.height = reactHeight;
                        aiReactView.setLayoutParams(params);
                        //loadingStatus重新居中
                        textParam.topMargin = Math.round(params.topMargin + (reactHeight - actionText.getHeight()) / 2f);
                        actionText.setLayoutParams(textParam);
                    }
                }
            }
            lastX = currentX;
            lastY = currentY;
        }

        // The entry view is hidden while the finger moves and shown again on release.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            UEToolController.getEntryView().setVisible(true);

            //不调整大小,不拖动，触摸时间短，触摸点在loadingStatus上就响应loadingStatus的点击事件
            if (!UEToolController.isLoading && clickLoadingViewListener != null
                    && System.currentTimeMillis() - downTime <= 400) {
                // Movement within the touch slop still shifts the box during the gesture, yet the
                // gesture is accepted as a tap.
                float currentX = event.getRawX();
                float currentY = event.getRawY();
                int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(currentX - downX) <= touchSlop
                        && Math.abs(currentY - downY) <= touchSlop
                        && isPointInView(actionText, currentX, currentY)) {
                    // A box under 1dp tall shows a toast asking for a capture instead of firing
                    // the listener; otherwise the listener receives the box view.
                    if (reactHeight < DisplayUtils.dp2px(1)) {
                        ToastUtils.show("请截取图片");
                    } else {
                        clickLoadingViewListener.onClick(aiReactView);

                    }
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            UEToolController.getEntryView().setVisible(false);
        }

        //把触摸事件分发给取色的子View
        int count = getChildCount();
        // Children get this view's local getX/getY, not raw screen values: DOWN resets, MOVE calls
        // onMove, CANCEL calls onCancel and UP samples colors.
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child instanceof PxeTakeColorView.TouchCallback) {
                PxeTakeColorView.TouchCallback callback = (PxeTakeColorView.TouchCallback) child;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        callback.reset(
                                event.getX(),
                                event.getY()
                        );
                        break;

                    case MotionEvent.ACTION_MOVE:
                        callback.onMove(
                                event.getX(),
                                event.getY()
                        );
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        callback.onCancel(
                                event.getX(),
                                event.getY()
                        );
                        break;

                    case MotionEvent.ACTION_UP:
                        callback.sampleColors(
                                event.getX(),
                                event.getY()
                        );
                        break;
                }
            }
        }
        return true;
    }


    /**
     * Touch-region codes; NONE must stay 0 and the handles positive, because dispatchTouchEvent
     * tests getTouchPosition(ev) > 0.
     */
    public static class TouchRegion {
        public static final int NONE = 0;
        public static final int TOP_HANDLE = 1;
        public static final int BOTTOM_HANDLE = 2;
        public static ChangeQuickRedirect changeQuickRedirect;
    }

    /**
     * Inner (non-static) view, so it can read the outer reactHeight. It is screen-wide and exactly
     * reactHeight tall, and draws a filled background, an outline and, when tall enough, corner
     * marks.
     */
    public class AiReactView extends View {
        /**
         * Corner marks are cornerWidth long horizontally and cornerHeight long vertically.
         */
        public  int cornerWidth;
        public int cornerHeight;
        public int strokeWidth;
        public Paint paint;

        public AiReactView(Context context) {
            super(context);
            if (PatchProxy.isSupport(new Object[]{PxeAiCheckView.this, context}, this, changeQuickRedirect, false, "046313c0ad749d3d89fd2af6ffa79613", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PxeAiCheckView.this, context}, this, changeQuickRedirect, false, "046313c0ad749d3d89fd2af6ffa79613");
                return;
            }
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            initPaint();
        }

        public AiReactView(Context context, AttributeSet attrs) {
            super(context, attrs);
            if (PatchProxy.isSupport(new Object[]{PxeAiCheckView.this, context, attrs}, this, changeQuickRedirect, false, "f3420c7ee9922a1eb3119c36c8e5bbb2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PxeAiCheckView.this, context, attrs}, this, changeQuickRedirect, false, "f3420c7ee9922a1eb3119c36c8e5bbb2");
                return;
            }
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            initPaint();

        }

        public AiReactView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            if (PatchProxy.isSupport(new Object[]{PxeAiCheckView.this, context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1772263cb7ad47220db3b458dad39063", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PxeAiCheckView.this, context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1772263cb7ad47220db3b458dad39063");
                return;
            }
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            initPaint();
        }

        @SuppressLint("NewApi")
        public AiReactView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            if (PatchProxy.isSupport(new Object[]{PxeAiCheckView.this, context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "e4e32f24d26e1538a99417e695739662", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{PxeAiCheckView.this, context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "e4e32f24d26e1538a99417e695739662");
                return;
            }
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            initPaint();
        }

        private void initPaint() {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            paint.setTextSize(DisplayUtils.dp2px(10));
            cornerWidth = DisplayUtils.dp2px(24);
            cornerHeight = DisplayUtils.dp2px(8);
            strokeWidth = DisplayUtils.dp2px(3);
        }

        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The incoming specs are not read: width is the screen width and height is
            // reactHeight, so a resize shows after the next layout pass.
            setMeasuredDimension(DisplayUtils.getScreenWidth(), Math.round(getReactHeight(PxeAiCheckView.this)));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // Order matters: drawCorners draws with the color and style left by drawFrame, since
            // it changes only the stroke width.
            drawBackground(canvas);

            drawFrame(canvas);

            //框的高度大于2倍的角标高度，就显示矩形角
            if (getReactHeight(PxeAiCheckView.this) > cornerHeight * 2) {
                drawCorners(canvas);
            }
        }

        private void drawBackground(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "42009f2dfc777f1a31d4766806acda26", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "42009f2dfc777f1a31d4766806acda26");
                return;
            }
            // A zero-height rectangle stroked with a width equal to the view height paints a band
            // as tall as the whole view.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getHeight());
            paint.setColor(getResources().getColor(ResourceIds.color.pxe_6_E25BED));
            canvas.drawRect(0, getHeight() / 2f, DisplayUtils.getScreenWidth(), getHeight() / 2f, paint);
        }

        private void drawCorners(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "aeedef9259eb3e3a1185dadc2fd8e5a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "aeedef9259eb3e3a1185dadc2fd8e5a9");
                return;
            }
            int height = getHeight();
            int width = getWidth();
            // Each line is inset by half the stroke width, so the 3dp stroke stays inside the
            // view; at 3x density strokeWidth is 9 px and v is 4.5 px.
            float v = strokeWidth / 2f;
            paint.setStrokeWidth(DisplayUtils.dp2px(3));
            //左上角
            canvas.drawLine(0, v, cornerWidth, v, paint);
            canvas.drawLine(v, 0, v, cornerHeight, paint);
            //左下角
            canvas.drawLine(0, height - v, cornerWidth, height - v, paint);
            canvas.drawLine(v, height - cornerHeight, v, height, paint);
            //右下角
            canvas.drawLine(width - cornerWidth, height - v, width, height - v, paint);
            canvas.drawLine(width - v, height - cornerHeight, width - v, height, paint);
            //右上角
            canvas.drawLine(width - cornerWidth, v, width, v, paint);
            canvas.drawLine(width - v, 0, width - v, cornerHeight, paint);
        }

        private void drawFrame(Canvas canvas) {
            if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "0d9ddc0bd5ef568c05faf85ba766997e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "0d9ddc0bd5ef568c05faf85ba766997e");
                return;
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DisplayUtils.dp2px(2));
            // The outline color set here is reused by drawCorners, which runs right after.
            paint.setColor(getResources().getColor(ResourceIds.color.pxe_theme_color));
            canvas.drawRect(0, 0, DisplayUtils.getScreenWidth(), getHeight(), paint);
        }
    }

    public interface ClickListener {
        void onClick(View v);
    }

    /**
     * Inclusive hit test against v's current on-screen rectangle; x and y must be raw screen
     * values, as onTouchEvent passes them.
     */
    public boolean isPointInView(View v, float x, float y) {
        if (PatchProxy.isSupport(new Object[]{v, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "b29c168a5c94c870b4b281d5b6c09f43", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{v, new Float(x), new Float(y)}, this, changeQuickRedirect, false, "b29c168a5c94c870b4b281d5b6c09f43");
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getWidth();
        int bottom = top + v.getHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

}
