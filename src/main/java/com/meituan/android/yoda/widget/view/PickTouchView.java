/*
 * Turns taps on a picture into numbered markers for a pick-in-order check. onTouchEvent times each
 * single-finger tap against initTime, adds it to touchPoints and calls performClick, which reaches
 * onClick because the view is its own click listener. onClick reads the tap position that
 * onTouchEvent left in touchX, touchY and pressure. Each marker is an IndexView added at the child
 * position equal to its number, with the picture layout as child 0, and its point goes into
 * indexPoints. Once maxIndexCount markers exist the listener receives both lists, and tapping a
 * marker removes it and every later one.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.DimenUtils;
import com.meituan.android.yoda.widget.layout.RoundRectFrameLayout;
import com.meituan.android.yoda.widget.tool.Point;

import java.util.ArrayList;
import java.util.List;

public class PickTouchView extends RoundRectFrameLayout implements View.OnClickListener {
    public static final String TAG = "PickTouchView";
    // 最大能选择的图标个数
    public int maxIndexCount = 5;
    // 全局自增的变量，用于给序号赋值
    public int indexCount = 1;
    // 用户点击的次数
    public int clickCount = 0;
    // 验证码初始化的时间
    public long initTime = 0L;
    // 第一次点击的时间
    public long firstClickTime = 0L;
    // 按下手指距离初始化的时间(毫秒)
    public long downOffset = 0L;
    // 抬起手指距离初始化的时间(毫秒)
    public long upOffset = 0L;

    /**
     * indexPoints holds only taps that became markers; touchPoints holds every accepted tap,
     * including those made after the marker limit was reached.
     */
    public List<Point> indexPoints = new ArrayList<>();
    public List<Point> touchPoints = new ArrayList<>();

    // 标记多指操作事件,多指操作的每次首个ACTION_UP不计为点击
    public boolean multiTouch = false;

    /**
     * Position and pressure of the last accepted ACTION_UP, written by onTouchEvent and read by
     * onClick to place the marker.
     */
    public int touchX = 0;
    public int touchY = 0;
    public float pressure = 0.0f;

    public TriggerVerifyListener triggerVerifyListener;

    public View rootView;
    public BaseImageView pickImage;
    public BaseImageView loadingView;

    public interface TriggerVerifyListener {
        /**
         * 客户端触发验证的时机
         * @param initTime 验证码初始化的时间
         * @param firstClickTime    第一次点击的时间
         * @param enterTime 触发验证码的时间
         * @param indexPoints   触发验证码的点击像素点
         * @param touchPoints   用户的点击轨迹
         * @param touchCount 总点击次数
         */
        void onTriggerVerify(long initTime, long firstClickTime, long enterTime, List<Point> indexPoints, List<Point> touchPoints, int touchCount);
    }

    public PickTouchView(@NonNull Context context) {
        this(context, null);
    }

    public PickTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.yoda_widget_pick_touch_view_layout, this, true);
        pickImage = rootView.findViewById(R.id.imgv_pick);
        loadingView = rootView.findViewById(R.id.loading_view);
        // Listening to itself is what lets performClick in onTouchEvent reach onClick.
        setOnClickListener(this);
    }

    /**
     * Hides the loading view once a resource image is set; so does the Bitmap variant below.
     */
    public void setBitmap(int resId) {
        Drawable drawable = getContext().getResources().getDrawable(resId);
        if (pickImage != null) {
            pickImage.setImageDrawable(drawable);
        }
        hideLoading();
    }

    /**
     * Wraps the bitmap in a BitmapDrawable that uses the context's resources for density.
     */
    public void setBitmap(Bitmap bitmap) {
        Resources r;
        if (getContext() != null) {
            r = getContext().getResources();
            pickImage.setImageDrawable(new BitmapDrawable(r, bitmap));
        }
        hideLoading();
    }

    /**
     * 显示loading
     */
    public final void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * 隐藏loading
     */
    public final void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    public void setTriggerVerifyListener(TriggerVerifyListener triggerVerifyListener) {
        this.triggerVerifyListener = triggerVerifyListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false here also declines ACTION_DOWN, so no further events of that gesture
        // arrive.
        if (touchLocked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                long downTime = System.currentTimeMillis();
                // Offsets are measured from initTime; if setInitTime was never called they are
                // plain wall-clock milliseconds.
                downOffset = downTime - initTime;

                // 处理点击的时间
                if (firstClickTime == 0L) {
                    firstClickTime = downTime;
                }
                // Returning true on down is required to receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // After a second finger goes down, the gesture's final ACTION_UP is dropped and
                // the flag cleared, so a multi-finger gesture records no tap.
                if (multiTouch) {
                    // 非单指点击, 丢弃第一次up事件
                    multiTouch = false;
                    return false;
                }
                long upTime = System.currentTimeMillis();
                upOffset = upTime - initTime;
                touchX = (int) event.getX();
                touchY = (int) event.getY();
                pressure = event.getPressure();

                Point point = new Point(touchX, touchY, pressure, downOffset, upOffset);
                touchPoints.add(point);
                performClick();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                break;
            default:
                break;
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        clickCount++;

        // Child 0 is the picture, so this counts markers; at the limit the click is counted but
        // adds no marker.
        if (getChildCount() - 1 >= maxIndexCount) {
            return;
        }

        final IndexView indexView = new IndexView(getContext());
        indexView.setIndex(indexCount);

        Point point = new Point(touchX, touchY, pressure, downOffset, upOffset);
        indexPoints.add(point);


        // Tapping a marker clears it and all markers numbered after it.
        indexView.setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                int index = indexView.getIndex();

                removeViewsFrom(index);
            }
        });

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        // Centres a 40dp marker on the tap: if dp2px(40) gave 120, a tap at x 300 yields a left
        // margin of 240.
        layoutParams.leftMargin = (int) (touchX - DimenUtils.dp2px(40.0f) / 2f);
        layoutParams.topMargin = (int) (touchY - DimenUtils.dp2px(40.0f) / 2f);

        // Inserting at position indexCount keeps marker n at child n, which removeViewsFrom relies
        // on.
        addView(indexView, indexCount, layoutParams);

        indexView.setTag(point);

        indexCount++;

        // Fires only when the last allowed marker has just been added; touchCount is the size of
        // touchPoints, not clickCount.
        if (indexCount - 1 == maxIndexCount) {
            if (triggerVerifyListener != null) {
                long enterTime = System.currentTimeMillis();
                triggerVerifyListener.onTriggerVerify(initTime, firstClickTime, enterTime, indexPoints, touchPoints, touchPoints.size());
            }
        }
    }

    /**
     * Removes indexCount minus index children at the same position, since each removal shifts
     * later children down. With markers 1 to 4 (indexCount 5), tapping marker 2 removes three
     * views at position 2 and sets indexCount to 2, so the next marker reuses number 2.
     */
    private void removeViewsFrom(int index) {
        for (int i = index; i < indexCount; i++) {
            View view = getChildAt(index);
            if (view instanceof IndexView) {
                Point point = (Point) view.getTag();
                // Drops the Point stored as the marker's tag.
                indexPoints.remove(point);
            }
            removeViewAt(index);
        }
        indexCount = index;
    }

    /**
     * Clears markers and their points but leaves touchPoints, firstClickTime and initTime as they
     * are.
     */
    public final void reset() {
        // 第0个子View是图片布局，之后的都是序号图标
        removeViews(1, getChildCount() - 1);
        indexCount = 1;
        clickCount = 0;
        indexPoints.clear();
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public void setFirstClickTime(long firstClickTime) {
        this.firstClickTime = firstClickTime;
    }

    /**
     * Replaces the list object, so later taps are appended to the caller's list.
     */
    public void setPoint2(List<Point> point2) {
        touchPoints = point2;
    }

    public void setMaxIndexCount(int maxIndexCount) {
        this.maxIndexCount = maxIndexCount;
    }

    public int getMaxIndexCount() {
        return maxIndexCount;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Applies the same clickable state to every marker, skipping child 0.
     */
    @Override
    public void setClickable(boolean clickable) {
        int count = getChildCount();
        for (int i = 1; i < count; i++) {
            getChildAt(i).setClickable(clickable);
        }
        super.setClickable(clickable);
    }

    /** While locked (a picture loading, an answer being checked) touches are passed over. */
    public boolean touchLocked;

    public void lockTouch() {
        touchLocked = true;
    }

    public void unlockTouch() {
        touchLocked = false;
    }
}
