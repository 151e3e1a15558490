/*
 * Shows a row or column of operation template views and acts as the view side of a presenter pair.
 * Construction creates the presenter and attaches this view. setup hands the business type and
 * page id to the presenter, and refreshUI rebuilds the children from an OperationData. Each
 * placement becomes a TemplateView, and its view is added only when the template reports itself
 * available. The kept templates are stored so that onStop and onDestroy reach them. The exposed
 * height is the laid-out height capped at a dp limit, and it is zero until the presenter has valid
 * data and the view has a height.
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
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.TemplateFactory;
import com.meituan.android.qcsc.business.operation.templates.TemplateView;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.ArrayList;
import java.util.List;

public class BottomOperationView extends LinearLayoutCompat implements BottomOperationContract.BottomView {
    public int businessType;
    public String pageId;
    public BottomOperationContract.BottomPresenter presenter;
    /**
     * Callback fired from clearContent after the children are removed.
     */
    public interface HideUIListener {
        void onHide();
    }

    private static final int DEFAULT_MAX_EXPOSE_HEIGHT = 60; // in dp

    public int orientation = -1;

    /**
     * Templates now shown, in the same order as the child views; refreshUI fills it and
     * stopTemplates and destroyTemplates walk it.
     */
    public List<TemplateView> templates = new ArrayList<>();

    /**
     * Upper bound in pixels for getOperationExposeHeight, set in initView from the 60 dp default.
     */
    public int maxExposeHeight;

    public boolean exposeEnabled = true;

    public HideUIListener hideUIListener;

    public BottomOperationView(@NonNull Context context) {
        super(context);
        initView();
    }

    public BottomOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the pixel cap and the presenter exist before any other
     * method runs; subclasses supply their own presenter by overriding createPresenter.
     */
    public void initView() {
        setClickable(true);
        maxExposeHeight = ScreenUtils.dp2px(getContext(), DEFAULT_MAX_EXPOSE_HEIGHT);
        createPresenter();
    }

    public void createPresenter() {
        presenter = new BaseBottomOperationPresenter();
        presenter.attachView(this);
    }

    /**
     * False once disableExpose has been called, or while getOperationExposeHeight returns zero.
     */
    public boolean isExposable() {
        return exposeEnabled && getOperationExposeHeight() > 0;
    }

    @Override
    public void refreshUI(OperationData opData) {
        int targetOrientation = opData.isVertical() ? LinearLayoutCompat.VERTICAL : LinearLayoutCompat.HORIZONTAL;
        if (orientation != targetOrientation) {
            setOrientation(targetOrientation);
        }
        if (opData.isVertical()) {
            setDividerDrawable(ContextCompat.getDrawable(getContext(), AppResources.DrawableRes2.qcsc_operation_bottom_divider));
            setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_BEGINNING | LinearLayoutCompat.SHOW_DIVIDER_MIDDLE | LinearLayoutCompat.SHOW_DIVIDER_END);
        } else {
            setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_NONE);
        }
        // Old templates get onDestroy before the list is cleared; clearing first would drop them
        // without destroying them.
        destroyTemplates();
        templates.clear();
        removeAllViews();
        TemplateView tv;
        for (OperationPlaceData placeData : opData.places) {
            tv = TemplateFactory.createTemplateView(getContext(), placeData);
            // A placement is skipped without adding a child if the factory returns null, or if its
            // template has no view or is unavailable after show.
            if (tv != null) {
                tv.show(businessType, pageId, null, placeData, null, null);
                if (tv.getView() != null && tv.isAvailable()) {
                    addView(tv.getView());
                    templates.add(tv);
                    // A reporter failure is only logged and does not stop the remaining placements
                    // from being shown.
                    try {
                        // 针对端内运营位提供高度指标
                        QcscOperationReporter.operationViewEvent(businessType, tv.getView().getHeight(), ScreenUtils.dp2px(tv.getView().getContext(), 20.0F));
                    } catch (Exception e) {
                        ErrorLogger.Instance.report(e,
                                "com.meituan.android.qcsc.business.operation.bottomswipe.BottomOperationView",
                                "com.meituan.android.qcsc.business.operation.bottomswipe.BottomOperationView.refreshUI(com.meituan.android.qcsc.business.operation.model.OperationData)");
                    }
                }
            }
        }
    }

    @Override
    public boolean getValidOpData() {
        return presenter.hasValidData();
    }

    @Override
    public int getOperationExposeHeight() {
        // Example: with a 180 px cap, a 240 px tall view gives 180 and a 100 px one gives 100;
        // without valid data, or with a height of 0 before layout, the result is 0.
        if (presenter.hasValidData()) {
            int contentHeight = getHeight();
            if (contentHeight > 0) {
                return Math.min(contentHeight, maxExposeHeight);
            }
        }
        return 0;
    }

    @Override
    public void setup(int businessType, String pageId) {
        // Both values are kept here as well as passed to the presenter, because refreshUI hands
        // businessType and pageId to each template's show.
        this.pageId = pageId;
        presenter.setPageId(this.pageId);
        this.businessType = businessType;
        presenter.init(businessType);
        LxReporter.trackViewWithCidDefault(this, "b_qcs_39e0z6e5_mv", this.pageId);
        QcsIndicatorReporter.startTimer("home_bottomModule_cost");
    }

    @Override
    public void clearContent() {
        // Only the child views go; the templates list is kept, so later onStop and onDestroy still
        // reach those templates.
        this.removeAllViews();
        if (hideUIListener != null) {
            hideUIListener.onHide();
        }
    }

    public void destroyTemplates() {
        for (TemplateView tv: templates) {
            tv.onDestroy();
        }
    }

    public void stopTemplates() {
        for (TemplateView tv: templates) {
            tv.onStop();
        }
    }

    public void disableExpose() {
        exposeEnabled = false;
    }

    @Override
    public void onStart() {
        presenter.onStart();
    }

    @Override
    public void onStop() {
        // Templates are stopped before the presenter is told, whereas onDestroy below tells the
        // presenter first and then destroys the templates.
        stopTemplates();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        presenter.onDestroy();
        destroyTemplates();
    }

    public void setHideUIListener(HideUIListener hideUIListener) {
        this.hideUIListener = hideUIListener;
    }
}
