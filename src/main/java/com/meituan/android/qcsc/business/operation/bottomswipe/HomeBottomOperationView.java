/*
 * Home-page variant of the bottom operation strip that installs a HomeBottomOperationPresenter and
 * tags each placement's data with a tab value before building its template. The base constructors
 * call createPresenter, so the override here makes presenter a HomeBottomOperationPresenter from
 * construction on. The casts in setTabType and setIsFromPageB depend on that. refreshUI follows
 * the base flow, except that dividers are drawn only at the beginning and between children, and
 * the old child views are removed before the old templates are destroyed.
 */
package com.meituan.android.qcsc.business.operation.bottomswipe;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.TemplateFactory;
import com.meituan.android.qcsc.business.operation.templates.TemplateView;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;

import org.json.JSONArray;

public class HomeBottomOperationView extends BottomOperationView {

    /**
     * Value written as tabname into each placement data object in refreshUI; setTabType sends its
     * argument to the presenter as the order type and does not assign this field.
     */
    public int tabType = 1;

    public HomeBottomOperationView(@NonNull Context context) {
        super(context);
    }

    public HomeBottomOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The cast holds because createPresenter installs a HomeBottomOperationPresenter during
     * construction.
     */
    public void setTabType(int tabType) {
        ((HomeBottomOperationPresenter) presenter).setOrderType(tabType);
    }

    /**
     * Runs from the base class constructor, before this class's field initializers, so it must not
     * read tabType.
     */
    @Override
    public void createPresenter() {
        presenter = new HomeBottomOperationPresenter();
        presenter.attachView(this);
    }

    @Override
    public void refreshUI(OperationData opData) {
        int targetOrientation = opData.isVertical() ? LinearLayoutCompat.VERTICAL : LinearLayoutCompat.HORIZONTAL;
        if (orientation != targetOrientation) {
            setOrientation(targetOrientation);
        }

        if (opData.isVertical()) {
            setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.DrawableRes2.qcsc_operation_bottom_divider));
            setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_BEGINNING | LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        } else {
            setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_NONE);
        }

        removeAllViews();
        destroyTemplates();
        templates.clear();
        TemplateView tv;
        for (OperationPlaceData placeData : opData.places) {
            try {
                // placeData.data is expected to be a JSON array of objects, and each object gets a
                // tabname key set to tabType. put replaces an existing key, so repeated refreshes
                // don't pile up. The serialized array is then written back into the shared
                // placeData.
                JSONArray data = new JSONArray(placeData.data);
                for (int i = 0; i < data.length(); i ++) {
                    data.getJSONObject(i).put("tabname", tabType);
                }
                placeData.data = data.toString();
            } catch (Exception e) {
                ErrorLogger.Instance.report(e,
                        "com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationView",
                        "com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationView.refreshUI(com.meituan.android.qcsc.business.operation.model.OperationData)");
            }
            // From here the steps match the base refreshUI: unavailable templates are skipped and
            // a failing height report is only logged.
            tv = TemplateFactory.createTemplateView(getContext(), placeData);
            if (tv != null) {
                tv.show(businessType, pageId, null, placeData, null, null);
                if (tv.getView() != null && tv.isAvailable()) {
                    addView(tv.getView());
                    templates.add(tv);
                    try {
                        // 针对端内运营位提供高度指标
                        QcscOperationReporter.operationViewEvent(businessType, tv.getView().getHeight(), ScreenUtils.dp2px(tv.getView().getContext(), 20.0F));
                    } catch (Exception e) {
                        ErrorLogger.Instance.report(e,
                                "com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationView",
                                "com.meituan.android.qcsc.business.operation.bottomswipe.HomeBottomOperationView.refreshUI(com.meituan.android.qcsc.business.operation.model.OperationData)");
                    }
                }
            }
        }
    }

    /**
     * The null and type check makes this a no-op when presenter is anything other than a
     * HomeBottomOperationPresenter.
     */
    public void resume() {
        if (presenter != null && presenter instanceof HomeBottomOperationPresenter) {
            ((HomeBottomOperationPresenter) presenter).onResume();
        }
    }

    /**
     * Forwards the flag as the presenter's force-refresh setting.
     */
    public void setIsFromPageB(boolean isFromPageB) {
        ((HomeBottomOperationPresenter) presenter).setForceRefresh(isFromPageB);
    }

    @Override
    public void clearContent() {
        super.clearContent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
