/*
 * Shows a pre-trip security panel, filled in when showInfo receives the loaded trip info. That
 * info drives a looping banner pager, a horizontal convoy list and a titled vertical column list,
 * and a page view is reported only the first time. The banner pager has wrap-around edge pages: a
 * page-change listener maps pager pages back to banners for one-time view reports and jumps off
 * edge copies when scrolling stops, while an Rx interval timer advances the pager automatically.
 * bindViews must run before showInfo, because the setup methods write into the views it finds.
 * dismiss stops the timer, and a click on the "more" view opens the column's right-button url and
 * reports the click.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.beforetrip;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityDialogCallback;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBanner;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityBeforeTripInfo;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityColumn;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityColumnItem;
import com.meituan.android.qcsc.business.model.securityCenter.beforetrip.SecurityConvoy;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.ScreenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SecurityBeforeTripDialog extends SecurityBaseView<BeforeTripContract.Presenter> implements BeforeTripContract.View2 {

    /**
     * Set to an empty value in the constructor and passed unchanged to every adapter and reporter
     * call; getPageName returns it too.
     */
    public String pageId;
    public RecyclerView functionListView;
    /**
     * Makes reportShow run only once, even when showInfo is called again after a reload.
     */
    public boolean hasLoaded = false;
    public SecurityBeforeTripInfo tripInfo;
    /**
     * Makes sure the spacing decoration is added to functionListView only once; bindViews resets
     * it.
     */
    public boolean hasDivider;
    public TextView titleView;
    public TextView moreView;
    public RecyclerView columnListView;
    public ViewPager bannerPager;
    public BannerIndicator bannerIndicator;
    /**
     * Holds the latest scroll state from the pager listener, not a page index; the timer advances
     * only while it is 0 (SCROLL_STATE_IDLE).
     */
    public int bannerPosition = 0;
    /**
     * Banner indices whose view report has already been sent, so each banner is reported at most
     * once while this set lives.
     */
    public Set<Integer> reportedBanners = new HashSet<>();
    /**
     * The auto-scroll timer, kept so cancelBannerTimer can stop it before a new one starts or on
     * dismiss.
     */
    public Subscription bannerSubscription;

    public SecurityBeforeTripDialog(FragmentActivity activity, SecurityDialogCallback callback, SceneGuide sceneGuide, String orderId, String pageName) {
        super(activity, callback, sceneGuide, orderId, new BeforeTripPresenter(), pageName);
        pageId = "";
    }

    @Override
    public void showInfo(SecurityBeforeTripInfo tripInfo) {
        // Stored first, because handleRightBtnClick and getShareUrl read it later.
        this.tripInfo = tripInfo;
        setupBanners(tripInfo.bannerList, tripInfo.bannerInterval);
        setupConvoyList(tripInfo.convoyList);
        SecurityColumn specialColumn = tripInfo.specialColumn;
        updateSpecialColumn(specialColumn);
        // Without a special column, both the header update and the column list are skipped, and
        // the previous content stays.
        if (specialColumn != null) {
            setupColumnList(specialColumn.columnList);
        }
        if (!hasLoaded) {
            reportShow();
            hasLoaded = true;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops the timer so it no longer scrolls the pager after the dialog is gone.
        cancelBannerTimer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == moreView.getId()) {
            handleRightBtnClick();
        }
    }

    public final void handleRightBtnClick() {
        // Returns silently if any link in the chain down to clickData is missing; the click report
        // is sent only when report data exists.
        if (tripInfo == null || tripInfo.specialColumn == null
                || tripInfo.specialColumn.rightBtn == null
                || tripInfo.specialColumn.rightBtn.clickData == null) {
            return;
        }
        CommonClickData commonClickData = tripInfo.specialColumn.rightBtn.clickData;
        IntentUtils.openWebUrl(activity, commonClickData.url);
        CommonReportData commonReportData = commonClickData.report;
        if (commonReportData != null) {
            LxReporter.trackClickWithPageId(pageId, commonReportData.bid, commonReportData.data);
        }
    }

    public final void setupBanners(List<SecurityBanner> list, int interval) {
        // A missing or empty list becomes one placeholder banner with an empty image url, so count
        // is 1: the indicator is hidden and no timer starts.
        if (list == null || list.isEmpty()) {
            list = new ArrayList<>();
            SecurityBanner emptyBanner = new SecurityBanner();
            emptyBanner.imageUrl = "";
            list.add(emptyBanner);
        }
        final int count = list.size();
        final SecurityBannerAdapter adapter = new SecurityBannerAdapter(activity, pageId, list);
        bannerPager.setAdapter(adapter);
        // Starts on page 1, the first real banner, because page 0 is the wrap-around copy.
        bannerPager.setCurrentItem(1, false);
        final List<SecurityBanner> banners = list;
        // The listeners bound to earlier banners, the indicator's among them, go first.
        bannerPager.clearOnPageChangeListeners();
        bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                int totalCount = adapter.getCount();
                int position = i;
                // the first and last pages are wrap-around copies of the last and first banner
                if (position == 0) {
                    position = count - 1;
                } else if (position == totalCount - 1) {
                    position = 0;
                } else {
                    position -= 1;
                }
                SecurityBanner securityBanner = banners.get(position);
                if (securityBanner != null && securityBanner.viewReport != null
                        && !reportedBanners.contains(position)) {
                    reportedBanners.add(position);
                    LxReporter.trackView(pageId, securityBanner.viewReport.bid, securityBanner.viewReport.data);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Shared with the timer, so auto-scroll pauses while the user drags or a scroll is
                // settling.
                bannerPosition = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // Once scrolling stops on an edge copy, jumps to the matching real page
                    // without animation. With 3 banners, page 0 goes to 3 and page 4 goes to 1, so
                    // swiping keeps looping.
                    if (bannerPager.getCurrentItem() == 0) {
                        bannerPager.setCurrentItem(count, false);
                    } else if (bannerPager.getCurrentItem() == count + 1) {
                        bannerPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        // Only more than one banner gets the indicator and the auto-scroll timer.
        if (count > 1) {
            bannerIndicator.setVisibility(View.VISIBLE);
            bannerIndicator.bind(bannerPager, adapter);
            //启动轮播图片
            long period = interval == 0 ? 5000 : interval;
            // The old timer is cancelled first, so calling showInfo again does not stack several
            // timers.
            cancelBannerTimer();
            // Ticks are produced on the computation scheduler and delivered on the main thread,
            // where the pager can be changed.
            bannerSubscription = Observable.interval(period, period, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Long aLong) {
                            if (bannerPosition == 0) {
                                // With 3 banners, page 3 gives 3 % 4 + 1 = 4, the wrap copy, which
                                // the idle handler then resets to 1; page 4 gives 4 % 4 + 1 = 1.
                                int toItem = bannerPager.getCurrentItem() % (count + 1) + 1;
                                bannerPager.setCurrentItem(toItem, true);
                            }
                        }
                    });
        } else {
            bannerIndicator.setVisibility(View.GONE);
        }
    }

    public final void updateSpecialColumn(SecurityColumn securityColumn) {
        if (securityColumn == null) {
            return;
        }
        // Title and button text are changed only when present, so views without data keep whatever
        // they showed before.
        if (securityColumn.title != null) {
            titleView.setText(securityColumn.title.text);
            titleView.setTextColor(ColorUtils2.parseColor(securityColumn.title.color));
        }
        if (securityColumn.rightBtn != null) {
            if (securityColumn.rightBtn.value != null) {
                moreView.setText(securityColumn.rightBtn.value.text);
                moreView.setTextColor(ColorUtils2.parseColor(securityColumn.rightBtn.value.color));
            }
        }
    }

    public final void setupColumnList(List<SecurityColumnItem> list) {
        // An empty list leaves the current adapter and rows in place.
        if (list == null || list.isEmpty()) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        columnListView.setLayoutManager(linearLayoutManager);
        SecurityColumnAdapter securityColumnAdapter = new SecurityColumnAdapter(activity, pageId, list);
        columnListView.setAdapter(securityColumnAdapter);
        securityColumnAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindViews(View rootView) {
        super.bindViews(rootView);
        bannerPager = rootView.findViewById(AppResources.IdRes2.vp_security_banner);
        float screenWidth = ScreenChangeNotifier.getInstance().getWidthPx();
        ViewGroup.LayoutParams layoutParams = bannerPager.getLayoutParams();
        // Keeps the banner at a 750:294 ratio of the screen width; for example, 1080 px wide gives
        // 1080 / 750 * 294 = 423.36, stored as 423 px.
        layoutParams.height = (int) ((float) screenWidth / 750 * 294);
        bannerPager.setLayoutParams(layoutParams);
        bannerIndicator = rootView.findViewById(AppResources.IdRes2.cpi_indicator);
        functionListView = rootView.findViewById(AppResources.IdRes2.rv_function_list);
        // Reset along with the freshly found list, so the next setupConvoyList adds the spacing
        // decoration again.
        hasDivider = false;
        titleView = rootView.findViewById(AppResources.IdRes2.tv_security_column);
        moreView = rootView.findViewById(AppResources.IdRes2.tv_security_column_more);
        // Routes clicks to this class's onClick, which matches on moreView's id.
        moreView.setOnClickListener(this);
        columnListView = rootView.findViewById(AppResources.IdRes2.rv_security_column_list);
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.qcsc_layout_security_before_trip;
    }

    @Override
    public int getLoadingLayoutId() {
        return AppResources.LayoutRes2.qcsc_layout_security_before_trip_loading;
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public int getCloseIconColor() {
        return Color.WHITE;
    }

    @Override
    public String getPageName() {
        // Uses pageId as the page name, the same id that the reports carry.
        return pageId;
    }

    @Override
    public void reload() {
        // After the base reload step, asks the presenter to fetch the data again.
        super.reload();
        presenter.loadData();
    }

    @Override
    public String getShareUrl() {
        if (tripInfo != null) {
            // Returns null until showInfo has stored trip info.
            return tripInfo.tripShareUrlMT;
        }
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public final void setupConvoyList(List<SecurityConvoy> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        functionListView.setLayoutManager(linearLayoutManager);
        // Decorations add up on each addItemDecoration call, so only the first list adds one,
        // built with 9 dp spacing and that first list's size.
        if (!hasDivider) {
            int distance = ScreenUtils.dp2px(activity, 9);
            TransparentDivider divider = new TransparentDivider(distance, list.size(), true, true, LinearLayout.HORIZONTAL);
            functionListView.addItemDecoration(divider);
            hasDivider = true;
        }
        ConvoyAdapter convoyAdapter = new ConvoyAdapter(activity, pageId, list);
        functionListView.setAdapter(convoyAdapter);
        convoyAdapter.notifyDataSetChanged();
    }

    /**
     * Registers the page info before sending the page view, with the order id at top level and the
     * page source nested under "custom".
     */
    public final void reportShow() {
        LxReporter.addPageInfo(this, pageId);
        Map<String, Object> valueMap = new HashMap<>();
        Map<String, Object> customMap = new HashMap<>();
        valueMap.put("order_id", orderId);
        customMap.put("page_source", sceneGuide.getPageSource());
        valueMap.put("custom", customMap);
        LxReporter.trackPageView(this, pageId, valueMap);
    }

    public final void cancelBannerTimer() {
        // Unsubscribes only a timer that exists and is still running.
        if (bannerSubscription != null && !bannerSubscription.isUnsubscribed()) {
            bannerSubscription.unsubscribe();
        }
    }
}
