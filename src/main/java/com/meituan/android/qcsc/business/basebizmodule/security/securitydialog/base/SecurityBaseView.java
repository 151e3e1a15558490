/*
 * Base view for the security center dialog. The constructor inflates the subclass layout and binds
 * the shared loading, error, share, emergency and close controls. It then hands itself and the
 * order parameters to the presenter, starts the first load and subscribes to the refresh monitor.
 * The loading area's states are set by showLoading, showError and hideAll, and reload and
 * onRefresh re-run presenter.loadData. Clicks are routed by view id to share, emergency help or
 * close, which report events and forward to the SecurityDialogCallback. dismiss stops the
 * presenter and undoes the monitor subscription.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;

import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.basebizmodule.security.emergency.EmergencyHelpUtils;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityDialogCallback;
import com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.SecurityRefreshDataMonitor;
import com.meituan.android.qcsc.business.monitor.BabelChannel;
import com.meituan.android.qcsc.business.order.OrderCenter;
import com.meituan.android.qcsc.business.order.model.order.ApiOrderStatus;
import com.meituan.android.qcsc.business.widget.iconfont.IconFontTextView;
import com.meituan.qcs.android.app.log.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SecurityBaseView<T extends SecurityDialogContract.SecurityPresenter> implements SecurityDialogContract.SecurityView<T>, View.OnClickListener, SecurityRefreshDataMonitor.RefreshListener {

    public View loadingView;
    public ViewStub loadingStub;
    public View errorView;
    public View reloadButton;
    public View tripShareView;
    public View shareButton;
    public View callPoliceButton;
    public IconFontTextView closeButton;
    public FragmentActivity activity;
    public SecurityDialogCallback dialog;
    public View rootView;
    public SceneGuide sceneGuide;
    public String orderId;
    public T presenter;
    public String sourceTag;

    /**
     * The presenter must be non-null, since it is used here without a check. getLayoutId and
     * getLoadingLayoutId run inside this constructor, before any subclass field initializers, so
     * their overrides must not read subclass fields.
     */
    public SecurityBaseView(FragmentActivity activity, SecurityDialogCallback dialog, SceneGuide sceneGuide, String orderId, T presenter, String sourceTag) {
        this.activity = activity;
        this.dialog = dialog;
        this.sceneGuide = sceneGuide;
        this.orderId = orderId;
        this.sourceTag = sourceTag;
        this.presenter = presenter;
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        bindViews(rootView);
        // The presenter gets its view, scene guide and order id before loadData runs, so the first
        // load already has everything it needs.
        presenter.attachView(this);
        presenter.setOrderParams(sceneGuide, orderId);
        presenter.loadData();
        // This register/addListener pair is undone only in dismiss, so each constructed view needs
        // a matching dismiss call to stop receiving onRefresh.
        SecurityRefreshDataMonitor.getInstance().register(activity);
        SecurityRefreshDataMonitor.getInstance().addListener(this);
    }

    @Override
    public void dismiss() {
        if (presenter != null) {
            presenter.stop();
        }
        SecurityRefreshDataMonitor.getInstance().unregister(activity);
        SecurityRefreshDataMonitor.getInstance().removeListener(this);
    }

    @Override
    public void showError() {
        // loadingView is the container for both states and stays visible here; only its children
        // switch, hiding the inflated loading layout and showing the error layout.
        loadingView.setVisibility(View.VISIBLE);
        loadingStub.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingStub.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are compared in order, so every button must already be bound by bindViews. The trip
        // share wrapper and the share icon both lead to shareTrip.
        if (viewId == reloadButton.getId()) {
            reload();
        } else if (viewId == tripShareView.getId() || viewId == shareButton.getId()) {
            shareTrip();
        } else if (viewId == callPoliceButton.getId()) {
            callPolice();
        } else if (viewId == closeButton.getId()) {
            close();
        }
    }

    @Override
    public void bindViews(View rootView) {
        loadingView = rootView.findViewById(AppResources.IdRes2.fl_security_loading);
        loadingStub = rootView.findViewById(AppResources.IdRes2.vs_loading);
        // The stub is inflated right away with the subclass loading layout. After inflation,
        // ViewStub.setVisibility applies to the inflated layout, which is how showLoading,
        // showError and hideAll later toggle it.
        loadingStub.setLayoutResource(getLoadingLayoutId());
        loadingStub.inflate();
        errorView = rootView.findViewById(AppResources.IdRes2.rl_loading_error);
        reloadButton = rootView.findViewById(AppResources.IdRes2.btn_reload);
        reloadButton.setOnClickListener(this);
        tripShareView = rootView.findViewById(AppResources.IdRes2.tv_trip_share_wrapper);
        tripShareView.setOnClickListener(this);
        shareButton = rootView.findViewById(AppResources.IdRes2.iv_share);
        shareButton.setOnClickListener(this);
        callPoliceButton = rootView.findViewById(AppResources.IdRes2.tv_call_police);
        callPoliceButton.setOnClickListener(this);
        closeButton = rootView.findViewById(AppResources.IdRes2.iv_dialog_close);
        closeButton.setIconFontColor(getCloseIconColor());
        closeButton.setOnClickListener(this);
        Map<String, Object> labMap = new HashMap<>();
        // Any order status other than UNKNOWN marks the dialog as opened after an order was
        // submitted. This visibility event is reported once per bindViews call, so once per
        // constructed view.
        labMap.put("source", OrderCenter.getInstance().getOrderStatus() != ApiOrderStatus.UNKNOWN? "afterSubmit" : "beforeSubmit");
        BabelChannel.report("safe_center_dialog_visible", "1", labMap);
    }

    @Override
    public void hideAll() {
        loadingStub.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void reload() {
        // Makes the same state changes as showLoading, then loads again. onRefresh, by contrast,
        // reloads without switching to the loading state.
        loadingView.setVisibility(View.VISIBLE);
        loadingStub.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        presenter.loadData();
    }

    public final void shareTrip() {
        if (dialog != null) {
            String shareUrl = getShareUrl();
            // A null or empty URL from the subclass falls back to the fixed default page, and the
            // URL is then passed to the callback's onError method. With no dialog callback nothing
            // is shared, but the click below is still tracked.
            if (TextUtils.isEmpty(shareUrl)) {
                // fall back to the default trip share page
                shareUrl = "https://share.example/trip/index.html";
            }
            dialog.onError(shareUrl);
        }
        Map<String, Object> labMap = new HashMap<String, Object>();
        labMap.put("button_des", "行程分享");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "securityCenter");
        } catch (JSONException e) {
            ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView", "com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView.handleShareTrip()");
            e.printStackTrace();
        }
        labMap.put("custom", jsonObject);
        labMap.put("order_id", orderId);
        LxReporter.trackClickWithPageId(getPageName(), "b_ko7zvncw", labMap);
    }

    public final void callPolice() {
        // Reporting the emergency entry and all three tracking events happen only when an activity
        // is present.
        if (activity != null) {
            EmergencyHelpUtils.reportEnter(activity, orderId, 11);
            Map<String, Object> labMap = new HashMap<>();
            labMap.put("button_des", "紧急求助");
            labMap.put("order_id", orderId);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("source", "securityCenter");
            } catch (JSONException e) {
                ErrorLogger.Instance.logException(e, "com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView", "com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base.SecurityBaseView.handleCallPolice()");
                e.printStackTrace();
            }
            labMap.put("custom", jsonObject);
            LxReporter.trackClickWithPageId(getPageName(), "b_q4urelum", labMap);
            Map<String, Object> bbMap = new HashMap<>();
            bbMap.put("source", "securityCenter");
            BabelChannel.report("securityCenter", "1", bbMap);
        }
    }

    /**
     * Only notifies the callback through onConfirm; it does not call dismiss itself.
     */
    public final void close() {
        if (dialog != null) {
            dialog.onConfirm();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
    }
}
