/*
 * Acts as both the trip-share presenter and its own view: the constructor attaches the object to
 * itself, so the inherited share code reaches the activity and the view callbacks through this
 * same object. share copies the share info, partner and share data from a TripInfo and then starts
 * the inherited share. The title and description hooks build their text from the activity's string
 * resources, and both return an empty string when the activity is null.
 */
package com.meituan.android.qcsc.business.basebizmodule.callforother;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.model.share.ShareInfo;
import com.meituan.android.qcsc.business.order.model.trip.TripInfo;
import com.meituan.android.qcsc.business.ui.travel.tripshare.BaseShareTripPresenter;
import com.meituan.android.qcsc.business.ui.travel.tripshare.TripShareContract;

/**
 * Shares the trip of an order placed for another passenger on the share panel: the trip share of
 * {@link BaseShareTripPresenter} with the trip's driver and partner and the given share info.
 */
public class CallForOtherHelper extends BaseShareTripPresenter<TripShareContract.TripShareView>
        implements TripShareContract.TripShareView {

    public final FragmentActivity activity;

    public CallForOtherHelper(FragmentActivity activity) {
        this.activity = activity;
        // Attaches before any share call can run, because the build methods below reach the
        // activity through view.
        attachView(this);
    }

    @Override
    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * The share info (link, mini program) is set first, so no share info is fetched for the order.
     */
    public void share(TripInfo tripInfo, ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        setOrderPartner(tripInfo.partner);
        // A null baseInfo passes a null order id instead of failing; the last two arguments are
        // passed as empty strings.
        setShareData(tripInfo.driverInfo, tripInfo.baseInfo != null ? tripInfo.baseInfo.orderId : null, "", "");
        share();
    }

    @Override
    public String buildShareTitle(String partnerName) {
        // With no activity there are no resources to format the title from, so the empty string is
        // returned.
        if (view.getActivity() == null) {
            return "";
        }
        return view.getActivity().getString(R.string.qcsc_menu_trip_share_title, partnerName);
    }

    @Override
    public String buildShareDescription(String partnerName, String licensePlate, String carColor, String carType) {
        if (view.getActivity() == null) {
            return "";
        }
        // Each part that is present is appended in the order plate, colour, type, with no
        // separator added here; for example, a plate and a type with no colour give the plate text
        // followed directly by the type text.
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(licensePlate)) {
            builder.append(view.getActivity().getString(R.string.qcsc_menu_trip_share_content_lpn, licensePlate));
        }
        if (!TextUtils.isEmpty(carColor)) {
            builder.append(view.getActivity().getString(R.string.qcsc_menu_trip_share_content_color, carColor));
        }
        if (!TextUtils.isEmpty(carType)) {
            builder.append(view.getActivity().getString(R.string.qcsc_menu_trip_share_content_type, carType));
        }
        return builder.toString();
    }

    @Override
    public String getShareImageAssetName() {
        return "qcsc_trip_share.png";
    }

    /**
     * Left empty, so the call does nothing in this helper.
     */
    @Override
    public void f(int status) {
    }

    /**
     * Closing the share panel needs no handling here.
     */
    @Override
    public void onShareDismissed() {
    }
}
