/*
 * Opens UnionPayQrCodeWebViewActivity with a URL taken from the launch intent's data string once
 * the account is logged in, and then closes itself. onCreate sets up the downgrade configuration
 * and extracts the URL. If the account is already logged in, it opens the URL at once. If there is
 * no login provider, it finishes. Otherwise it asks the provider to log in and listens for
 * UserCenter login events: a cancel finishes the activity, and a login opens the URL.
 * pendingLaunch and waitingForLogin carry state between these callbacks and onRestart, and
 * onDestroy releases the subscription.
 */
package com.meituan.android.paycommon.lib.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.horn.HornConfig;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analyse.AnalyticsReporter;
import com.meituan.android.paycommon.lib.Downgrade.DowngradeCallback;
import com.meituan.android.paycommon.lib.Downgrade.DowngradeManager;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MediumUnionPayQrCodeActivity extends PayBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created at the end of onCreate and released in onDestroy; it stays null if onCreate is
     * redirected.
     */
    public Subscription loginSubscription;
    /**
     * Starts true and is cleared by the first login event that opens the URL, so a repeated login
     * event does not start a second web view.
     */
    public boolean pendingLaunch;
    /**
     * Set only when a login was requested, so that onRestart closes the activity if the user comes
     * back still logged out.
     */
    public boolean waitingForLogin;
    /**
     * Stays null when the intent data fails the checks in onCreate; openUrl then starts nothing
     * and only finishes.
     */
    public String url;

    public MediumUnionPayQrCodeActivity() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "");
        } else {
            this.pendingLaunch = true;
        }
    }

    public static boolean isPendingLaunch(MediumUnionPayQrCodeActivity mediumUnionPayQrCodeActivity) {
        return mediumUnionPayQrCodeActivity.pendingLaunch;
    }

    /**
     * Always stores false and returns false, whatever value is passed.
     */
    public static boolean clearPendingLaunch(MediumUnionPayQrCodeActivity mediumUnionPayQrCodeActivity, boolean value) {
        mediumUnionPayQrCodeActivity.pendingLaunch = false;
        return false;
    }

    /**
     * These static helpers let the anonymous subscriber read and change the activity's state and
     * call its private openUrl.
     */
    public static void launchUrl(MediumUnionPayQrCodeActivity mediumUnionPayQrCodeActivity) {
        mediumUnionPayQrCodeActivity.openUrl();
    }

    @Override
    public void onCreate(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "");
            return;
        }
        super.onCreate(bundle);
        // set up the downgrade configuration
        DowngradeManager downgradeManager = DowngradeManager.getInstance();
        Context applicationContext = getApplicationContext();
        Object[] initArgs = {applicationContext};
        ChangeQuickRedirect initRedirect = DowngradeManager.changeQuickRedirect;
        if (PatchProxy.isSupport(initArgs, downgradeManager, initRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(initArgs, downgradeManager, initRedirect, false, "");
        } else {
            if (NetworkUtils.isNetworkConnected(applicationContext)) {
                HornConfig.init(applicationContext, "", !DowngradeManager.debug);
            }
            HornConfig.register("", new DowngradeCallback(downgradeManager));
        }
        // A missing intent, an empty data string, or a split that gives fewer than two pieces
        // reports an analytics event and leaves url null. Otherwise url is the second of at most
        // two pieces.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getDataString()) || getIntent().getDataString().split("", 2).length < 2) {
            AnalyticsReporter.report("", new AnalyticsReporter.AnalyticsEventBuilder().put("", "").values);
        } else {
            this.url = getIntent().getDataString().split("", 2)[1];
        }
        // This three-way choice decides the start path: open immediately, finish when no account
        // login is available, or request a login and wait.
        if (checkAccountLogin()) {
            openUrl();
        } else if (MTPayConfig.getProvider() == null || MTPayConfig.getProvider().getAccountLogin() == null) {
            finish();
        } else {
            // The flag is set before login(this) starts the login flow, so it is already true by
            // the time onRestart runs.
            this.waitingForLogin = true;
            MTPayConfig.getProvider().getAccountLogin().login(this);
        }
        // Events are subscribed on the io scheduler but delivered on the main thread, so finish
        // and startActivity run on the UI thread.
        Observable loginEvents = UserCenter.getInstance(getApplicationContext()).loginEventObservable().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        this.loginSubscription = loginEvents.subscribe(new Subscriber() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onError(Throwable error) {
            }

            @Override
            public final void onNext(Object value) {
                UserCenter.LoginEvent event = (UserCenter.LoginEvent) value;
                Object[] eventArgs = {event};
                ChangeQuickRedirect eventRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(eventArgs, this, eventRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(eventArgs, this, eventRedirect, false, "");
                    return;
                }
                // For a login event, pendingLaunch is cleared before the URL is opened, so later
                // login events fall through without relaunching.
                if (event.type == UserCenter.LoginEventType.cancel) {
                    AnalyticsReporter.report("", new AnalyticsReporter.AnalyticsEventBuilder().put("", "").values);
                    MediumUnionPayQrCodeActivity.this.finish();
                } else if (event.type == UserCenter.LoginEventType.login && MediumUnionPayQrCodeActivity.isPendingLaunch(MediumUnionPayQrCodeActivity.this)) {
                    MediumUnionPayQrCodeActivity.clearPendingLaunch(MediumUnionPayQrCodeActivity.this, false);
                    MediumUnionPayQrCodeActivity.launchUrl(MediumUnionPayQrCodeActivity.this);
                }
            }

            public final void handleUserCenterEvent(UserCenter.LoginEvent event) {
                Object[] eventArgs = {event};
                ChangeQuickRedirect eventRedirect = changeQuickRedirect;
                if (PatchProxy.isSupport(eventArgs, this, eventRedirect, false, "", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(eventArgs, this, eventRedirect, false, "");
                    return;
                }
                if (event.type == UserCenter.LoginEventType.cancel) {
                    AnalyticsReporter.report("", new AnalyticsReporter.AnalyticsEventBuilder().put("", "").values);
                    MediumUnionPayQrCodeActivity.this.finish();
                } else if (event.type == UserCenter.LoginEventType.login && MediumUnionPayQrCodeActivity.isPendingLaunch(MediumUnionPayQrCodeActivity.this)) {
                    MediumUnionPayQrCodeActivity.clearPendingLaunch(MediumUnionPayQrCodeActivity.this, false);
                    MediumUnionPayQrCodeActivity.launchUrl(MediumUnionPayQrCodeActivity.this);
                }
            }
        });
    }

    @Override
    public void onRestart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "");
            return;
        }
        super.onRestart();
        // A restart with no login request pending keeps the activity open even if the account is
        // logged out.
        if (!checkAccountLogin() && this.waitingForLogin) {
            finish();
        }
    }

    private boolean checkAccountLogin() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "")).booleanValue();
        }
        // Returns false when the provider or its account login is absent; the null checks
        // short-circuit before isLoggedIn is reached.
        return MTPayConfig.getProvider() != null && MTPayConfig.getProvider().getAccountLogin() != null && MTPayConfig.getProvider().getAccountLogin().isLoggedIn(this);
    }

    private void openUrl() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "");
            return;
        }
        if (!TextUtils.isEmpty(this.url)) {
            Intent intent = new Intent(this, UnionPayQrCodeWebViewActivity.class);
            // Restricting the intent to this app's package keeps it from resolving to another
            // app's activity.
            intent.setPackage(getPackageName());
            intent.putExtra("url", this.url);
            startActivity(intent);
        }
        // Runs whether or not a web view was started, so every call to openUrl ends this activity.
        finish();
    }

    @Override
    public void onDestroy() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "");
            return;
        }
        super.onDestroy();
        // Needed because onCreate may be redirected before the subscription is created, which
        // leaves the field null.
        if (this.loginSubscription != null) {
            this.loginSubscription.unsubscribe();
        }
    }
}
