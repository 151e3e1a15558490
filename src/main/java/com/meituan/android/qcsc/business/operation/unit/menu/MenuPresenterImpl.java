/*
 * Shows a single operation entry in the menu tab and reports its show and click events. init wires
 * the click handler, hides the view, and registers the location listener either at once or after a
 * login event. Each location callback with a valid last location calls fetchOperation2, which
 * cancels any earlier request and either shows the first returned operation with non-empty text or
 * hides the view. Show reports are coordinated between onVisibleChange and showOperation through
 * needReportAgain and whether a request is still running. stop cancels both subscriptions and
 * removes the location listener.
 */
package com.meituan.android.qcsc.business.operation.unit.menu;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationRequestCombiner;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.LocationListener2;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.Operation;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.DebouncedClickListener;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.MapBoundsUtils;
import com.meituan.android.qcsc.basesdk.reporter.LxReporter;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.util.QcscLogger;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuPresenterImpl implements MenuContract.MenuPresenter {

    /**
     * Static redirect that PatchProxy checks at the start of each method; when it reports support,
     * accessDispatch handles the call and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Stays null until attachView is called; every use is null-checked, so view calls made before
     * attachView do nothing.
     */
    public MenuContract.MenuView view;
    /**
     * The click handler casts this to Activity, so it must be an Activity for a click to open the
     * link.
     */
    public Context context;
    /**
     * Holds the first entry of the last non-empty fetch. An empty result or an error only hides
     * the view and leaves this value in place, so click and show reports still use it.
     */
    public Operation operation;

    /**
     * 是否有效未在界面上显示的，接收LocationSDK的回调，需要重新上报点位
     */
    public boolean needReportAgain = false;

    /**
     * 菜单tab是否可见：true可见，需要进行点位上报。false不可见
     */
    public boolean visible;

    /**
     * If this is non-null and not yet unsubscribed, a fetch is still running, and onVisibleChange
     * then defers reporting to showOperation.
     */
    public Subscription operationSubscription;

    public Subscription loginSubscription;

    public MenuPresenterImpl(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 13805256)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 13805256);
            return;
        }

        this.context = context;
    }

    @Override
    public void onVisibleChange(boolean isVisible) {

        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10247795)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 10247795);
            return;
        }

        this.visible = isVisible;
        //正在请求接口，需要等接口请求完毕后判断，是否进行点位上报
        if (operationSubscription != null && !operationSubscription.isUnsubscribed()) {
            QcscLogger.log("onVisibleChange isUnsubscribed");
            // showOperation reports once the response arrives, but only if it shows the operation
            // and the tab is still visible then.
            needReportAgain = true;
            return;
        }

        // No request in flight: report now and keep the pending flag only when no operation is
        // loaded yet, so showOperation will not report the same show twice.
        needReportAgain = operation == null;
        // Example: the tab becomes visible before any fetch has finished, so operation is null and
        // reportAdShow sends nothing, but the flag stays true. The first later showOperation then
        // reports once.
        if (visible) {
            reportAdShow();
        }

    }


    /**
     * Requests operations for the user's current position. The work runs on the io scheduler and
     * results come back on the main thread, so view calls in the callbacks run on the UI thread.
     */
    public final void fetchOperation2() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5449901)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5449901);
            return;
        }

        // Cancelling the earlier request keeps only the latest location's response, so an older
        // reply cannot overwrite operation or the title.
        if (operationSubscription != null) {
            operationSubscription.unsubscribe();
        }

        final Context applicationContext = ContextSingleton.getContext().getApplicationContext();
        operationSubscription = ApiManager.getInstance().getApi(IOperationService.class).fetchOperation(39, 2,
                com.meituan.android.qcsc.business.basebizmodule.commonconstant.PrimaryTypeConstant.UNKNOWN.getValue(),
                com.meituan.android.qcsc.business.basebizmodule.commonconstant.SecondaryTypeConstant.UNKNOWN.getValue(),
                ChannelUtils.getVisitChannel(applicationContext), null, ComUserPosition.getInstance().getPositionJson().toString()).
                subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new SubscriberAdapter<List<Operation>>() {
                    @Override
                    public void onSuccess(List<Operation> operations) {
                        // Only index 0 is used, and any further entries are ignored.
                        if (operations != null && operations.size() > 0) {
                            operation = operations.get(0);
                            // When no view is attached, operation is still stored but nothing is
                            // shown, and needReportAgain is not cleared.
                            if (view != null) {
                                if (operation != null && !TextUtils.isEmpty(operation.showText)) {
                                    view.setTitle(operation.showText);
                                    showOperation();
                                } else {
                                    hideOperation();
                                }
                            }
                        } else {
                            hideOperation();
                        }
                    }

                    @Override
                    public void onApiError(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
                        // An error hides the entry but keeps the earlier operation and the current
                        // needReportAgain value.
                        hideOperation();
                    }
                });

    }


    public void showOperation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10247315)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10247315);
            return;
        }

        // The isShown check stops each refetch from re-showing and re-logging. The report below
        // does not depend on it.
        if (view != null && !view.isShown()) {
            view.show();
            QcscLogger.log("showOperation mIsVisible:" + visible + " mNeedReportAgain:" + needReportAgain);
        }
        // Reports only when visibility changed during the request or before any operation was
        // loaded.
        if (visible && needReportAgain) {
            reportAdShow();
        }

        // Example: the tab is visible and a fetch is running, so the flag is true. The response
        // reports once and clears the flag, and a later refetch does not report again until
        // onVisibleChange sets the flag.
        needReportAgain = false;
    }


    @Override
    public void init() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8588316)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8588316);
            return;
        }

        if (view != null) {
            // Clicks go through DebouncedClickListener so they reach this handler debounced.
            view.setClickListener(new DebouncedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A click opens the link only if the activity is alive, an operation is loaded
                    // and skipUrl is non-empty; the click is reported after the link opens.
                    if (context != null && IntentUtils.isActivityAlive((Activity) context) && operation != null && !TextUtils.isEmpty(operation.skipUrl)) {

                        IntentUtils.openWebUrlWithCommonParam(context, operation.skipUrl);

                        reportAdClick();
                    }
                }
            }));
        }

        // The entry stays hidden until a fetch returns an operation with text.
        hideOperation();

        // A repeated init cancels the earlier login wait, so only one login subscription is active
        // at a time.
        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }

        // A null context skips this branch and registers the listener at once. If the user is
        // logged out, only a login-type event registers it, and other event types are ignored.
        if (context != null && !UserCenter.getInstance(context).isLogin()) {

            loginSubscription = UserCenter.getInstance(context)
                    .loginEventObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberAdapter<UserCenter.LoginEvent>() {
                        @Override
                        public void onSuccess(final UserCenter.LoginEvent loginEvent) {

                            if (loginEvent != null && loginEvent.type == UserCenter.LoginEventType.login) {
                                registerLocationListener();
                            }

                        }

                        // Errors on the login stream are ignored, which leaves the location
                        // listener unregistered.
                        @Override
                        public void onApiError(com.meituan.android.qcsc.network.converter.QcsNetworkException error) {
                        }
                    });

        } else {
            registerLocationListener();
        }


    }

    @Override
    public void stop() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12782901)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12782901);
            return;
        }

        // stop does not hide the view or reset operation, visible or needReportAgain.
        if (operationSubscription != null) {
            operationSubscription.unsubscribe();
        }

        if (loginSubscription != null) {
            loginSubscription.unsubscribe();
        }

        if (locationListener != null) {
            LocationRequestCombiner.getInstance().removeListener(locationListener);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }


    public void hideOperation() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5551299)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5551299);
            return;
        }

        if (view != null) {
            view.hide();
        }
    }

    public final void reportAdClick() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8573810)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8573810);
            return;
        }

        // Nothing is sent when operation is null or operationId is zero or negative.
        if (operation != null && operation.operationId > 0) {
            final Map<String, Object> topMsgValMap = new HashMap<>();
            topMsgValMap.put("ad_id", operation.operationId);
            LxReporter.trackClickWithPageId("c_suu3h1so", "b_v2jroj82", topMsgValMap);
        }
    }

    public final void reportAdShow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16525191)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16525191);
            return;
        }

        // Same guard as the click report, so a show event needs a loaded operation with a positive
        // id.
        if (operation != null && operation.operationId > 0) {
            final Map<String, Object> topMsgValMap = new HashMap<>();
            topMsgValMap.put("ad_id", operation.operationId);
            LxReporter.trackViewWithCid(null, "b_ai5o23gk", topMsgValMap, "c_suu3h1so");
        }
    }

    @Override
    public void attachView(MenuContract.MenuView view) {
        this.view = view;
    }

    @Override
    public boolean isVisible() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 354182)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 354182);
        }

        // Reports whether the view is shown, not the visible field set by onVisibleChange.
        return view != null ? view.isShown() : false;
    }

    /**
     * Ignores the qcsLocation it is passed and checks the engine's last location instead. Each
     * callback that passes the check starts a new fetch.
     */
    public LocationListener2 locationListener = new LocationListener2() {
        @Override
        public void onLocation(@NonNull QcsLocation qcsLocation) {
            // 仅在定位有效时拉取运营位
            if (MapBoundsUtils.isValidLocation(LocationEngine.getSdk().getLastLocation())) {

                fetchOperation2();
            }
        }
    };

    public final void registerLocationListener() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7964590)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7964590);
            return;
        }

        // Hands the listener to the shared LocationRequestCombiner; stop removes it from there.
        LocationRequestCombiner.getInstance().requestLocation(locationListener);
    }
}
