/*
 * Drives a banner template whose buttons open a web page, start a share through TripShareBanner,
 * or call EmergencyHelpUtils.reportEnter. init, inherited from BaseDlNativeView, must run first to
 * set context and pageId. start then creates a BannerActivityHolder and a TripShareBanner, links
 * them, and feeds in the current order ID, the stored driver info and the order partner.
 * handleClick reads the clicked button's JSON and routes it, and onDestroy stops the banner
 * presenter.
 */
package com.meituan.android.qcsc.business.operation.templates.dlnativeview;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.model.order.OrderPartner;
import com.meituan.android.qcsc.business.operation.model.BannerGuideModel;
import com.meituan.android.qcsc.business.operation.unit.banner.BannerActivityHolder;
import com.meituan.android.qcsc.business.operation.unit.banner.TripShareBanner;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.transaction.driverinfo.repo.DriverInfoStore;
import com.meituan.android.qcsc.business.transaction.model.OrderDriverInfo;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BannerDlNativeView extends BaseDlNativeView implements DlNativeView {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both fields stay null until start runs, which is why handleClick and onDestroy check
     * bannerPresenter first.
     */
    public TripShareBanner bannerPresenter;
    public BannerActivityHolder bannerView;

    @Override
    public boolean handleClick(View view, String json) {
        if (PatchProxy.isSupport(new Object[]{view, json}, this, changeQuickRedirect, 10421697)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{view, json}, this, changeQuickRedirect, 10421697);
        }
        // False comes back only when parsing gives null. Any parsed button returns true, even if
        // its functionCode matches neither branch and nothing happens.
        BannerGuideModel.ButtonData defaultButtonData = OperationUtils.parseJsonToClass(json, BannerGuideModel.ButtonData.class);
        if (defaultButtonData != null) {
            // A non-empty url overrides functionCode. For example, a button with an empty url and
            // functionCode "1" starts the share, while one with a url only opens that page.
            if (TextUtils.isEmpty(defaultButtonData.url)) {
                if ("1".equals(defaultButtonData.functionCode)) {
                    if (bannerPresenter != null) {
                        bannerPresenter.performShare();
                    }
                } else if ("2".equals(defaultButtonData.functionCode)) {
                    String orderId = OrderCenter.getInstance().getCurrentOrderId();
                    EmergencyHelpUtils.reportEnter(context, orderId, 13);
                }
            } else {
                IntentUtils.openWebUrl(context, defaultButtonData.url);
            }
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15222447)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15222447);
            return;
        }
        bannerView = new BannerActivityHolder();
        // context must be a FragmentActivity, or this cast throws ClassCastException.
        bannerView.setActivity((FragmentActivity) context);
        bannerPresenter = new TripShareBanner();
        bannerPresenter.attachView(bannerView);
        String orderId = OrderCenter.getInstance().getCurrentOrderId();
        OrderDriverInfo driverInfo = DriverInfoStore.getInstance().getDriverInfo();
        // The order ID and driver info are read once, at the moment start runs.
        bannerPresenter.setShareData(driverInfo, orderId, pageId, "");

        OrderPartner orderPartner = OrderCenter.getInstance().getOrderPartner();
        bannerPresenter.setOrderPartner(orderPartner);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13263413)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13263413);
            return;
        }
        if (bannerPresenter != null) {
            bannerPresenter.stop();
        }
    }
}
