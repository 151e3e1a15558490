/*
 * Shows one operation text link for the car-hailing home screen inside a FrameLayout and keeps it
 * in step with location and login changes. start() subscribes to location updates and login
 * events. Every location emission triggers loadOperationData, whose network response is filtered
 * by hasValidPlaces and then either rendered by showOperationTextLink or hidden. A logout hides
 * the link and, like a login, resubscribes to location so the data is fetched again. Three
 * Subscription fields hold the live streams, each replaced rather than stacked, and release()
 * cancels them all.
 */
package com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationManager;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.monitor.OperationMonitor;
import com.meituan.android.qcsc.business.network.api.IOperationService;
import com.meituan.android.qcsc.business.operation.model.OperationData;
import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.TemplateFactory;
import com.meituan.android.qcsc.business.operation.templates.TemplateView;
import com.meituan.android.qcsc.business.operation.util.OperationDataUtils;
import com.meituan.android.qcsc.business.operation.util.OperationUtils;
import com.meituan.android.qcsc.business.util.CommonParamsManager;
import com.meituan.android.qcsc.network.NetworkClient;
import com.meituan.android.qcsc.network.SubscriberAdapter;
import com.meituan.android.qcsc.network.converter.QcsNetworkException;
import com.meituan.android.qcsc.util.DisplayUtils;
import com.meituan.passport.UserCenter;
import com.meituan.qcs.c.android.app.log.ExceptionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomeTextLinkView extends FrameLayout {

    /**
     * Label passed to the template's show call alongside the biz type.
     */
    private static final String CAR_HAILING_BAR_MV_LAB = "c_xu4f2f0";
    /**
     * Biz type used for the request parameters, the monitor reports and the template's show call
     * in this class.
     */
    private static final int CAR_HAILING_BIZ_TYPE = 13;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the in-flight operation request, which loadOperationData cancels before starting
     * another.
     */
    public Subscription dataSubscription;
    public UserCenter userCenter;
    public Subscription loginSubscription;
    public TemplateView operationView;
    public View divider;
    /**
     * Location stream subscription; every emission on it starts a fresh data load.
     */
    public Subscription locationSubscription;

    public HomeTextLinkView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTextLinkView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTextLinkView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The user center is fetched here so subscribeLoginEvents can read its login event stream
        // once start() is called.
        userCenter = UserCenter.getInstance(context);
    }

    private void initSubscriptions() {
        // When PatchProxy.isSupport reports a redirect for this method, the arguments go to
        // accessDispatch and the body below is skipped; the same guard opens several methods in
        // this class.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3446917e41afd34cf0c3219c3cb626da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3446917e41afd34cf0c3219c3cb626da");
            return;
        }

        // Both calls first drop any previous subscription of their kind, so calling start() twice
        // does not double the listeners.
        subscribeLocation();
        subscribeLoginEvents();
    }

    public void subscribeLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dc37d91aa4e37b0f15285f7f90980f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dc37d91aa4e37b0f15285f7f90980f6f");
            return;
        }

        // Only one location listener may trigger loads; refreshAfterLogin relies on this when it
        // calls this method again after each login or logout.
        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
        }
        // No scheduler is applied to this observable here, so loadOperationData runs on whatever
        // thread emits; only the network request itself is moved to the io scheduler.
        Observable<QcsLocation> observable = LocationManager.getInstance().getLocationObservable();
        locationSubscription = observable
                .subscribe(new Subscriber<QcsLocation>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(QcsLocation qcsLocation) {
                        if (PatchProxy.isSupport(new Object[]{qcsLocation}, this, changeQuickRedirect, false, "aa62f665e4091189cbadb60158436bbb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{qcsLocation}, this, changeQuickRedirect, false, "aa62f665e4091189cbadb60158436bbb");
                            return;
                        }
                        // Each location update, not just the first, starts a new request; the
                        // previous one is cancelled inside loadOperationData.
                        loadOperationData();

                    }

                });
    }

    private void subscribeLoginEvents() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
        }
        // Login events are subscribed on the io scheduler and delivered on the main thread, so
        // handleUserEvent can change view visibility directly.
        Observable<UserCenter.LoginEvent> userCenterCDomEvent = userCenter
                .loginEventObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        loginSubscription = userCenterCDomEvent.subscribe(new Subscriber<UserCenter.LoginEvent>() {
            @Override
            public void onNext(UserCenter.LoginEvent cDomEvent) {
                handleUserEvent(cDomEvent);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "254677b65e5ece4ba730a3ff3c74f52e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "254677b65e5ece4ba730a3ff3c74f52e");
                    return;
                }
                // A failed login stream leaves the link hidden, with no reload attempted.
                hideTextLink(HomeTextLinkView.this);

            }

            // Ignores null events and every type other than login and logout. On logout the link
            // is hidden first; for both types refreshAfterLogin then resubscribes to location, so
            // new data is requested on the next location emission.
            private void handleUserEvent(UserCenter.LoginEvent cDomEvent) {
                if (cDomEvent != null && (cDomEvent.type.equals(UserCenter.LoginEventType.login) || cDomEvent.type.equals(UserCenter.LoginEventType.logout))) {

                    // 用户登出时隐藏文字链
                    if (cDomEvent.type.equals(UserCenter.LoginEventType.logout)) {
                        hideTextLink(HomeTextLinkView.this);
                    }
                    refreshAfterLogin(HomeTextLinkView.this);
                }
            }
        });
    }

    /**
     * 刷新 - 重新获取活动信息
     */
    public static void refreshAfterLogin(HomeTextLinkView homeTextContainerLayout) {
        // Reloading goes through the location subscription rather than calling loadOperationData
        // directly, so the request waits for a location emission.
        homeTextContainerLayout.subscribeLocation();
    }

    private void loadOperationData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0bc9db7d54b1ea439f5222774e2bd782", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0bc9db7d54b1ea439f5222774e2bd782");
            return;
        }

        // Cancelling the pending request keeps results in order: a slower earlier response cannot
        // overwrite the result of a later location update.
        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
        }

        // Request parameters for this biz type; the common parameters travel separately as one
        // string built with toString().
        Map<String, Object> location = OperationUtils.buildRequestParamsWithMultiOrder(CAR_HAILING_BIZ_TYPE, null, null, true);

        Observable<OperationData> observable = NetworkClient.getInstance()
                .create(IOperationService.class)
                .getOperationData(location, CommonParamsManager.getInstance().getCommonParams().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        dataSubscription = observable.subscribe(new SubscriberAdapter<OperationData>() {
            @Override
            public void onSuccess(OperationData response) {
                // hasValidPlaces also rewrites response.places, so showOperationTextLink receives
                // the already filtered list.
                if (hasValidPlaces(response)) {
                    showOperationTextLink(CAR_HAILING_BIZ_TYPE, response);
                } else {
                    hideTextLink(HomeTextLinkView.this);
                }
            }

            @Override
            public void onApiError(QcsNetworkException th) {
                hideTextLink(HomeTextLinkView.this);
            }
        });

        // Reported once per request attempt, right after subscribing and before any result
        // arrives.
        OperationMonitor.getInstance().reportRequest(CAR_HAILING_BIZ_TYPE);
    }

    /**
     * Returns whether anything remains after two filters and leaves the filtered list in
     * response.places. For example, three places where two pass filterValidPlaceData and one of
     * those matches type 1 leave a single place and return true; no match leaves an empty or null
     * list and returns false.
     */
    private boolean hasValidPlaces(OperationData response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "dee71712717aa7ad069dd639ec79d37d", 4611686018427387904L)) {
            // With a redirect, the dispatched result is cast back to boolean and returned instead
            // of running the filters.
            return (boolean)PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "dee71712717aa7ad069dd639ec79d37d");
        }

        if (response == null) {
            return false;
        }

        response.places = OperationDataUtils.filterValidPlaceData(response.places);

        response.places = OperationDataUtils.filterPlacesByType(response, 1);

        // The null check covers a filter handing back null as well as an empty list.
        return response.places != null && !response.places.isEmpty();
    }

    /**
     * Makes the container and divider visible, tags the first place's JSON entries, then replaces
     * any previous template with one built from that place and attaches its view only when the
     * template reports itself available.
     */
    private void showOperationTextLink(int bizType, OperationData response) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(bizType), response}, this, changeQuickRedirect, false, "bebdd96a37466872cefbcc562d631de3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(bizType), response}, this, changeQuickRedirect, false, "bebdd96a37466872cefbcc562d631de3");
            return;
        }
        if (divider != null) {
            divider.setVisibility(VISIBLE);
        }
        setVisibility(VISIBLE);
        // onSuccess reaches this method only after hasValidPlaces has ensured a non-empty list;
        // this check covers other callers.
        if (response == null || response.places == null || response.places.size() <= 0) {
            return;
        }
        OperationMonitor.getInstance().reportPlaceCount(CAR_HAILING_BIZ_TYPE, response.places.size() + "");

        // Only the first remaining place is rendered; further places are counted in the report
        // above but not shown.
        OperationPlaceData operationPlaceData = response.places.get(0);

        try {
            // 给每条文字链数据加上 tabname 字段
            JSONArray jsonArray = new JSONArray(operationPlaceData.data);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    object.put("tabname", 1);
                }
            }
            operationPlaceData.data = jsonArray.toString();
        } catch (Exception e) {
            ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink.HomeTextLinkView",
                    "com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink.HomeTextLinkView.showOperationTextLink(int,com.meituan.android.qcsc.business.operation.model.OperationData)");
        }


        // Each successful load builds a new template, so the previous one is destroyed and its view
        // removed first.
        if (operationView != null) {
            operationView.onDestroy();
            removeView(operationView.getView());
        }
        // When the factory returns null nothing is attached; the old view was already removed
        // above and operationView stays null until the next load.
        operationView = TemplateFactory.createTemplateView(getContext(), operationPlaceData);
        if (operationView == null) {
            return;
        }
        operationView.show(bizType, CAR_HAILING_BAR_MV_LAB, null, operationPlaceData, null, null);
        // The template is shown before the visibility check, so isAvailable can depend on the bound
        // data.
        if (operationView.getView() == null || !operationView.isAvailable()) {
            return;
        }
        // Attached only after show and the availability check pass, so an unavailable template
        // never enters the layout.
        addView(operationView.getView());
        try {
            // Reports the view's current height together with 20dp converted to pixels; a failure
            // is only logged and does not undo the addView above.
            OperationMonitor.getInstance().reportViewHeight(CAR_HAILING_BIZ_TYPE, operationView.getView().getHeight(), DisplayUtils.dp2px(operationView.getView().getContext(), 20));
        } catch (Exception e) {
            ExceptionLogger.Instance.log(e, "com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink.HomeTextLinkView",
                    "com.meituan.android.qcsc.business.bizmodule.home.carhailing.textlink.HomeTextLinkView.showOperationTextLink(int,com.meituan.android.qcsc.business.operation.model.OperationData)");
        }
    }

    /**
     * GONE makes container and divider take no layout space; the template view stays attached
     * until the next successful load replaces it.
     */
    private void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6c62c67d63c43e5bfb14852ed7d1d3e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6c62c67d63c43e5bfb14852ed7d1d3e2");
            return;
        }
        if (divider != null) {
            divider.setVisibility(GONE);
        }
        setVisibility(GONE);
    }

    /**
     * Static entry that delegates to hide; the anonymous subscribers above call it with
     * HomeTextLinkView.this.
     */
    public static void hideTextLink(HomeTextLinkView homeTextContainerLayout) {
        homeTextContainerLayout.hide();
    }

    /**
     * Nothing is requested until the subscriptions started here receive events, so no link appears
     * before this is called.
     */
    public final void start() {
        initSubscriptions();
    }

    /**
     * With no template yet, as before the first successful load, this does nothing.
     */
    public final void onResume() {
        if (operationView != null) {
            operationView.onResume();
        }
    }

    /**
     * Cancels login, data and location subscriptions, nulling each field that was still
     * subscribed, then destroys the current template. start() can subscribe again afterwards
     * because each subscribe method checks for null before unsubscribing.
     */
    public final void release() {
        if (loginSubscription != null && !loginSubscription.isUnsubscribed()) {
            loginSubscription.unsubscribe();
            loginSubscription = null;
        }

        if (dataSubscription != null && !dataSubscription.isUnsubscribed()) {
            dataSubscription.unsubscribe();
            dataSubscription = null;
        }

        if (locationSubscription != null && !locationSubscription.isUnsubscribed()) {
            locationSubscription.unsubscribe();
            locationSubscription = null;
        }

        if (operationView != null) {
            operationView.onDestroy();
        }
    }

    /**
     * The divider is switched only by showOperationTextLink and hide, so one set after a load
     * keeps its own visibility until the next show or hide.
     */
    public void setDivider(View divider) {
        this.divider = divider;
    }

    /**
     * Only the template is stopped; subscriptions keep running until release().
     */
    public final void onStop() {
        if (operationView != null) {
            operationView.onStop();
        }
    }
}
