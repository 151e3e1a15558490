/*
 * Adapts a Fragment's hosting Activity to the MainProcessView calls of the main flow. Page and tab
 * requests go to the delegate of that Activity when it implements MainProcessProvider. Without a
 * delegate, returning to default sets the home state directly. State changes navigate through
 * PageStateController on the BizHost found from the Activity, sending a preview request to home
 * while the order lacks either endpoint.
 */
package com.meituan.android.qcsc.business.mainprocess;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.qcsc.business.bizcommon.BizInterfaces;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateFactory;
import com.meituan.android.qcsc.business.model.location.GeoLatLng;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.util.IntentUtils;

public class MainProcessViewImpl implements MainProcessView {
    public Fragment fragment;
    public MainProcessProvider host;
    public Activity activity;

    /**
     * The Activity is null if the fragment is not yet attached, and host stays null unless the
     * Activity implements MainProcessProvider; with no host, openPage and openTab do nothing.
     */
    public MainProcessViewImpl(Fragment fragment) {
        this.fragment = fragment;
        activity = fragment.getActivity();
        if (activity instanceof MainProcessProvider) {
            host = (MainProcessProvider) activity;
        }
    }

    @Override
    public void openPage(int pageId) {
        // Does nothing without a host or delegate, like the check in returnToDefault.
        if (host != null && host.getMainProcessDelegate() != null) {
            host.getMainProcessDelegate().openPage(pageId);
        }
    }

    @Override
    public FragmentActivity getActivity() {
        // Fills the cached Activity on first use after construction, for a fragment that was
        // attached later.
        if (activity == null && fragment != null) {
            this.activity = fragment.getActivity();
        }
        return (FragmentActivity) activity;
    }

    @Override
    public void openTab(int tabId) {
        if (host != null && host.getMainProcessDelegate() != null) {
            this.host.getMainProcessDelegate().openTab(tabId);
        }
    }

    @Override
    public void returnToDefault() {
        if (host != null && host.getMainProcessDelegate() != null) {
            this.host.getMainProcessDelegate().returnToDefault();
        } else {
            // Falls back to the home state when there is no delegate to handle the request.
            setState(PageStateFactory.home());
        }
    }


    @Override
    public void setState(PageState state) {
        // Looks up the BizHost from host, not the activity field, and nothing is navigated when
        // the lookup yields null.
        BizHost bizHost = BizInterfaces.getBizHost((Context) host);
        if (bizHost != null) {
            GeoLatLng departure = OrderCenter.getInstance().getDepartureLoc();
            GeoLatLng destination = OrderCenter.getInstance().getDestinationLoc();
            // The == test matches only the very object preview() returns, not an equal copy.
            if (state == PageStateFactory.preview() && (departure == null || destination == null)) {
                //目标为预览页面但缺少起终点信息时,回到主页
                PageStateController.navigateTo(BizInterfaces.getBizHost((Context) host), PageStateFactory.home());
            } else {
                //正常PageState的流转
                PageStateController.navigateTo(BizInterfaces.getBizHost((Context) host), state);
            }
        }
    }

    @Override
    public BizHost getBizInterface() {
        // Goes through getActivity(), which refreshes the Activity field when it is still null.
        return BizInterfaces.getBizHost(getActivity());
    }

    @Override
    public boolean isOffline() {
        Activity activity = getActivity();
        // Offline means IntentUtils does not report the current Activity as alive.
        boolean isOffline = !IntentUtils.isActivityAlive(activity);
        return isOffline;
    }

}
