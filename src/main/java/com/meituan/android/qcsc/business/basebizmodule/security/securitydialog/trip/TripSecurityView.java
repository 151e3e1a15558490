/*
 * Renders the trip security dialog: a colored header with an optional looping scan animation, a
 * vertical list of security check steps and a customer service entry. The presenter created in the
 * constructor loads data and calls showTripInfo. That method stores the result in tripInfo and
 * then updates the service entry, binds the header and builds the step list, in that order.
 * setupStepList reads tripInfo, so the store must come first. The service click and the share URL
 * also read tripInfo, and the page view is reported only on the first successful bind.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.trip;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityDialogCallback;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonClickData;
import com.meituan.android.qcsc.business.model.securityCenter.common.CommonReportData;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityStepInfo;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityTripHeader;
import com.meituan.android.qcsc.business.model.securityCenter.trip.SecurityTripInfo;
import com.meituan.android.qcsc.business.util.ColorUtils2;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.util.ScreenUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripSecurityView extends SecurityBaseView<TripSecurityContract.Presenter> implements TripSecurityContract.View2 {
    /**
     * When an installed redirect supports a method, PatchProxy runs it in place of that method's
     * body; every method below that starts with this check follows the same rule.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public RecyclerView checkList;
    public View connectServiceWrapper;
    /**
     * Used as the page identifier for reporting and as the page name, and passed to the step list
     * adapter.
     */
    public String pageSource;
    public ImageView scanningIcon;
    public View serviceIcon;
    public TextView titleText;
    public ImageView titleIcon;
    public View titleBackground;

    /**
     * Last trip info shown; null until the first successful load.
     */
    public SecurityTripInfo tripInfo;
    /**
     * Set after the first page view report and never reset in this class, so later reloads skip
     * the report.
     */
    public boolean headerInitialized;

    public TripSecurityView(FragmentActivity fragmentActivity, SecurityDialogCallback securityDialogCallback, SceneGuide sceneGuide, String str, String str2) {
        // A fresh presenter is created for each view and handed to the base class along with the
        // other arguments.
        super(fragmentActivity, securityDialogCallback, sceneGuide, str, new TripSecurityPresenter(), str2);
        Object[] objArr = {fragmentActivity, securityDialogCallback, sceneGuide, str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 989651)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 989651);
            return;
        }
        this.pageSource = "";
        this.headerInitialized = false;
    }

    @Override
    public void bindViews(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7082322)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7082322);
            return;
        }
        super.bindViews(view);
        this.connectServiceWrapper = view.findViewById(AppResources.IdRes2.tv_connect_customer_service_wrapper);
        // Hidden until trip info provides a customer service URL.
        this.connectServiceWrapper.setVisibility(View.GONE);
        // Both service views send their clicks to onClick in this class.
        this.connectServiceWrapper.setOnClickListener(this);
        this.serviceIcon = view.findViewById(AppResources.IdRes2.iv_service);
        this.serviceIcon.setOnClickListener(this);
        this.titleBackground = view.findViewById(AppResources.IdRes2.v_title_bg);
        this.scanningIcon = (ImageView) view.findViewById(AppResources.IdRes2.iv_title_scanning);
        this.titleIcon = (ImageView) view.findViewById(AppResources.IdRes2.iv_title_ic);
        this.titleText = (TextView) view.findViewById(AppResources.IdRes2.iv_title_text);
        this.checkList = (RecyclerView) view.findViewById(AppResources.IdRes2.rv_security_check_list);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public String getShareUrl() {
        SecurityTripInfo securityTripInfo = this.tripInfo;
        // Before any data loads there is no share URL, so null is returned.
        if (securityTripInfo != null) {
            return securityTripInfo.tripShareUrlMT;
        }
        return null;
    }

    @Override
    public void showTripInfo(SecurityTripInfo securityTripInfo) {
        Object[] objArr = {securityTripInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2453814)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2453814);
            return;
        }
        // A null result leaves the earlier content and tripInfo untouched.
        if (securityTripInfo == null) {
            return;
        }
        // Stored first because setupStepList and the click handler read this field rather than the
        // argument.
        this.tripInfo = securityTripInfo;
        updateServiceVisibility(securityTripInfo);
        bindHeader(securityTripInfo.header);
        setupStepList(securityTripInfo.stepList);
        // the page view is reported only once
        if (!headerInitialized) {
            reportPageView();
            headerInitialized = true;
        }
    }

    public final void setupStepList(List<SecurityStepInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4510164)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4510164);
        } else if (list != null && !list.isEmpty()) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            this.checkList.setLayoutManager(linearLayoutManager);
            // Steps start collapsed unless the header carries one of the three known animation
            // statuses. For example, "warning" gives false, while a missing header or an unknown
            // status gives true.
            boolean collapseByDefault = true;
            SecurityTripInfo securityTripInfo = this.tripInfo;
            if (securityTripInfo == null || securityTripInfo.header == null) {
                collapseByDefault = true;
            } else if (isKnownStatus(this.tripInfo.header.animationStatus)) {
                collapseByDefault = false;
            }
            // A new adapter is built on every call, replacing any previous one.
            SecurityCheckListAdapter securityCheckListAdapter = new SecurityCheckListAdapter(this.pageSource, this.activity, this.sceneGuide, list, collapseByDefault);
            this.checkList.setAdapter(securityCheckListAdapter);
            securityCheckListAdapter.notifyDataSetChanged();
            // Scrolls so the active step sits 30dp below the top of the list; with no active step,
            // the list starts at the first item.
            linearLayoutManager.scrollToPositionWithOffset(findActiveStepIndex(list), ScreenUtils.dp2px(this.activity, 30.0f));
        }
    }

    public final int findActiveStepIndex(List<SecurityStepInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1340950)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1340950);
        }
        // Returns the first active step, so for steps [inactive, active, active] the result is 1;
        // when none is active it returns 0. The list must be non-null, and setupStepList only
        // calls this with a non-empty list.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isActive) {
                return i;
            }
        }
        return 0;
    }

    //检测动画状态
    public final boolean isKnownStatus(String animationStatus) {
        Object[] objArr = {animationStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only "success", "error" and "warning" count. TextUtils.equals returns false for a null
        // status, so a missing status is treated as unknown.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12948730) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12948730)).booleanValue() : TextUtils.equals(animationStatus, "success") || TextUtils.equals(animationStatus, "error") || TextUtils.equals(animationStatus, "warning");
    }

    public final void bindHeader(SecurityTripHeader securityTripHeader) {
        Object[] objArr = {securityTripHeader};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4154779)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4154779);
        } else if (securityTripHeader == null) {
        } else {
            // With a header present, the icon is loaded into titleIcon and the title text and
            // color come from the header; a null header leaves the previous header views as they
            // were.
            Picasso.F2(this.activity).g1(securityTripHeader.icon).U(this.titleIcon);
            this.titleText.setText(securityTripHeader.title);
            this.titleText.setTextColor(ColorUtils2.parseColor(securityTripHeader.color));
            // The background is a top-to-bottom gradient whose first color is the header's
            // background color.
            int[] iArr = {ColorUtils2.parseColor(securityTripHeader.backgroundColor), ColorUtils2.parseColor("")};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, iArr);
            // Shape 0 is GradientDrawable.RECTANGLE.
            gradientDrawable.setShape(0);
            float dp2px = (float) ScreenUtils.dp2px(this.activity, 15.0f);
            // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so
            // only the two top corners are rounded, by 15dp.
            gradientDrawable.setCornerRadii(new float[]{dp2px, dp2px, dp2px, dp2px, 0.0f, 0.0f, 0.0f, 0.0f});
            this.titleBackground.setBackground(gradientDrawable);
            // The scan image and animation appear only for a known status, which also means
            // getAnimationImage always receives a non-null string.
            if (isKnownStatus(securityTripHeader.animationStatus)) {
                Picasso.F2(this.activity).i1(getAnimationImage(securityTripHeader.animationStatus)).U(this.scanningIcon);
                this.scanningIcon.setVisibility(View.VISIBLE);
                int dp2px2 = ScreenUtils.dp2px(this.activity, 175.0f);
                int dp2px3 = -ScreenUtils.dp2px(this.activity, 78.0f);
                // The icon moves from 78dp above its laid-out position to 175dp below it while
                // fading from full to half to zero opacity, and it stays invisible for the last
                // part of each cycle.
                ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this.scanningIcon, "translationY", new float[]{(float) dp2px3, (float) dp2px2});
                ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this.scanningIcon, "alpha", new float[]{1.0f, 0.5f, 0.0f, 0.0f});
                // A repeat count of -1 is ValueAnimator.INFINITE, so both animators loop; the
                // set's 3000ms duration is applied to each, giving a three-second cycle.
                ofFloat.setRepeatCount(-1);
                ofFloat.setInterpolator(new LinearInterpolator());
                ofFloat2.setRepeatCount(-1);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ofFloat, ofFloat2);
                animatorSet.setDuration(3000L);
                animatorSet.start();
            }
        }
    }

    public final String getAnimationImage(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14979809)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14979809);
        }
        int statusIndex = -1;
        // The hash comparisons only pick a branch; equals decides the match, and statusIndex stays
        // -1 when nothing matches.
        int hashCode = str.hashCode();
        if (hashCode == -1867169789) {
            if (str.equals("success")) {
                statusIndex = 2;
            }
        } else if (hashCode != 96784904) {
            if (hashCode == 1124446108 && str.equals("warning")) {
                statusIndex = 1;
            }
        } else {
            if (str.equals("error")) {
                statusIndex = 0;
            }
        }
        // Index 0 maps to the error image and 1 to the warning image. Every other value, including
        // 2 and the unmatched -1, maps to the success image.
        return statusIndex != 0 ? statusIndex != 1 ? "qcsc_security_scanning_anima_success.png" : "qcsc_security_scanning_anima_warning.png" : "qcsc_security_scanning_anima_error.png";
    }

    public final void reportPageView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3043621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3043621);
            return;
        }
        // Registers the page before tracking it; the payload is order_id set to orderId plus a
        // custom map holding the scene guide's page_source.
        LxReporter.addPageInfo(this, this.pageSource);
        Map<String, Object> hashMap = new HashMap<>();
        Map<String, Object> hashMap2 = new HashMap<>();
        hashMap.put("order_id", this.orderId);
        hashMap2.put("page_source", this.sceneGuide.getPageSource());
        hashMap.put("custom", hashMap2);
        LxReporter.trackPageView(this, this.pageSource, hashMap);
    }

    @Override
    public void onClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5318838)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5318838);
            return;
        }
        // The base class handles its own views first; either service view then opens customer
        // service.
        super.onClick(view);
        int id = view.getId();
        if (id == this.connectServiceWrapper.getId() || id == this.serviceIcon.getId()) {
            openCustomerService();
        }
    }

    public final void updateServiceVisibility(SecurityTripInfo securityTripInfo) {
        Object[] objArr = {securityTripInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8663999)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8663999);
        } else if (securityTripInfo == null || securityTripInfo.manualCustomerServiceClickData == null || TextUtils.isEmpty(securityTripInfo.manualCustomerServiceClickData.url)) {
            this.connectServiceWrapper.setVisibility(View.GONE);
        } else {
            this.connectServiceWrapper.setVisibility(View.VISIBLE);
        }
    }

    public final void openCustomerService() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14341927)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14341927);
            return;
        }
        // serviceIcon stays clickable while the entry is hidden, so this re-checks tripInfo, the
        // click data and its URL. The click is reported only after the URL is handed to
        // openWebUrl, and only when report data exists.
        SecurityTripInfo securityTripInfo = this.tripInfo;
        if (securityTripInfo != null) {
            CommonClickData commonClickData = securityTripInfo.manualCustomerServiceClickData;
            if (commonClickData != null && !TextUtils.isEmpty(commonClickData.url)) {
                IntentUtils.openWebUrl(this.activity, commonClickData.url);
                CommonReportData commonReportData = commonClickData.report;
                if (commonReportData != null) {
                    LxReporter.trackClickWithPageId(this.pageSource, commonReportData.bid, commonReportData.data);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutRes2.qcsc_layout_security_trip;
    }

    @Override
    public int getLoadingLayoutId() {
        return AppResources.LayoutRes2.qcsc_layout_security_trip_loading;
    }

    @Override
    public int getCloseIconColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11373894) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11373894)).intValue() : -16777216;
    }

    @Override
    public String getPageName() {
        // The page name is the same pageSource used for reporting.
        return this.pageSource;
    }

    @Override
    public View getView() {
        // rootView is inherited from the base class.
        return this.rootView;
    }
}
