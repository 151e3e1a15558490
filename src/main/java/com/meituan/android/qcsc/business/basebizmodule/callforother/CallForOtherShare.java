/*
 * Builds the share content for a trip booked for another person and shares it automatically for an
 * order. The constructor attaches an initialized banner unit, and bindOrderInfo stores the share
 * info and hands the driver and order id to the inherited setShareData. onShareDataReady and
 * onImageReady both call autoShare, which shares only once the inherited driverInfo, shareInfo and
 * imagePath are all set, then records the order id in storage under
 * "wait_driver_share_dialog_order". shouldShowShareDialog reads that same key, so an order that
 * was already auto-shared is not offered the dialog again, and stop releases the ShareManager
 * singleton after the base class stops.
 */
package com.meituan.android.qcsc.business.basebizmodule.callforother;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.reporter.QcscReporter;
import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.share.ShareInfo;
import com.meituan.android.qcsc.business.operation.unit.banner.BannerUnit;
import com.meituan.android.qcsc.business.order.model.trip.BeforeTripInfo;
import com.meituan.android.qcsc.business.ui.travel.tripshare.BaseTripShare;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class CallForOtherShare extends BaseTripShare {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set in the constructor; when a PatchProxy redirect handles construction, it stays null.
     */
    public BannerUnit bannerUnit;

    public CallForOtherShare(FragmentActivity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect for this call, accessDispatch runs instead and the
        // rest of the body is skipped; the same guard opens every non-empty method in this class.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13951622)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13951622);
            return;
        }
        BannerUnit banner = new BannerUnit();
        this.bannerUnit = banner;
        // The banner is initialized with the host activity before addUnit, so the unit is already
        // set up when it is handed to the base class.
        banner.init(activity);
        addUnit(this.bannerUnit);
    }

    @Override
    public String getShareImageName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Fixed local file name for the share image, unless a redirect supplies another.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16648307) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16648307) : "qcsc_trip_share.png";
    }

    @Override
    public void onShareClick(int shareType) {
    }

    @Override
    public String getShareImageUrl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns a fixed remote image address; nothing in this class varies it per order.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8744058) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8744058) : "https://static.example/v1/bucket/qcsshare/callforother_share_dialog.png";
    }

    @Override
    public String getShareTitle(String lpn) {
        Object[] objArr = {lpn};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5191492)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5191492);
        } else if (this.view.getActivity() == null) {
            return "";
        } else {
            return this.view.getActivity().getString(R.string.qcsc_menu_trip_share_title_call_for_other);
        }
    }

    @Override
    public String getShareContent(String carBrand, String licensePlate, String carColor, String carModel) {
        Object[] objArr = {carBrand, licensePlate, carColor, carModel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1907260)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1907260);
        }
        // Without an activity no resources can be read, so the whole content is an empty string.
        if (this.view.getActivity() == null) {
            return "";
        }
        // Each non-empty field adds its own formatted segment in the order plate, color, model,
        // and carBrand is never used. For example, plate "A1", an empty color and model "X" give
        // the plate segment, then the model segment, then the end text.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(licensePlate)) {
            Activity activity = this.view.getActivity();
            builder.append(activity.getString(R.string.qcsc_menu_trip_share_content_lpn, new Object[]{licensePlate}));
        }
        if (!TextUtils.isEmpty(carColor)) {
            Activity activity2 = this.view.getActivity();
            builder.append(activity2.getString(R.string.qcsc_menu_trip_share_content_color, new Object[]{carColor}));
        }
        if (!TextUtils.isEmpty(carModel)) {
            Activity activity3 = this.view.getActivity();
            builder.append(activity3.getString(R.string.qcsc_menu_trip_share_content_type, new Object[]{carModel}));
        }
        Activity activity4 = this.view.getActivity();
        // The closing text is appended unconditionally, so with all three fields empty the result
        // is only this string.
        builder.append(activity4.getString(R.string.qcsc_menu_trip_share_end_text));
        return builder.toString();
    }

    @Override
    public void onShareCancelled() {
    }

    /**
     * Returns true only for a call-for-other order that has a non-null base and a non-empty order
     * id, and whose id differs from the one autoShare stored; a null anywhere along that path
     * gives false.
     */
    public boolean shouldShowShareDialog(BeforeTripInfo orderInfo) {
        Object[] objArr = {orderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12993753)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12993753)).booleanValue();
        } else if (orderInfo == null || orderInfo.orderBase == null || TextUtils.isEmpty(orderInfo.orderBase.orderId) || !orderInfo.orderBase.callForOther || TextUtils.equals(CoreStorage.getMultiProcess(ApplicationSingleton.getInstance().getApplicationContext()).getString("wait_driver_share_dialog_order", ""), orderInfo.orderBase.orderId)) {
            // The dialog is shown at most once per order
            return false;
        } else {
            // Reached only when every check passes, for example when callForOther is true and the
            // order is "42" while storage holds a different id.
            return true;
        }
    }

    /**
     * Returns silently until driverInfo, shareInfo and a non-empty imagePath are all present, so
     * whichever readiness callback finds everything set is the one that actually shares.
     */
    public final void autoShare() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13437100)) {
            if (this.driverInfo != null && this.shareInfo != null && !TextUtils.isEmpty(this.imagePath)) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("order_id", this.orderId);
                params.put("source", "auto");
                // The event is reported with source "auto" and the order id before share() runs,
                // so it is sent even if share() then throws.
                QcscReporter.reportWithCid("c_19uibtt", "b_ko7zvncw", params);
                share();
                // Storing the order id after share() is what makes shouldShowShareDialog return
                // false for this order from then on.
                CoreStorage.getMultiProcess(ApplicationSingleton.getInstance().getApplicationContext()).putString("wait_driver_share_dialog_order", this.orderId);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13437100);
    }

    @Override
    public void onShareDataReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11622621)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11622621);
            return;
        }
        // Either readiness callback may arrive first; each one just retries autoShare, and its
        // guard decides whether everything needed is present.
        autoShare();
    }

    @Override
    public void onImageReady() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7893138)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7893138);
            return;
        }
        autoShare();
    }

    public void bindOrderInfo(BeforeTripInfo orderInfo, ShareInfo newShareInfo) {
        Object[] objArr = {orderInfo, newShareInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5928546)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5928546);
            return;
        }
        // The share info is replaced even when orderInfo or its base is null; in that case the
        // partner and driver data are left as they were.
        this.shareInfo = newShareInfo;
        if (orderInfo != null && orderInfo.orderBase != null) {
            setOrderPartner(orderInfo.orderPartner);
            // Uses the same page id as the event in autoShare, with an empty final argument.
            setShareData(orderInfo.orderDriver, orderInfo.orderBase.orderId, "c_19uibtt", "");
        }
    }

    @Override
    public void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 503759)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 503759);
            return;
        }
        // Base cleanup runs before the shared ShareManager instance is released.
        super.stop();
        ShareManager.getInstance().release();
    }
}
