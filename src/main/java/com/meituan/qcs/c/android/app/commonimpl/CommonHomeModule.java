/*
 * Supplies app-level configuration and lifecycle hooks for a BaseAppInfo host: fixed identifiers,
 * a home-screen deep-link intent, a locator whose requests carry the device uuid, and a stored
 * preload configuration string. Lifecycle callbacks drive background work: onStart sets up Huawei
 * push and starts a delayed fingerprint upload plus a one-time uuid-change listener, onResume runs
 * the update checker once against the top activity, onPause uploads push tokens, and onInit tears
 * down subscriptions and the update checker. The subscriptions and homeWindow fields are the state
 * these callbacks share. Most methods first ask PatchProxy whether a redirect is registered for
 * their id and, if so, use that result instead of running their own body.
 */
package com.meituan.qcs.c.android.app.commonimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.huaweipush.HuaweiPushHelper;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.qcsc.business.appstatus.AppStatusMonitor;
import com.meituan.android.qcsc.business.common.BaseAppInfo;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.network.DefaultSubscriber;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.client.android.app.fingerprint.DeviceFingerprintManager;
import com.meituan.qcs.c.android.app.push.tools.PushTokenManager;
import com.meituan.qcs.c.android.app.shark.SharkNetworkFactory;
import com.meituan.qcs.client.android.app.update.UpdateChecker;
import com.meituan.qcs.c.android.ui.main.QcscHomeActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.sankuai.meituan.retrofit2.ChainInterceptor;
import com.sankuai.meituan.retrofit2.HttpUrl;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class CommonHomeModule extends BaseAppInfo {
    /**
     * Checked at the start of most methods; when PatchProxy.isSupport accepts it for a method's
     * id, the call is dispatched through it and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Default JSON preload configuration; setChannel replaces it with any non-empty string and
     * getCityId returns whatever it currently holds. Being static, a replacement is seen by every
     * instance.
     */
    public static String mrnPreloadConfig = "{\"isOpenMrnPreLoad\":true,\"enableFmpMonitor\":true,\"mrnBundleRelationshipOpen\":true,\"priorityDecideThreshold\":5,\"userBehaviorThreshold\":50,\"preLoadBundleLimit\":-1,\"preLoadWhiteListBundleLimit\":2,\"onClearWeightLimit\":2147483647,\"configVersion\":\"2.1\",\"fromPageWhiteList\":[\"\"],\"fromPageBlackList\":[\"\"],\"toPageBlackList\":[\"\"],\"force\":true,\"canPreloadBundleList\":[\"rn_qcsc_qcscmrn\",\"rn_qcsc_qcscmrn-presubmit\",\"rn_qcsc_qcscmrn-ordercomment\",\"rn_qcsc_qcscmrn-core\",\"rn_qcsc_qcscmrn-orderservice\"],\"codeCacheBundleList\":[\"rn_qcsc_qcscmrn-dispatch\",\"rn_qcsc_qcscmrn-search\"],\"preloadWeight\":{\"homePage\":[{\"bundle\":\"rn_qcsc_qcscmrn-presubmit\",\"weight\":5},{\"bundle\":\"rn_qcsc_qcscmrn\",\"weight\":3},{\"bundle\":\"rn_qcsc_qcscmrn-core\",\"weight\":4}],\"previewPage\":[{\"bundle\":\"rn_qcsc_qcscmrn-orderservice\",\"weight\":2}],\"dispatchPage\":[{\"bundle\":\"rn_qcsc_qcscmrn-orderservice\",\"weight\":1}],\"inTripPage\":[{\"bundle\":\"rn_qcsc_qcscmrn-core\",\"weight\":1}],\"qcscmrn-dispatch\":[{\"bundle\":\"rn_qcsc_qcscmrn-orderservice\",\"weight\":1}],\"qcscmrn-orderservice\":[{\"bundle\":\"rn_qcsc_qcscmrn-core\",\"weight\":1}],\"paybill\":[{\"bundle\":\"rn_qcsc_qcscmrn-ordercomment\",\"weight\":1}],\"journeyhistory\":[{\"bundle\":\"rn_qcsc_qcscmrn-ordercomment\",\"weight\":2},{\"bundle\":\"rn_qcsc_qcscmrn-core\",\"weight\":1}],\"centerPage\":[{\"bundle\":\"rn_qcsc_qcscmrn-ordercomment\",\"weight\":1}]}}";
    /**
     * Null until the first startSubscriptions; holds the delayed fingerprint upload and any
     * uploads triggered by uuid changes, all stopped together by cancelSubscriptions.
     */
    public CompositeSubscription subscriptions;
    /**
     * Created on the first onResume that finds a top activity; released and set back to null by
     * onInit.
     */
    public UpdateChecker homeWindow;
    /**
     * Set on the first onResume that finds a top activity and never cleared here, so the update
     * check runs at most once per instance.
     */
    public boolean windowShown;
    private boolean uuidListenerRegistered;

    // Adds the device uuid as a query parameter to each locate request.
    public static RawResponse appendUuid(Context context, ChainInterceptor.Chain chain) throws IOException {
        Object[] objArr = {context, chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, 1258651)) {
            return (RawResponse) PatchProxy.accessDispatch(objArr, null, redirect, 1258651);
        }
        Request request = chain.request();
        // The url is reparsed so the uuid is appended after any existing query, for example a url
        // ending in ?a=1 becomes ?a=1&uuid=<device uuid>; only the request's url is replaced
        // before the chain proceeds.
        HttpUrl.Builder newBuilder = HttpUrl.parse(request.url()).newBuilder();
        newBuilder.addQueryParameter("uuid", DeviceUtils.getUuid(context));
        return chain.proceed(request.newBuilder().url(newBuilder.build().toString()).build());
    }

    private void onUuidChanged(Context context, String str, String str2) {
        Object[] objArr = {context, str, str2};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 11713229)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 11713229);
        } else {
            // Each uuid change starts a fresh fingerprint upload, tracked in subscriptions so
            // cancelSubscriptions can stop it; this relies on startSubscriptions having created
            // subscriptions, which is where this listener is registered.
            this.subscriptions.add(DeviceFingerprintManager.getInstance().uploadFingerprint(context).subscribe(new DefaultSubscriber()));
        }
    }

    @Override
    public void onInit(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 16425733)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 16425733);
            return;
        }
        super.onInit(context);
        // Pending fingerprint uploads are stopped, then homeWindow is released and nulled so a
        // later onInit skips it. windowShown is not reset, so onResume will not create another
        // checker.
        cancelSubscriptions();
        if (this.homeWindow != null) {
            this.homeWindow.release();
            this.homeWindow = null;
        }
    }

    @Override
    public void setChannel(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 12021333)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 12021333);
        } else if (!TextUtils.isEmpty(str)) {
            mrnPreloadConfig = str;
        }
    }

    @Override
    public MasterLocator getLocator() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 15739127)) {
            return (MasterLocator) PatchProxy.accessDispatch(objArr, this, redirect, 15739127);
        }
        // Uses the application context from ContextSingleton rather than an activity; a new
        // locator is built on every call.
        Context appContext = ContextSingleton.getContext().getApplicationContext();
        // Every request made through the Shark client passes through appendUuid, so locate
        // requests carry the device uuid.
        return new MasterLocatorFactoryImpl().createMasterLocator(appContext, SharkNetworkFactory.getClient(appContext),
                (ChainInterceptor) chain -> appendUuid(appContext, chain), "YOUR_LOCATE_AUTH_KEY", 1, 0);
    }

    @Override
    public Intent buildIntent(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7552011)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, redirect, 7552011);
        }
        Uri parse = Uri.parse("exampleapp://cab.example/cab/home?orderId=" + str);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.DEFAULT");
        intent.addFlags(268435456);
        // Setting the package limits resolution of this view intent to this app, using the package
        // name from AppUtils.
        intent.setPackage(AppUtils.getPackageName(context));
        intent.setData(parse);
        return intent;
    }

    @Override
    public void onStart(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2253609)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2253609);
            return;
        }
        super.onStart(context);
        // Push setup and subscriptions get the application context, which the uuid listener lambda
        // in startSubscriptions then captures for the rest of the instance's life.
        Context appContext = context.getApplicationContext();
        HuaweiPushHelper.init(appContext);
        startSubscriptions(appContext);
    }

    @Override
    public void onResume(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 6252493)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 6252493);
            return;
        }
        // The update checker needs a foreground activity; if none is on top, windowShown stays
        // false and the check is tried again on a later onResume.
        Activity currentActivity = AppStatusMonitor.getInstance().getTopActivity();
        if (!this.windowShown && currentActivity != null) {
            this.windowShown = true;
            this.homeWindow = new UpdateChecker(currentActivity);
            this.homeWindow.check();
        }
    }

    @Override
    public void onPause(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 216246)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 216246);
            return;
        }
        super.onPause(context);
        Context appContext = context.getApplicationContext();
        // The login token and then the device token are uploaded on every pause.
        PushTokenManager.uploadLoginToken(appContext);
        PushTokenManager.uploadDeviceToken(appContext);
    }

    public final void cancelSubscriptions() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 2197433)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 2197433);
        } else if (this.subscriptions != null) {
            this.subscriptions.unsubscribe();
        }
    }

    public final void startSubscriptions(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, 7675750)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 7675750);
            return;
        }
        // Cancelling first means repeated onStart calls leave only one pending delayed upload; the
        // old composite is dropped and a new one replaces it.
        cancelSubscriptions();
        this.subscriptions = new CompositeSubscription();
        // Emits one placeholder object after 5 seconds, then flatMap swaps it for the fingerprint
        // upload observable; DefaultSubscriber consumes the result.
        this.subscriptions.add(Observable.just(new Object()).delay(5L, TimeUnit.SECONDS)
                .flatMap(obj -> uploadFingerprint(context, obj)).subscribe(new DefaultSubscriber()));
        // The uuid listener is registered only once per instance, so repeated onStart calls do not
        // add more.
        if (!this.uuidListenerRegistered) {
            this.uuidListenerRegistered = true;
            GetUUID.getInstance().registerUUIDChangedListener((str, str2) -> onUuidChanged(context, str, str2));
        }
    }

    public static Observable uploadFingerprint(Context context, Object obj) {
        Object[] objArr = {context, obj};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Ignores obj, which only fits the flatMap signature in startSubscriptions; returns the
        // DeviceFingerprintManager upload observable unless a redirect is registered.
        return PatchProxy.isSupport(objArr, null, redirect, 15049548) ? (Observable) PatchProxy.accessDispatch(objArr, null, redirect, 15049548) : DeviceFingerprintManager.getInstance().uploadFingerprint(context);
    }

    @Override
    public String getAppName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Returns the fully qualified class name of QcscHomeActivity, not a display name.
        return PatchProxy.isSupport(objArr, this, redirect, 6993515) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 6993515) : QcscHomeActivity.class.getName();
    }

    @Override
    public boolean isActivityValid(Activity activity) {
        // True for QcscHomeActivity and its subclasses; a null activity gives false because
        // instanceof is false for null. Unlike most methods here, it does not consult PatchProxy.
        return activity instanceof QcscHomeActivity;
    }

    @Override
    public String getCityId() {
        // Returns mrnPreloadConfig: the default JSON, or the last non-empty value passed to
        // setChannel.
        return mrnPreloadConfig;
    }

    @Override
    public int getType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Returns the launcher icon's drawable resource id unless a redirect is registered.
        return PatchProxy.isSupport(objArr, this, redirect, 12815164) ? ((Integer) PatchProxy.accessDispatch(objArr, this, redirect, 12815164)).intValue() : R.drawable.ic_launcher;
    }

    @Override
    public String getAppKey() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Fixed value "208" unless a redirect is registered.
        return PatchProxy.isSupport(objArr, this, redirect, 12207261) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 12207261) : "208";
    }

    @Override
    public String getUserId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Fixed value "5" unless a redirect is registered.
        return PatchProxy.isSupport(objArr, this, redirect, 4782490) ? (String) PatchProxy.accessDispatch(objArr, this, redirect, 4782490) : "5";
    }
}
