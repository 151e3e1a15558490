/*
 * Runs the launch screen: onCreate drops a duplicate launcher instance, binds the ad views and
 * calls startFlow, which either shows the privacy dialog or initialises the app and then loads an
 * ad or goes straight home. loadAd takes the first cached ad, showAd displays it and starts a
 * three-second countdown, and the countdown ending, the skip button or the ad button all lead to
 * navigateToHome, which opens the home URI and finishes. The lifecycle callbacks share currentAd,
 * skipTimer, adSubscription and the SplashState singleton so that stopping, resuming or destroying
 * the screen never leaves a countdown or subscription running.
 */
package com.meituan.qcs.client.android.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.bizmodule.home.module.location.LocationEnabledChecker;
import com.meituan.android.qcsc.business.common.SimpleSubscriber;
import com.meituan.android.qcsc.business.config.AbTestConfig;
import com.meituan.android.qcsc.business.im.ImHeartBeatHelper;
import com.meituan.android.qcsc.business.monitor.QcsIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.qcsc.business.monitor.QcscMonitorUtils;
import com.meituan.android.qcsc.business.screen.ScreenChangeNotifier;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.QcscUtils;
import com.meituan.android.qcsc.business.util.UiUtils;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.qcs.client.android.MApplication;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.advertise.AdvertiseImageCache;
import com.meituan.qcs.android.app.advertise.AdvertiseInfo;
import com.meituan.qcs.android.app.advertise.AdvertiseManager;
import com.meituan.qcs.client.android.app.dev.DevStartupParams;
import com.meituan.qcs.c.android.app.push.tools.PushTokenManager;
import com.meituan.qcs.c.android.app.shark.NetworkDebugHelper;
import com.meituan.qcs.legal.android.lawdialog.LawPrivacyDialog;
import com.meituan.qcs.legal.android.lawdialog.LawDialogPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionHandlerManager;

import java.io.File;

import rx.Subscription;

public class SplashActivity extends Activity implements View.OnClickListener {

    public static final String KEY_EXTRA_INIT_INSTRUMENTATION = "key_extra_init_instrumentation";
    public static long startTime;
    /**
     * Wall-clock milliseconds taken at the end of reportLaunchReady, after app and service init;
     * static, so it is shared by all instances and readable from other classes.
     */
    public static long launchTime;
    /**
     * Every method here and the constructor first pass their arguments and a fixed per-method id
     * to PatchProxy.isSupport with this field; when that returns true, accessDispatch runs instead
     * and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The three views stay null until onCreate binds them after the duplicate-instance check;
     * showAd checks adImageView before using any of them.
     */
    public ImageView adImageView;
    public TextView skipButton;
    public TextView adUrlButton;

    /**
     * Set by loadAd and released by cancelAdLoad; null if loadAd never ran, for example on the
     * privacy-dialog or no-location paths.
     */
    public Subscription adSubscription;

    /**
     * Non-null only after showAd has found the cached image file, so onStop, onResume and
     * onAdClick read it as "an ad is on screen".
     */
    public AdvertiseInfo currentAd;

    /**
     * Created once in the constructor and started only by showAd; skip, ad click and onStop cancel
     * it.
     */
    public CountDownTimer skipTimer;

    public SplashActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8158033)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8158033);
            return;
        }
        adImageView = null;
        skipButton = null;
        // Counts down 3000 ms with 1000 ms ticks; onTick shows whole seconds left by integer
        // division (2400 ms shows 2), and onFinish sends the user home if nothing cancelled the
        // timer first.
        skipTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                skipButton.setText("跳过 " + millisUntilFinished / 1000 + " ");
            }

            @Override
            public void onFinish() {
                navigateToHome();
            }
        };
        adUrlButton = null;
        currentAd = null;
    }

    /**
     * The preference is cleared before anything else so the dialog is not shown on the next
     * launch; this path initialises the app and goes home without loading an ad.
     */
    private void onPrivacyAgreed(LawPrivacyDialog dialog, View v) {
        if (PatchProxy.isSupport(new Object[]{dialog, v}, this, changeQuickRedirect, 16183561)) {
            PatchProxy.accessDispatch(new Object[]{dialog, v}, this, changeQuickRedirect, 16183561);
            return;
        }
        LawDialogPrefs.setNeedShowLawDialog(this, false);
        dialog.dismiss();
        reportLaunchReady();
        navigateToHome();
    }

    /**
     * Takes a View only so it fits the dialog's cancel listener as a method reference; the view is
     * ignored and the process ends with status 0.
     */
    public static void exitApp(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, null, changeQuickRedirect, 7823585)) {
            PatchProxy.accessDispatch(new Object[]{v}, null, changeQuickRedirect, 7823585);
            return;
        }
        System.exit(0);
    }

    /**
     * Cancelling the timer first stops onFinish from navigating a second time; both branches go
     * home, and only an ad with a non-empty skipUrl also opens that URL, after the home URI has
     * been started.
     */
    public final void onAdClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14780116)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14780116);
            return;
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        AdvertiseInfo ad = currentAd;

        if (ad != null && !TextUtils.isEmpty(ad.skipUrl)) {
            navigateToHome();
            IntentUtils.openWebUrlWithCommonParam(this, currentAd.skipUrl);
        } else {
            navigateToHome();
        }
    }


    /**
     * Cancels the countdown and leaves for home at once.
     */
    public final void onSkipAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15898623)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15898623);
            return;
        }
        if (skipTimer != null) {
            skipTimer.cancel();
        }
        navigateToHome();
    }


    /**
     * first() takes only one emission, and in RxJava 1 an empty source ends in onError, so a
     * missing ad, a null ad and a failure all end in navigateToHome. The subscription is made
     * before start() is called on the cache so the callback is in place when the cache begins its
     * work.
     */
    public final void loadAd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14521295)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14521295);
            return;
        }
        adSubscription = AdvertiseManager.getInstance(this)
                .getCache()
                .getImageObservable()
                .first()
                .subscribe(new SimpleSubscriber<AdvertiseInfo>() {
                    @Override
                    public void onNext(AdvertiseInfo adInfo) {
                        if (adInfo != null) {
                            showAd(adInfo);
                        } else {
                            navigateToHome();
                        }
                        // The subscription is dropped once its single result has been handled.
                        cancelAdLoad();
                    }

                    @Override
                    public void onError(Throwable e) {
                        navigateToHome();
                        cancelAdLoad();
                    }
                });
        AdvertiseManager.getInstance(this)
                .getCache()
                .start();
    }

    /**
     * Null-safe and repeatable: it runs from both subscriber callbacks and again from onDestroy,
     * and a repeated RxJava unsubscribe has no further effect.
     */
    public final void cancelAdLoad() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16509460)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16509460);
            return;
        }
        if (adSubscription != null) {
            adSubscription.unsubscribe();
        }
    }

    /**
     * Startup params are applied on each call, but the isFinishing check means only the first of
     * several callers (timer, buttons, ad callbacks, onResume) starts home and finishes.
     */
    public final void navigateToHome() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13157006)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13157006);
            return;
        }
        DevStartupParams.applyStartupParams(this);
        if (isFinishing()) {
            return;
        }

        Uri uri = Uri.parse("exampleapp://app.example/cab/home");
        // In debug builds an env_urlScheme intent extra replaces the home target; an empty or
        // missing extra keeps the fixed URI.
        if (QcscUtils.isAnyDebug()) {
            String urlScheme = getIntent().getStringExtra("env_urlScheme");
            if (!TextUtils.isEmpty(urlScheme)) {
                uri = Uri.parse(urlScheme);
            }
        }
        IntentUtils.startUri(this, uri);
        overridePendingTransition(-1, -1);
        finish();
    }

    /**
     * With the dialog needed, reportLaunchReady is deferred until the user confirms. Without it,
     * init runs at once, and an ad is loaded only when the location state matches; otherwise the
     * ad cache is cleared and the user goes home.
     */
    public final void startFlow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12707743)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12707743);
            return;
        }
        boolean needShowLawDialog = LawDialogPrefs.isNeedShowLawDialog(this);
        if (needShowLawDialog) {
            LawPrivacyDialog dialog = new LawPrivacyDialog(this);
            dialog.setConfirmListener(v -> onPrivacyAgreed(dialog, v))
                    .setCancelListener(SplashActivity::exitApp)
                    .show();
        } else {
            reportLaunchReady();
            // state 3: location fully available
            boolean locationAvailable = LocationEnabledChecker.getLocationState(this) == 3;
            if (locationAvailable) {
                loadAd();
            } else {
                AdvertiseManager.getInstance(this).getCache().clearCache();
                navigateToHome();
            }
        }
    }

    /**
     * Context: uri visitChannel
     * Description: 调用 Scheme 时来源 visitChannel 的接入方
     */
    public final void handleVisitChannel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14645248)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14645248);
            return;
        }
        // Only hierarchical URIs are queried, since Uri.getQueryParameter throws on opaque ones. A
        // missing or empty parameter falls back to "app", and the value is written only when it
        // differs from the stored one, so a plain launcher start stores "app" once and a URI with
        // visitChannel=x stores x.
        String visitChannel = "";
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            Uri uri = intent.getData();
            if (!uri.isOpaque()) {
                visitChannel = uri.getQueryParameter("visitChannel");
            }
        }

        if (TextUtils.isEmpty(visitChannel)) {
            visitChannel = "app";
        }
        if (!TextUtils.equals(visitChannel, ChannelUtils.getVisitChannel(SplashActivity.this))) {
            ChannelUtils.setVisitChannel(SplashActivity.this, visitChannel);
        }
    }

    public final void reportLaunchReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4042714)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4042714);
            return;
        }
        // The four indicator timers start before initApp and initServices, so that init work falls
        // inside the measured spans.
        QcsIndicatorReporter.startTimer("qcs_core_app_launchReady");
        QcsIndicatorReporter.startTimer("qcs_core_app_nativeLaunch");
        QcsIndicatorReporter.startTimer("qcs_core_appDelegate_launch");
        QcsIndicatorReporter.startTimer("qcsc_app_mmp_launch");
        // The cast requires the application object to be an MApplication.
        MApplication app = (MApplication) getApplication();
        app.initApp();
        initServices();
        launchTime = System.currentTimeMillis();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, 15089126)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, 15089126);
            return;
        }
        // Both buttons were given this listener in onCreate; clicks on any other id do nothing.
        int id = v.getId();
        if (id == R.id.ad_jump_over) {
            onSkipAd();
        } else if (id == R.id.ad_goto_url) {
            onAdClick();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2556502)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 2556502);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ScreenChangeNotifier.getInstance().refreshScreenConfig(this);
        //修复来自桌面点击的重复实例
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {
            // Finishing before views are bound and before startFlow means this extra instance
            // shows nothing and starts no init or ad load.
            finish();
            return;
        }

        adImageView = (ImageView) findViewById(R.id.advertise_image);
        skipButton = (TextView) findViewById(R.id.ad_jump_over);
        adUrlButton = (TextView) findViewById(R.id.ad_goto_url);
        skipButton.setOnClickListener(this);
        adUrlButton.setOnClickListener(this);
        // Listeners are set before startFlow so the buttons already respond when showAd makes them
        // visible.
        startFlow();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15811843)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15811843);
            return;
        }
        super.onResume();
        ExceptionHandlerManager.resetJavaExceptionCount(this);
        // Both conditions hold only if an ad was on screen when the activity was stopped; since
        // onStop cancelled the countdown, coming back goes straight home instead of leaving the ad
        // up.
        if (SplashState.getInstance().isAdShown() && currentAd != null) {
            navigateToHome();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6830093)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6830093);
            return;
        }
        super.onStop();
        // Stops the countdown so it cannot navigate while the screen is in the background; the
        // shown flag is recorded only if an ad was actually displayed.
        skipTimer.cancel();
        if (currentAd != null) {
            SplashState.getInstance().markAdShown();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9770158)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9770158);
            return;
        }
        // A still-pending ad load is unsubscribed so its callbacks cannot navigate after the
        // activity is gone.
        cancelAdLoad();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7404375)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7404375);
            return;
        }
        super.onStart();
    }

    public final void enableSharkInDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6378703)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6378703);
            return;
        }
        // Network debug mode is on only in the DEV and TEST environments and off in every other
        // one.
        NetworkDebugHelper.setDebugMode(AppEnvironment.current() == AppEnvironment.DEV
                || AppEnvironment.current() == AppEnvironment.TEST);
    }

    public final void showAd(AdvertiseInfo adInfo) {
        if (PatchProxy.isSupport(new Object[]{adInfo}, this, changeQuickRedirect, 15307151)) {
            PatchProxy.accessDispatch(new Object[]{adInfo}, this, changeQuickRedirect, 15307151);
            return;
        }
        // Each fallback returns before currentAd is set, so an unbound view, a null ad or a
        // missing image file leaves currentAd null and the lifecycle checks stay inactive.
        if (adImageView == null || adInfo == null) {
            navigateToHome();
            return;
        }
        String imagePath = adInfo.cachePath;
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
            navigateToHome();
            return;
        }
        UiUtils.setAdShown(this);
        currentAd = adInfo;

        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        adImageView.setImageBitmap(bitmap);
        adImageView.setVisibility(View.VISIBLE);
        skipButton.setVisibility(View.VISIBLE);
        // The URL button appears only when onAdClick would have a URL to open.
        if (!TextUtils.isEmpty(adInfo.skipUrl)) {
            adUrlButton.setVisibility(View.VISIBLE);
        }
        // The show count is kept per imageId; the countdown starts last, once the ad and its
        // buttons are visible.
        AdvertiseImageCache.incrementShowTimes(this, adInfo.imageId);
        QcscMonitorUtils.enabled = true;
        skipTimer.start();
    }

    public final void initServices() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8787146)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8787146);
            return;
        }
        // The application context, not the activity, is passed to the token, A/B and monitor
        // calls, after network debug mode and the visit channel have been set.
        Context appContext = getApplicationContext();
        enableSharkInDebug();
        handleVisitChannel();
        PushTokenManager.uploadLoginToken(appContext);
        PushTokenManager.uploadDeviceToken(appContext);
        AbTestConfig.loadDacheMmpGroup(appContext);
        ImHeartBeatHelper.startHeartBeat();
        QcscMonitorService.getInstance().init(appContext);
    }

}
