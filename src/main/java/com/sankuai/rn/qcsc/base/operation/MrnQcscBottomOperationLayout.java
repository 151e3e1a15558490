/*
 * Wraps the bottom operation view for React Native and reports its measured size back to JS. The
 * size is sent as an onBoundChanged event in dp whenever it changes. Size checks are triggered by
 * global layout passes and by the posted task in requestLayout. The last reported size is cached
 * so repeated passes at the same size send nothing. Props are stored on the view, and
 * setLayoutData is the call that applies them through setup and refreshUI. Listeners registered in
 * the constructor are removed when the host is destroyed.
 */
package com.sankuai.rn.qcsc.base.operation;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.meituan.android.qcsc.business.operation.bottomswipe.WaitAndOnRoadBottomOperationView;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.order.model.order.OrderDetailV2;
import com.meituan.android.qcsc.util.PixelUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MrnQcscBottomOperationLayout extends WaitAndOnRoadBottomOperationView
        implements ViewTreeObserver.OnGlobalLayoutListener, LifecycleEventListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ThemedReactContext reactContext;
    /**
     * Last reported size in pixels; both start at 0, so a first measurement of 0x0 is never
     * emitted.
     */
    public int cachedWidth;
    public int cachedHeight;

    public String statisticsCid;
    public int areaId;
    public OrderDetailV2 orderDetail;
    public OperationData layoutData;

    public MrnQcscBottomOperationLayout(@NonNull ThemedReactContext reactContext) {
        // The base view is built from the current activity rather than the React context itself,
        // which is why the manager checks the activity first.
        super(reactContext.getCurrentActivity());
        this.reactContext = reactContext;
        // Forces software rendering for this view.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.reactContext.addLifecycleEventListener(this);
        // Every global layout pass of the window's view tree calls onGlobalLayout, which funnels
        // into the size check.
        final ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer != null) {
            observer.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        notifyBoundChanged();
    }

    public static void refreshBounds(MrnQcscBottomOperationLayout view) {
        view.notifyBoundChanged();//通知方法
    }

    private void notifyBoundChanged() {//通知方法
        int h = getMeasuredHeight();
        int w = getMeasuredWidth();
        // Example: two passes that both measure 1080x300 px only emit once, because the second
        // finds the cache unchanged.
        if (this.cachedWidth == w && this.cachedHeight == h) {
            return;
        }

        this.cachedWidth = w;
        this.cachedHeight = h;

        // Pixel sizes are converted to dp before sending, so JS receives density-independent
        // values.
        int ph = PixelUtil.pxToDp(this.getContext(), h);
        int pw = PixelUtil.pxToDp(this.getContext(), w);

        WritableMap data = Arguments.createMap();
        data.putInt("height", ph);
        data.putInt("width", pw);

        // The cache is updated before emitting, so a re-entrant layout pass at the same size
        // returns early.
        emitEvent(EVENT_ON_BOUND_CHANGED, data);
    }

    private static final String EVENT_ON_BOUND_CHANGED = "onBoundChanged";

    private void emitEvent(String eventName, WritableMap args) {//通知方法
        if (this.reactContext == null) {
            return;
        }
        // Events are addressed by this view's React tag from getId, which routes them to the
        // owning component's onBoundChanged handler.
        this.reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, args);
    }


    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Removes the listeners added in the constructor so a destroyed host stops triggering size
        // events.
        final ViewTreeObserver observer = this.getViewTreeObserver();
        if (observer != null) {
            observer.removeOnGlobalLayoutListener(this);
        }

        if (this.reactContext != null) {
            this.reactContext.removeLifecycleEventListener(this);
        }
        // Lets the base view release its own resources after this wrapper has unhooked itself.
        onDestroy();
    }

    public void setStatisticsCid(String cid) {
        this.statisticsCid = cid;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public void setOrderDetail(OrderDetailV2 orderDetail) {
        this.orderDetail = orderDetail;
    }

    public void setLayoutData(OperationData layoutData) {
        if (PatchProxy.isSupport(new Object[]{layoutData}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutData}, this, changeQuickRedirect, false, "");
            return;
        }
        this.layoutData = layoutData;
        // Applies the area id and statistics cid held at this moment, so those props must be set
        // before layout data for them to take effect.
        setup(areaId, statisticsCid);
        // A null payload still runs setup but skips the UI refresh.
        if (layoutData != null) {
            refreshUI(layoutData);
        }
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Deferred with post so the measure and layout run after the current request.
        post(new Runnable() {
            @Override
            public void run() {
                // UNSPECIFIED lets the content report its own desired size; the current width and
                // height are passed only as hints.
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.UNSPECIFIED));
                // The new measured size is emitted here, and only if it differs from the cached
                // one.
                refreshBounds(MrnQcscBottomOperationLayout.this);
                // Re-applies the current bounds so children are positioned after the manual
                // measure.
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }
}
