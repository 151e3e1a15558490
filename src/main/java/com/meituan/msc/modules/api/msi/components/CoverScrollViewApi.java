/*
 * Serves the "coverScrollView" API for a native scroll container. The annotated entry method
 * passes its parameters to the inherited performOperation. createView builds a new
 * CoverScrollView, and updateView reapplies parameters to an existing one. Both paths apply the
 * scroll parameters first and then run the shared cover-view setup.
 */
package com.meituan.msc.modules.api.msi.components;

import com.google.gson.JsonObject;
import com.meituan.msc.modules.api.msi.MSCNativeViewApi;
import com.meituan.msc.modules.api.msi.components.coverview.CoverViewHelper;
import com.meituan.msc.modules.api.msi.components.coverview.CoverScrollView;
import com.meituan.msc.modules.api.msi.components.coverview.params.MSCCoverScrollParams;
import com.meituan.msi.annotations.MsiApiEnv;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.bean.ApiCallback;

/**
 * NativeView滚动容器组件
 */
@MsiApiEnv(name = "msc")
public class CoverScrollViewApi extends MSCNativeViewApi<CoverScrollView, MSCCoverScrollParams> {

    @Override
    public CoverScrollView createView(
            ApiCallback callback,
            JsonObject jsonObject,
            MSCCoverScrollParams nativeViewParams
    ) {
        CoverScrollView scrollView = new CoverScrollView(callback.getActivity());
        // Binds the new view to the callback and request JSON before its scroll settings are
        // applied.
        bindView(scrollView, callback, jsonObject);
        scrollView.setUpScroll(nativeViewParams);
        CoverViewHelper.setupView(scrollView);
        return scrollView;
    }

    @Override
    public boolean updateView(
            ApiCallback callback,
            CoverScrollView nativeView,
            int operation,
            int viewId,
            JsonObject jsonObject,
            MSCCoverScrollParams nativeViewParams
    ) {
        // Every update reapplies the full parameter set; operation and viewId are not consulted
        // here.
        nativeView.setUpScroll(nativeViewParams);
        CoverViewHelper.setupView(nativeView);
        // Always reports the update as handled.
        return true;
    }

    @MsiApiMethod(
            name = "coverScrollView",
            request = MSCCoverScrollParams.class,
            onUiThread = true)
    public void beforeOperation(MSCCoverScrollParams scrollParams, ApiCallback callback) {
        performOperation(callback, scrollParams);
    }
}
