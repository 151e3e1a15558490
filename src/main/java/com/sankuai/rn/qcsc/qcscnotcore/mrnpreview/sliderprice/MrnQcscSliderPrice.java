/*
 * Hosts a native two-thumb price slider inside a React Native view and keeps it in step with
 * prices passed from JavaScript. JSON given to setPriceBarData is parsed into PriceBarData.
 * updateUi then converts the fen amounts to whole units and pushes the range and selection into
 * the inflated DoubleSeekBarLayout. Redraws wait until the view has a non-zero measured width, and
 * onGlobalLayout repeats them whenever that width changes. When the user drags, onPriceChanged
 * records the selection, redraws without reapplying the JavaScript selection, and sends the range
 * back in fen as an onSeekRangeSliderValueChanged event.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.sliderprice;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.qcsc.basesdk.GsonProvider;
import com.meituan.android.qcsc.business.widget.priceSeek.DoubleSeekBarLayout;
import com.meituan.android.qcsc.business.widget.priceSeek.PriceChangeListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.rn.qcsc.R;

public final class MrnQcscSliderPrice extends RelativeLayout implements ViewTreeObserver.OnGlobalLayoutListener,
        LifecycleEventListener, PriceChangeListener {
    public static final String VIEW_TAG = "DoubleSeekBarLayout";
    public static final String EVENT_SLIDER_CHANGED = "onSeekRangeSliderValueChanged";
    public final ThemedReactContext reactContext;
    public DoubleSeekBarLayout seekBarLayout;
    public String recommendId;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Width used for the last redraw; 0 means none has been done yet, so the first layout pass
     * with a real width triggers one.
     */
    public int lastWidth = 0;
    /**
     * Latest parsed input. It stays null until setPriceBarData receives a non-empty string, and
     * updateUi does nothing while it is null.
     */
    public PriceBarData priceBarData;
    /**
     * Selected bounds in whole units (fen divided by 100), shared by updateUi and onPriceChanged.
     * A normal redraw sets them from the JavaScript data, and a drag sets them from the slider.
     */
    public int checkedMinPrice;
    public int checkedMaxPrice;

    public MrnQcscSliderPrice(@NonNull ThemedReactContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        initView(reactContext);
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void initView(ThemedReactContext reactContext) {
        // When PatchProxy reports a patch for this method, the call is dispatched to it and the
        // body below is skipped; the same guard opens the other guarded methods here.
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "4a3983415b9b85a0116f5f429d1a2302", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "4a3983415b9b85a0116f5f429d1a2302");
            return;
        }
        // Inflating with this view as root and attaching returns the root itself, so rootView is
        // this RelativeLayout and the cast below holds.
        final View rootView = LayoutInflater.from(reactContext).inflate(R.layout.qcsc_mrnpreview_all_car_item_pricebar, this);
        seekBarLayout = (DoubleSeekBarLayout) rootView.findViewById(R.id.doubleSeekBarLayout);
        seekBarLayout.setContainerView((RelativeLayout) rootView);
    }

    public final void setRecommendId(String recommendId) {
        this.recommendId = recommendId;
    }

    /**
     * @param priceBarJsonData {
     * "min": 0,      //以分为单位,最左侧代表的价格
     * "max": 0,      //以分为单位,最右侧代表的价格
     * "defaultMin": 0,
     * "defaultMax": 0,
     * "selectedMinValue": 0,  //用户选定价格下限
     * "selectedMaxValue": 0,  //用户选定价格上限
     * "isSelectedTaxi": true,
     * "allCarListHasTaxi": true,
     * "checkedCount": 0,
     * "hasAboutFeeCount": 0,
     * "lineType": 0    //线路类型
     * }
     **/
    public final void setPriceBarData(String priceBarJsonData) {
        if (PatchProxy.isSupport(new Object[]{priceBarJsonData}, this, changeQuickRedirect, false, "402e1658544c6d11ce2f59514234df0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{priceBarJsonData}, this, changeQuickRedirect, false, "402e1658544c6d11ce2f59514234df0c");
            return;
        }
        // Null or empty input keeps the previous data and draws nothing new; malformed JSON makes
        // Gson throw a JsonSyntaxException.
        if (!TextUtils.isEmpty(priceBarJsonData)) {
            PriceBarData jsonData = GsonProvider.getGson().fromJson(priceBarJsonData, PriceBarData.class);
            // Copying through the constructor turns the sentinel extreme values into 0 before the
            // data is stored.
            PriceBarData priceBarData = new PriceBarData(jsonData);
            this.priceBarData = priceBarData;
            // Before the first measure the width is 0, so the redraw is left to onGlobalLayout.
            // Recording the width here stops that listener from redrawing the same data a second
            // time.
            if (getMeasuredWidth() != 0) {
                lastWidth = getMeasuredWidth();
                updateUi(false);
            }
        }
    }

    @Override
    public final void onGlobalLayout(){
        //宽度变化时才重绘
        if(lastWidth != getMeasuredWidth()) {
            lastWidth = getMeasuredWidth();
            updateUi(false);
        }
    }

    /**
     *
     * @param isFromNative 为 true 时沿用从priceBar上滑动传下来的选定价格,
     *                     否则用RN数据中的选定价格, 最小值向下取整, 最大值向上取整
     */
    public final void updateUi(boolean isFromNative) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFromNative ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58765929952f7fb9d139eba6d7511e5f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFromNative ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "58765929952f7fb9d139eba6d7511e5f");
            return;
        }
        // Layout can fire before any data has arrived; nothing is drawn in that case.
        if(priceBarData == null){
            return;
        }

        // Converts fen to whole units and rounds the range outward: a min of 1250 gives
        // floor(12.5) = 12 and a max of 3801 gives ceil(38.01) = 39, so the track covers the full
        // range.
        int minPriceF = (int) Math.floor(priceBarData.min / 100d);
        int maxPriceF = (int) Math.ceil(priceBarData.max / 100d);

        if(!isFromNative){
            // Selected bounds round outward the same way, for example 1999 becomes 19 and 2001
            // becomes 21.
            checkedMinPrice = (int) Math.floor(priceBarData.selectedMinValue / 100d);
            checkedMaxPrice = (int) Math.ceil(priceBarData.selectedMaxValue / 100d);
        }

        new StringBuilder("updateUi: allCarListHasTaxi: ").append(priceBarData.allCarListHasTaxi).append("::isSelectedTaxi: ")
                .append(priceBarData.isSelectedTaxi).append("::minPriceF: ").append(minPriceF).append("::maxPriceF: ").append(maxPriceF)
                .append("::mMinUserCheckedPrice: ").append(checkedMinPrice).append("::mMaxUserCheckedPrice: ").append(checkedMaxPrice)
                .append("::isFromNative:").append(isFromNative);
        // Passes this view as the listener, so drags on the slider come back through
        // onPriceChanged.
        seekBarLayout.setPriceState(priceBarData.allCarListHasTaxi, priceBarData.isSelectedTaxi, isFromNative, minPriceF, maxPriceF,checkedMinPrice,checkedMaxPrice,
                this, recommendId);
    }

    @Override
    public final void setPriceState(boolean hasTaxi, boolean isSelectedTaxi, boolean isFromNative, int originPriceMin, int originPriceMax, int checkedPriceMin, int checkedPriceMax, PriceChangeListener listener, String recommendId) {
    }

    /**
     * 抛给rn的数据结构:(分单位)
     * {
     * "isSelectedTaxi": 1,    (int)
     * "minValue": 0,          (double)
     * "maxValue": 0           (double)
     * }
     */
    private void emitSliderValues(final int hasTaxi, final double minPrice, final double maxPrice) {
        if (PatchProxy.isSupport(new Object[]{new Integer(hasTaxi), new Double(minPrice), new Double(maxPrice)}, this, changeQuickRedirect, false, "ad335ee453f3f5c8a2dc550aff749ec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(hasTaxi), new Double(minPrice), new Double(maxPrice)}, this, changeQuickRedirect, false, "ad335ee453f3f5c8a2dc550aff749ec7");
            return;
        }
        WritableMap event = Arguments.createMap();
        event.putInt("isSelectedTaxi", hasTaxi);
        event.putDouble("minValue", minPrice);
        event.putDouble("maxValue", maxPrice);
        emitEvent(event);
    }

    private void emitEvent(WritableMap event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "46c4432c05805f4f8f4a4ac9c66b27f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "46c4432c05805f4f8f4a4ac9c66b27f0");
            return;
        }
        if (null == reactContext) {
            return;
        }
        // Events are addressed by this view's tag from getId(), so JavaScript receives them on the
        // component that owns this view; without a context nothing is sent.
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), EVENT_SLIDER_CHANGED, event);
    }

    @Override
    public final void onHostResume() {

    }

    @Override
    public final void onHostPause() {

    }

    @Override
    public final void onHostDestroy() {
        // onDetachedFromWindow also runs this, so the listeners added on attach are dropped
        // whenever the view leaves the window, not only when the host is destroyed.
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null){
            viewTreeObserver.removeOnGlobalLayoutListener(this);
        }
        if(reactContext != null){
            reactContext.removeLifecycleEventListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Both listeners are added on attach; they are removed on detach and in onHostDestroy.
        // The layout listener redraws once the view has a real width.
        reactContext.addLifecycleEventListener(this);
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        if(viewTreeObserver != null){
            viewTreeObserver.addOnGlobalLayoutListener(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reuses onHostDestroy to remove both listeners before the view tree is torn down.
        onHostDestroy();
        super.onDetachedFromWindow();
    }

    /**
     * 组件滑动回调
     */
    @Override
    public final void onPriceChanged(boolean isCheckTaxi, int minPrice, int maxPrice) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isCheckTaxi ? (byte) 1 : (byte) 0), new Integer(minPrice), new Integer(maxPrice)}, this, changeQuickRedirect, false, "07e4f21a36b0ba6e68e7b09b642e4256", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isCheckTaxi ? (byte) 1 : (byte) 0), new Integer(minPrice), new Integer(maxPrice)}, this, changeQuickRedirect, false, "07e4f21a36b0ba6e68e7b09b642e4256");
            return;
        }
        new StringBuilder("updateCheckedPriceScope from priceBar hasTaxi: ").append(isCheckTaxi).append("  minCheckedPrice:  ")
                .append(minPrice).append("  maxCheckedPriceF:   ").append(maxPrice);

        // Stored before calling updateUi(true), which reuses these values instead of the
        // JavaScript selection held in priceBarData.
        checkedMinPrice = minPrice;
        checkedMaxPrice = maxPrice;

        updateUi(true);
        // Whole units go back to fen: a drag to 15–40 emits minValue 1500.0 and maxValue 4000.0,
        // with isSelectedTaxi set to 1 or 0.
        emitSliderValues(isCheckTaxi ? 1 : 0, minPrice * 100, maxPrice * 100);
    }

    @Override
    public final void requestLayout() {
        // Besides the normal request, this posts a manual measure and layout at the current
        // bounds. The AT_MOST limits keep content within its present size, so children inside this
        // native view are laid out again after a change.
        super.requestLayout();
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        });
    }

    @Keep
    public class PriceBarData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public PriceBarData(PriceBarData priceBarData){
            if (PatchProxy.isSupport(new Object[]{MrnQcscSliderPrice.this, priceBarData}, this, changeQuickRedirect, false, "ffe43121c3600f816ec3fe73c72acc43", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{MrnQcscSliderPrice.this, priceBarData}, this, changeQuickRedirect, false, "ffe43121c3600f816ec3fe73c72acc43");
                return;
            }
            // Double.MAX_VALUE in min, selectedMinValue or defaultMin becomes 0, as does
            // Double.MIN_VALUE in max. The other fields, including selectedMaxValue and
            // defaultMax, are copied unchanged.
            min = priceBarData.min == Double.MAX_VALUE? 0 : priceBarData.min;
            max = priceBarData.max == Double.MIN_VALUE? 0 : priceBarData.max;
            selectedMinValue = priceBarData.selectedMinValue == Double.MAX_VALUE? 0 : priceBarData.selectedMinValue;
            defaultMin = priceBarData.defaultMin == Double.MAX_VALUE? 0 : priceBarData.defaultMin;
            allCarListHasTaxi = priceBarData.allCarListHasTaxi;
            checkedCount = priceBarData.checkedCount;
            defaultMax = priceBarData.defaultMax;
            hasAboutFeeCount = priceBarData.hasAboutFeeCount;
            isSelectedTaxi = priceBarData.isSelectedTaxi;
            selectedMaxValue = priceBarData.selectedMaxValue;
            lineType = priceBarData.lineType;
        }

        @SerializedName("min")
        public double min;

        @SerializedName("max")
        public double max;

        @SerializedName("defaultMin")
        public double defaultMin;

        @SerializedName("defaultMax")
        public double defaultMax;

        @SerializedName("selectedMinValue")
        public double selectedMinValue;

        @SerializedName("selectedMaxValue")
        public double selectedMaxValue;

        @SerializedName("allCarListHasTaxi")
        public boolean allCarListHasTaxi;

        @SerializedName("isSelectedTaxi")
        public boolean isSelectedTaxi;

        @SerializedName("checkedCount")
        public int checkedCount;

        @SerializedName("hasAboutFeeCount")
        public int hasAboutFeeCount;

        @SerializedName("lineType")
        public int lineType;
    }

}
