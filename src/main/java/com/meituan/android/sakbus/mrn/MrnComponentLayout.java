/*
 * Hosts one native content view inside a React Native tree and lets that content, not Yoga, decide
 * the height. onMeasure measures the content at a fixed width with unbounded height and adopts its
 * size. requestLayout replays that measure and lays the view out where it sits, then on the native
 * modules thread writes the height back as a dp style and completes a UI batch so the surrounding
 * layout follows. None of this happens until a content view is given through setContentView.
 */
package com.meituan.android.sakbus.mrn;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.dianping.networklog.Logan;
import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.PointerEvents;
import com.facebook.react.uimanager.ReactPointerEventsView;
import com.facebook.react.uimanager.ReactShadowNode;
import com.facebook.react.uimanager.UIManagerModule;
import com.meituan.android.recce.utils.ScreenUtils;

/**
 * 复写此layout,是为了监听JS测内容高度变化,以便告知Yoga排版引擎
 */
public class MrnComponentLayout extends FrameLayout implements ReactPointerEventsView {

    public ReactContext reactContext;
    public View contentView;

    /**
     * Last measured size of the content view in pixels; onMeasure reports these even when no
     * content view is set, so they are 0 at first and otherwise keep their previous values.
     */
    public int contentViewWidth;
    public int contentViewHeight;

    /**
     * Last width spec seen with mode EXACTLY and a positive size, which requestLayout measures
     * with again; until one arrives it is 0, an UNSPECIFIED spec, so onMeasure falls back to the
     * screen width.
     */
    public int widthMeasureSpec;

    /**
     * Left and top from the last onLayout, used by requestLayout to lay the view out again at the
     * same place.
     */
    public int layoutX = 0;
    public int layoutY = 0;

    public volatile ReactShadowNode shadowNode;

    public MrnComponentLayout(@NonNull ReactContext context) {
        super(context);
        this.reactContext = context;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutX = l;
        layoutY = t;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getMode(heightMeasureSpec);

        new StringBuilder()
                .append("onMeasure: widthMode=")
                .append(widthMode)
                .append(", widthSize=")
                .append(widthSize)
                .append(", heightMode=")
                .append(heightMode)
                .append(", heightSize=")
                .append(heightSize);
        try {
            if (contentView != null) {
                //测宽,取父容器宽度
                int width = ScreenUtils.getScreenWidth(getContext());
                // Only an exact positive width from the parent replaces the screen width: EXACTLY
                // 720 gives 720, while AT_MOST 720 or EXACTLY 0 keeps the screen width.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                        MeasureSpec.getSize(widthMeasureSpec) > 0) {
                    width = MeasureSpec.getSize(widthMeasureSpec);
                    this.widthMeasureSpec = widthMeasureSpec;
                }
                int defaultWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec
                        .EXACTLY);
                //测高
                int contentHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec
                        .UNSPECIFIED);

                // With an exact width and an unspecified height, the content's measured height is
                // its natural height at that width.
                contentView.measure(defaultWidthMeasureSpec, contentHeightMeasureSpec);
                contentViewWidth = contentView.getMeasuredWidth();
                contentViewHeight = contentView.getMeasuredHeight();

                new StringBuilder()
                        .append("contentView: contentViewWidth=")
                        .append(contentViewWidth)
                        .append(", contentViewHeight=")
                        .append(contentViewHeight);
            }

        } catch (Exception e) {
            Logan.w(
                    "MRNComponentLayout onMeasure caught exception: " + e.getMessage() + "\n stack trace: "
                            + Log.getStackTraceString(e), 3, new String[]{"SAKBus"});
        }
        // Sits outside the try so a measured dimension is set even when measuring the content
        // threw, using whatever size was stored last.
        setMeasuredDimension(contentViewWidth, contentViewHeight);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Without a content view there is nothing to measure or report to JS.
        if (contentView == null) {
            return;
        }
        new StringBuilder()
                .append("requestLayout: contentViewWidth=")
                .append(contentViewWidth)
                .append(", contentViewHeight=")
                .append(contentViewHeight);

        // super.requestLayout has already flagged this view for layout, so measure runs onMeasure
        // again now and refreshes the stored content size before it is laid out and sent to JS.
        measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(layoutX, layoutY, layoutX + contentViewWidth, layoutY + contentViewHeight);

        reactContext.runOnNativeModulesQueueThread(new GuardedRunnable(reactContext) {
            @Override
            public void runGuarded() {
                // React Native 0.20.1 has no updateNodeSize and keeps its shadow nodes to itself:
                // the content's height goes to this view's node as its height style (in dp, as JS
                // sends styles) and the width style stays as it was; the batch then lays the
                // nodes out and updates the views.
                UIManagerModule uiManagerModule = getReactContext(MrnComponentLayout.this)
                        .getNativeModule(UIManagerModule.class);
                // getId() is the view's react tag; PixelUtil divides by screen density, so a
                // content height of 300 px at density 2 is sent as 150.
                uiManagerModule.updateView(getId(), BusReactComponent.MODULE_NAME, JavaOnlyMap.of(
                        "height", (double) PixelUtil.toDIPFromPixel(getContentViewHeight(MrnComponentLayout.this))));
                uiManagerModule.onBatchComplete();
            }
        });
    }

    /**
     * These static accessors let the anonymous runnable in requestLayout read the outer view's
     * fields.
     */
    public static ReactContext getReactContext(MrnComponentLayout mrnComponentLayout) {
        return mrnComponentLayout.reactContext;
    }

    public static int getContentViewWidth(MrnComponentLayout mrnComponentLayout) {
        return mrnComponentLayout.contentViewWidth;
    }

    public static int getContentViewHeight(MrnComponentLayout mrnComponentLayout) {
        return mrnComponentLayout.contentViewHeight;
    }

    @Override
    public PointerEvents getPointerEvents() {
        // NONE makes React Native's touch handling skip this view and its children.
        return PointerEvents.NONE;
    }

    public void setContentView(View contentView) {
        // Assigned before addView because addView requests a layout, and requestLayout only
        // measures and reports once contentView is set; MATCH_PARENT does not size the content,
        // since onMeasure measures it with its own specs.
        this.contentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public View getContextView() {
        return contentView;
    }
}
