/*
 * Registers the slider view with React Native under the JavaScript name SliderPriceSelector and
 * forwards its two props to it. createViewInstance builds a new MrnQcscSliderPrice for each
 * JavaScript element, and recommendId and priceSliderDomain pass straight to the view's setters.
 * The exported direct event lets JavaScript subscribe to slider changes through an
 * onSeekRangeSliderValueChanged prop.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnpreview.sliderprice;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class MrnQcscSliderPriceManager extends ViewGroupManager<MrnQcscSliderPrice> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    @NonNull
    public MrnQcscSliderPrice createViewInstance(@NonNull ThemedReactContext reactContext) {
        if (PatchProxy.isSupport(new Object[]{reactContext}, this, changeQuickRedirect, false, "749f15926217007020d3d981c1eac802", 4611686018427387904L)) {
            return (MrnQcscSliderPrice) PatchProxy.accessDispatch(new Object[]{reactContext}, this, changeQuickRedirect, false, "749f15926217007020d3d981c1eac802");
        }
        return new MrnQcscSliderPrice(reactContext);
    }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "85519f8ea49508bbe8d9344a7680be73", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "85519f8ea49508bbe8d9344a7680be73");
        }
        return MapBuilder.<String, Object>builder()
                .put("onSeekRangeSliderValueChanged", MapBuilder.of("registrationName", "onSeekRangeSliderValueChanged"))
                .build();
    }

    /**
     * The id is stored on the view and reaches seekBarLayout on the next updateUi; setting it
     * alone does not redraw.
     */
    @ReactProp(name = "recommendId")
    public void setRecommendId(MrnQcscSliderPrice view, String recommendId) {
        if (PatchProxy.isSupport(new Object[]{view, recommendId}, this, changeQuickRedirect, false, "e4b2e804bf29a0db23e8ab888d4f0692", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, recommendId}, this, changeQuickRedirect, false, "e4b2e804bf29a0db23e8ab888d4f0692");
            return;
        }
        view.setRecommendId(recommendId);
    }

    /**
     * The JSON string is parsed by the view, which ignores a null or empty string and redraws only
     * once it has a measured width.
     */
    @ReactProp(name = "priceSliderDomain")
    public void setPriceBarData(MrnQcscSliderPrice view, String priceBarJsonData) {
        if (PatchProxy.isSupport(new Object[]{view, priceBarJsonData}, this, changeQuickRedirect, false, "e9ad7c1019113f27d4ffcc637ed665f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, priceBarJsonData}, this, changeQuickRedirect, false, "e9ad7c1019113f27d4ffcc637ed665f0");
            return;
        }
        view.setPriceBarData(priceBarJsonData);
    }

    @Override
    @NonNull
    public String getName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d423448a9ddd9c9553e5c0af28b9950", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d423448a9ddd9c9553e5c0af28b9950");
        }
        // This is the component name JavaScript must use to create this view.
        return "SliderPriceSelector";
    }
}
