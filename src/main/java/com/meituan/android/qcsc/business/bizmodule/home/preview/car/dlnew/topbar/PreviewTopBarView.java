/*
 * Renders a preview page's top bar: departure and destination text, a row of car-type tabs with
 * available-car counts, and a dispatch-info strip below them. A progress value from 0 to 1 passed
 * to setAnimProgress fades and slides the bar, its top panel and the strip, and marks the bar open
 * only at exactly 1. After setDataManager registers the view, the data manager drives it through
 * two callbacks: dispatch-info changes show, hide or animate the strip's height, and preview-state
 * changes recount the cars on each tab. setTabs must run before tab texts, selection or the
 * current tab name can resolve anything, and tab selections are reported as events.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.topbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.EventReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.AllCarDataManager;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.CarCellData;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.DispatchInfo;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.model.FrontCarTypesBean;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.SwipeHeaderView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.swipe_header.yellowbar.dispatch_info.DispatchInfoView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.topbar.tab.TabLayout;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.dlnew.widget.PreviewBottomSwipeLayout;
import com.meituan.android.qcsc.business.config.BusinessConfig;
import com.meituan.android.qcsc.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * PreviewTopBar: 预览页Top（含调度信息）
 * </p>
 */
public class PreviewTopBarView extends RelativeLayout implements AllCarDataManager.DispatchInfoListener, AllCarDataManager.PreviewStateListener {

    /**
     * Duration in milliseconds of the 0-to-1 progressAnimator that drives the dispatch strip's
     * height.
     */
    public static final int ANIMATION_DURATION     = 500;
    /**
     * Scales how far layoutTop is pushed down while hidden: at alpha 0 it sits 1.3 times its own
     * height below its resting place.
     */
    public static final float PANEL_TRANSLATE_RATIO = 1.3f;

    /**
     * Written only through setOpen, which setAnimProgress calls; it is true only while the last
     * progress was exactly 1f.
     */
    public boolean              open                = false; // 实际开合状态
    public TabLayout tabLayout;
    public DispatchInfoView dispatchInfoView;
    public LinearLayout         layoutTop;
    public TextView             tvDeparture;
    public TextView             tvDestination;
    public ImageView            imgArrowRight;

    /**
     * A single animator shared by every dispatch-info change; each change clears it and attaches
     * fresh show or hide listeners before starting it.
     */
    public ValueAnimator        progressAnimator          = ValueAnimator.ofFloat(0, 1).setDuration(ANIMATION_DURATION);
    /**
     * Below START the bar is fully hidden and above END it is fully shown; between them alpha
     * rises linearly, so progress 0.5 gives alpha 0.5.
     */
    public static final float   PROGRESS_THRESHOLD_START  = 0.3f;
    public static final float   PROGRESS_THRESHOLD_END    = 0.7f;
    public PreviewBottomSwipeLayout bottomSwipeLayout;

    /**
     * One layout-params object is mutated in place by all height changes and animator callbacks
     * and then reapplied to dispatchInfoView.
     */
    public ViewGroup.LayoutParams dispatchLayoutParams;

    /**
     * Pixel height of the dispatch strip, 0 until getDispatchHeight first computes it.
     */
    public int dispatchHeight;
    /**
     * Last applied progress, kept so onSizeChanged can redo the height-dependent translations.
     */
    public float animProgress;

    /**
     * Index of the selected tab, kept in sync by the listener in initViews; it is used to skip
     * reporting when a tab that is already current is selected or clicked.
     */
    public int currentTabIndex = 0;

    /**
     * Index-aligned with the tab items: tab i shows tabs.get(i).
     */
    public List<FrontCarTypesBean> tabs;

    public AllCarDataManager dataManager;

    public PreviewTopBarView(Context context) {
        this(context, null);
    }

    public PreviewTopBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated directly into this RelativeLayout, so the findViewById lookups
        // below search its children.
        LayoutInflater.from(context).inflate(R.layout.qcsc_top_bar_layout, this);
        initViews();
    }

    private void initViews() {
        //顶部视图
        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        tvDeparture = (TextView) findViewById(R.id.tv_departure);
        tvDestination = (TextView) findViewById(R.id.tv_destination);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        imgArrowRight = (ImageView) findViewById(R.id.img_arrow_right);

        //调度信息
        dispatchInfoView = (DispatchInfoView) findViewById(R.id.dispatch_info_view);

        dispatchInfoView.setTitle("");
        dispatchInfoView.setPivotY(0);

        // Posted so the widths are measured after layout; the space left beside the arrow is split
        // evenly, e.g. a 600px row with a 40px arrow gives each text a maximum of 280px.
        post(() -> {
            int width = layoutTop.getWidth() - imgArrowRight.getWidth();
            width /= 2;
            tvDeparture.setMaxWidth(width);
            tvDestination.setMaxWidth(width);
        });

        // open is still false here, so hide() runs; getHeight() is 0 at this point, so
        // onSizeChanged later reapplies the translations with real sizes.
        if (open) {
            show();
        } else {
            hide();
        }

        // Captured once, so later height changes all write to the same params object.
        dispatchLayoutParams = dispatchInfoView.getLayoutParams();
        if (dispatchLayoutParams == null) {
            // 如果未设置，使用默认布局参数（宽度match_parent，高度wrap_content）
            dispatchLayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // 宽度
                    ViewGroup.LayoutParams.WRAP_CONTENT  // 高度
            );
        }
        dispatchInfoView.setLayoutParams(dispatchLayoutParams);

        tabLayout.addOnTabSelectedListener(new TabLayout.TabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.TabItem tab) {
                currentTabIndex = tab.position;
            }

            @Override
            public void onTabUnselected(TabLayout.TabItem tab) {
            }

            @Override
            public void onTabReselected(TabLayout.TabItem tab) {
            }
        });
    }

    /**
     * Rebuilds one empty tab item per bean and then fills in the texts; the margins and click
     * reporting are applied in a post after the tab views exist.
     */
    public void setTabs(@NonNull List<FrontCarTypesBean> tabs) {

        tabLayout.removeAllTabs();
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.TabItem tab = tabLayout.newTab();
            tabLayout.addTab(tab);
        }

        this.tabs = tabs;

        postTabLayoutPadding(tabLayout, DensityUtil.dp2px(getContext(), 12.5f));

        updateTabTexts(this.tabs);
    }

    /**
     * Fills only the first min(tab count, list size) tabs and skips null items, so a shorter or
     * stale list never indexes past either collection.
     */
    public final void updateTabTexts(List<FrontCarTypesBean> mTabs) {
        if (tabLayout != null && mTabs != null) {
            int tabCount = tabLayout.getTabCount();
            for (int i = 0; i < tabCount; ++i) {
                if (mTabs.size() > i) {
                    TabLayout.TabItem tabAt = tabLayout.getTabAt(i);
                    FrontCarTypesBean frontCarTypesBean = mTabs.get(i);
                    if (tabAt != null && null != frontCarTypesBean) {
                        tabAt.setTitle(frontCarTypesBean.carTypeName);
                        tabAt.setDescription(frontCarTypesBean.carTypeDesc);

                        // 计算车辆数
                        tabAt.setCarCount(getCarCount(frontCarTypesBean));

                    }
                }
            }
        }
    }

    /**
     * Counts the available cells. A group-package cell adds one for each sub car type whose pair,
     * looked up through the data manager, is available; any other cell adds one. For example, one
     * plain available cell plus a group cell whose three sub ids include two available ones gives
     * 3. Without a data manager the count is 0.
     */
    private int getCarCount(FrontCarTypesBean frontCarTypesBean) {
        if (null == dataManager) {
            return 0;
        }
        int carCount = 0;
        if (null != frontCarTypesBean && null != frontCarTypesBean.carCellDataList) {
            for (int i = 0; i < frontCarTypesBean.carCellDataList.size(); ++i) {
                CarCellData needFilterData = frontCarTypesBean.carCellDataList.get(i);
                if (null != needFilterData && needFilterData.available) {
                    if (needFilterData.isGroupPackage() && null != needFilterData.subCarTypeIds) {
                        for (int j = 0; j < needFilterData.subCarTypeIds.size(); ++j) {
                            Integer dispatchId = needFilterData.subCarTypeIds.get(j);
                            CarCellData data = (CarCellData) dataManager.findCarPair(dispatchId).first;
                            if (null != data && data.available) {
                                carCount++;
                            }
                        }
                    } else {
                        carCount++;
                    }
                }
            }
        }

        return carCount;
    }

    public void setDeparture(String departure) {
        tvDeparture.setText(departure);
    }

    public void setDestination(String destination) {
        tvDestination.setText(destination);
    }

    /**
     * Selects a tab programmatically and reports it as a non-user selection (type 2); it does
     * nothing if the index is already current or getTabAt returns null.
     */
    public final void selectTab(final int index) {
        if (index != currentTabIndex) {
            TabLayout.TabItem tab = tabLayout.getTabAt(index);
            if (tab != null) {
                tab.select();
                reportTabEvent(index, false);
            }
        }
    }

    /**
     * The first tab whose carTypeId matches wins; nothing happens if tabs are unset or no tab
     * matches.
     */
    public final void selectTabByCarTypeId(int id) {
        if (tabs == null) {
            return;
        }

        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).carTypeId == id) {
                if (i != currentTabIndex) {
                    selectTab(i);
                }
                break;
            }
        }
    }

    /**
     * Moves both listener registrations from the old manager to the new one; passing null only
     * detaches.
     */
    public void setDataManager(AllCarDataManager dataManager) {
        if (null != this.dataManager) {
            this.dataManager.removeDispatchInfoListener(this);
            this.dataManager.removePreviewStateListener(this);
        }
        this.dataManager = dataManager;
        if (null != dispatchInfoView) {
            dispatchInfoView.setDataManager(dataManager);
        }
        if (null != this.dataManager) {
            dataManager.addDispatchInfoListener(this);
            dataManager.addPreviewStateListener(this);
        }
    }

    /**
     * Reports the tab's car-type name (empty when the index is past the list), type 1 for a user
     * click or 2 otherwise, and recommend_id, which falls back to "-999" when the manager or its
     * id is missing.
     */
    private void reportTabEvent(int index, boolean isUserClick) {
        String carType = "";
        if (tabs != null && tabs.size() > index) {
            carType = tabs.get(index).carTypeName;
        }
        int type = isUserClick ? 1 : 2;
        Map<String, Object> reportData = new HashMap<>();
        reportData.put("title", carType);
        reportData.put("type", type);
        if (null != dataManager
                && !TextUtils.isEmpty(dataManager.recommendId)) {
            reportData.put("recommend_id", dataManager.recommendId);
        } else {
            reportData.put("recommend_id", "-999");
        }
        EventReporter.report("", "", reportData);
    }

    public final void addTabSelectedListener(@NonNull TabLayout.TabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }

    @Override
    public final void onDispatchInfoChanged(DispatchInfo data) {
        // The strip is hidden when there is no main text, or when a subText exists while the price
        // component is enabled.
        if (data == null
                || TextUtils.isEmpty(data.text)
                || ((!TextUtils.isEmpty(data.subText))
                && BusinessConfig.isPriceComponentEnabled())
                ) {
            dispatchInfoView.setVisibility(View.GONE);
            return;
        }

        dispatchInfoView.setVisibility(View.VISIBLE);
        dispatchInfoView.setData(data);

        // Clears the previous run and its listeners first; otherwise show and hide listeners would
        // pile up on the shared animator and fight over the height.
        cancelAnimator();
        if (data != null && !TextUtils.isEmpty(data.text)) {

            new StringBuilder("PreviewTopBar  OnDispatchInfoChange dispatchComponentText: ")
                    .append(data.text)
                    .append("   data.priceComponentText:   ")
                    .append(data.subText);
            // When the bar is open, exposure is reported right away; when it is closed, the strip
            // is set straight to full height without animating.
            if (open) {
                if (dispatchInfoView.getVisibility() == GONE) {
                    addShowListeners();
                }
                dispatchInfoView.reportExposure();
            } else {
                dispatchLayoutParams.height = getDispatchHeight();
                dispatchInfoView.setLayoutParams(dispatchLayoutParams);
                dispatchInfoView.setVisibility(View.VISIBLE);
            }
        } else {
            if (dispatchInfoView.getVisibility() == View.VISIBLE
                    && open) {
                addHideListeners();

            } else {
                dispatchLayoutParams.height = 0;
                dispatchInfoView.setLayoutParams(dispatchLayoutParams);
                dispatchInfoView.setVisibility(View.GONE);
            }
        }

        // The animator runs on every accepted change; it changes the height only if show or hide
        // listeners were attached above.
        progressAnimator.start();
    }

    /**
     * Grows the strip from 0 to full height as progress runs; with a 78px strip, progress 0.5 sets
     * the height to 39px.
     */
    private void addShowListeners() {

        progressAnimator.addUpdateListener(animation -> {
            dispatchLayoutParams.height = (int) (getDispatchHeight() * (float) animation.getAnimatedValue());
            dispatchInfoView.setLayoutParams(dispatchLayoutParams);
        });
        progressAnimator.addListener(new SwipeHeaderView.BaseAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchLayoutParams.height = 0;
                dispatchInfoView.setLayoutParams(dispatchLayoutParams);
                dispatchInfoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchLayoutParams.height = getDispatchHeight();
                dispatchInfoView.setLayoutParams(dispatchLayoutParams);
                dispatchInfoView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Mirror of the show listeners: shrinks the strip from full height to 0 and leaves it GONE
     * when the animation ends.
     */
    private void addHideListeners() {

        progressAnimator.addUpdateListener(animation -> {
            dispatchLayoutParams.height = (int) (getDispatchHeight() * (1 - (float) animation.getAnimatedValue()));
            dispatchInfoView.setLayoutParams(dispatchLayoutParams);
        });
        progressAnimator.addListener(new SwipeHeaderView.BaseAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                dispatchLayoutParams.height = getDispatchHeight();
                dispatchInfoView.setLayoutParams(dispatchLayoutParams);
                dispatchInfoView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dispatchLayoutParams.height = 0;
                dispatchInfoView.setLayoutParams(dispatchLayoutParams);
                dispatchInfoView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Computed lazily because a Context is needed for dp-to-px; 39dp becomes 117px at density 3.
     */
    private int getDispatchHeight() {

        if (0 == dispatchHeight) {
            dispatchHeight = DensityUtil.dp2px(getContext(), 39);
        }
        return dispatchHeight;
    }

    /**
     * Maps progress to visibility. For example, at 0.5 alpha is 0.5, the bar moves up by half its
     * height, and the strip stays one strip-height up. At 0.85 alpha is 1 and the strip offset is
     * (0.15/0.3 - 1) times its height, which is half a strip up. At 1 the offsets are zero.
     */
    public void setAnimProgress(float animProgress) {
        float alpha, tranY2;
        if (animProgress < PROGRESS_THRESHOLD_START) { // 完全隐藏
            alpha = 0f;
            tranY2 = -1f;
        } else if (animProgress > PROGRESS_THRESHOLD_END) { // 完全显示
            alpha = 1f;
            tranY2 = (animProgress - PROGRESS_THRESHOLD_END) / (1 - PROGRESS_THRESHOLD_END) - 1;
        } else { // 部分显示
            alpha = (animProgress - PROGRESS_THRESHOLD_START) / (PROGRESS_THRESHOLD_END - PROGRESS_THRESHOLD_START);
            tranY2 = -1f;
        }
        setTranslationY(-getHeight() * (1 - alpha));
        layoutTop.setTranslationY(layoutTop.getHeight() * PANEL_TRANSLATE_RATIO * (1 - alpha));
        // INVISIBLE rather than GONE keeps the bar's size, which the translations and
        // onSizeChanged depend on.
        this.setVisibility(alpha > 0 ? View.VISIBLE : View.INVISIBLE);
        dispatchInfoView.setTranslationY(tranY2 * getDispatchHeight());
        // Exact comparison: any value below 1f, even a value close to it, counts as closed. Each
        // call at 1f also reports exposure again through setOpen.
        setOpen(animProgress == 1f);
        this.animProgress = animProgress;
    }

    public final void show() {
        setAnimProgress(1f);
    }

    public final void hide() {
        setAnimProgress(0);
    }

    public final boolean isOpen() {
        return open;
    }

    /**
     * Reports dispatch exposure every time it is called with true, not only on a change from
     * closed to open.
     */
    public void setOpen(boolean open) {
        this.open = open;
        if (this.open) {
            dispatchInfoView.reportExposure();
        }
    }

    /**
     * Posted so tabStrip already holds the tab views. With a single tab, that tab gets both
     * margins. The click listener reports a user click only when the tapped index differs from the
     * current one.
     */
    public final void postTabLayoutPadding(TabLayout tabLayout, int padding) {
        tabLayout.post(() -> {
            LinearLayout container = tabLayout.tabStrip;
            for (int i = 0; i < container.getChildCount(); i++) {
                // Margin on the first and last tab only; each tab reports its clicks.
                TabLayout.TabItemView tabView = (TabLayout.TabItemView) container.getChildAt(i);
                final int index = i;
                tabView.setOnClickListener(v -> {
                    if (index != currentTabIndex) {
                        reportTabEvent(index, true);
                    }
                });
                int startMgr = i == 0 ? padding : 0;
                int endMgr = i == container.getChildCount() - 1 ? padding : 0;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.leftMargin = startMgr;
                lp.rightMargin = endMgr;
                tabView.setLayoutParams(lp);
            }
        });
    }

    /**
     * Returns null when tabs are unset or the current index is outside the list.
     */
    public String getCurrentTabName() {
        if (null != tabs && currentTabIndex >= 0 && currentTabIndex < tabs.size()) {
            return tabs.get(currentTabIndex).carTypeName;
        }
        return null;
    }

    public void setBottomSwipeView(PreviewBottomSwipeLayout swipeView) {
        this.bottomSwipeLayout = swipeView;
    }

    /**
     * Tells the swipe layout how much height at the top to exclude, then reapplies the progress,
     * because the translations are multiples of the new heights.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (null != bottomSwipeLayout) {
            bottomSwipeLayout.setTopExcludeHeigth(h);
        }
        setAnimProgress(animProgress);
    }

    /**
     * Cancelling fires the attached listeners' end callbacks before they are removed, so an
     * interrupted show or hide first snaps to that animation's final height.
     */
    private void cancelAnimator() {
        if (progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }
        progressAnimator.removeAllUpdateListeners();
        progressAnimator.removeAllListeners();
    }

    /**
     * The open state itself is ignored; a state change only triggers a recount of car numbers from
     * the manager's current front car types.
     */
    @Override
    public final void onPreviewStateChanged(boolean openState) {
        if (null != dataManager) {
            updateTabTexts(dataManager.getFrontCarTypes());
        }
    }
}
