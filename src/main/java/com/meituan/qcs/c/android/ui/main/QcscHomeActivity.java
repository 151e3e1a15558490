/*
 * Hosts the ride-hailing home screen as one activity that wires lifecycle callbacks into a
 * page-navigation helper, a URL/lifecycle handler, an API downgrade handler and a main-process
 * delegate. The navigation helper and URL handler are built in the constructor, while the delegate
 * only exists once onCreate has set up the layout. Every later lifecycle method forwards to the
 * delegate only when it is non-null. Back presses, activity results and status-bar layout are
 * routed through the navigation helper's top fragment and the fragment container. Test builds also
 * get debug, map-name and mock-trigger views.
 */
package com.meituan.qcs.c.android.ui.main;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.business.alita.QcscAlitaManager;
import com.meituan.android.qcsc.business.base.BaseActivity;
import com.meituan.android.qcsc.business.basebizmodule.downgrade.HomeApiDowngrade;
import com.meituan.android.qcsc.business.basebizmodule.security.TemContacts.ActivityResultDispatcher;
import com.meituan.android.qcsc.business.bizcommon.CommonDataCache;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHost;
import com.meituan.android.qcsc.business.bizcommon.bizinterface.BizHostProvider;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.LocationEngine;
import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.QcsLocation;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.common.AppInfoProvider;
import com.meituan.android.qcsc.business.common.ServiceManager;
import com.meituan.android.qcsc.business.mainprocess.HomeUrlHandler;
import com.meituan.android.qcsc.business.mainprocess.HostActivity;
import com.meituan.android.qcsc.business.mainprocess.HostState;
import com.meituan.android.qcsc.business.mainprocess.LayerMrnFragment;
import com.meituan.android.qcsc.business.mainprocess.LoginDialogManager;
import com.meituan.android.qcsc.business.mainprocess.MainProcessDelegate;
import com.meituan.android.qcsc.business.mainprocess.MainProcessProvider;
import com.meituan.android.qcsc.business.mainprocess.MainProcessHost;
import com.meituan.android.qcsc.business.mainprocess.state.PageState;
import com.meituan.android.qcsc.business.mainprocess.state.PageStateController;
import com.meituan.android.qcsc.business.monitor.QcscIndicatorReporter;
import com.meituan.android.qcsc.business.monitor.QcscMonitorService;
import com.meituan.android.qcsc.business.monitor.QcscOperationReporter;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.order.PrePayOrderHandler;
import com.meituan.android.qcsc.business.transaction.cancelorder.MrnOrderCancelledHandler;
import com.meituan.android.qcsc.business.util.ComUserPosition;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.android.qcsc.business.util.StatusBarUtil;
import com.meituan.android.time.SntpClock;
import com.meituan.android.qcsc.share.ShareManager;
import com.meituan.metrics.Metrics;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.advertise.RetrofitDownloadManager;
import com.meituan.qcs.client.android.app.update.UpdateCheckTask;
import com.meituan.qcs.c.android.ui.PageNavigation;
import com.meituan.qcs.c.android.ui.qa.DevelopActivity;
import com.meituan.qcs.android.utils.AppStartStatistics;
import com.meituan.qcs.android.utils.ImHelper;
import com.meituan.qcs.android.utils.TestEnvUtils;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;

/**
 * Acts as main-process host, biz-host provider, chat listener and host activity at once, so
 * collaborators receive this activity or its navigation helper through those interfaces rather
 * than through separate objects.
 */
public class QcscHomeActivity extends BaseActivity implements MainProcessHost, MainProcessProvider, BizHostProvider, HomeUrlHandler.ChatListener, HostActivity {

    /**
     * Stays null until initFragmentContainer runs after setContentView; setLoadingState checks for
     * null so an early call is ignored rather than failing.
     */
    public FrameLayout fragmentContainer;

    /**
     * Time in milliseconds of the back press that showed the exit toast; it starts at 0, so the
     * first press can only show the toast.
     */
    public long lastBackPressTime;
    /**
     * Null until onCreate assigns it, and isControllerReady reads exactly this field, so every
     * guarded lifecycle forward depends on the assignment in onCreate.
     */
    public MainProcessDelegate mainController;
    public PageNavigation homeFragmentHelper;
    public HomeUrlHandler bizLifecycleHelper;
    public HomeApiDowngrade downgradeHandler;
    public final HostState hostState = new HostState();

    /**
     * Writes a tagged log line with the action name and the current clock time, used to trace
     * create, destroy, save and restore.
     */
    public final void reportActivityAction(String action){
        Carrier.log("location_reporter", "location_reporter_sub",  "[activity_action]" + action + " currentTime:" + SntpClock.currentTimeMillis());
    }

    /**
     * Both helpers are built here, before onCreate, so they are never null in any callback; the
     * URL handler receives this activity as its chat listener.
     */
    public QcscHomeActivity() {
        this.homeFragmentHelper = new PageNavigation(this);
        this.bizLifecycleHelper = HomeUrlHandler.create(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Timers start before super.onCreate so the measured home-load and first-location
        // intervals include the base-class setup.
        Metrics.getInstance().markStage("main_create");
        QcscIndicatorReporter.startTimer("homepage_load_cost");
        QcscIndicatorReporter.startTimer("qcs_location_first_interval");
        // 初始化冷启动到home页面显示的监控耗时
        QcscIndicatorReporter.startTimer("homepage_cost_from_kong");
        super.onCreate(savedInstanceState);
        QcscIndicatorReporter.report("qcs_ad_enter_b", "1");
        // The downgrade is applied to the launch intent before the layout is inflated, and the
        // handler is kept so onDestroy can release it.
        this.downgradeHandler = HomeApiDowngrade.create(this);
        this.downgradeHandler.downgrade(getIntent());

        setContentView(R.layout.qcsc_activity_cab_home);

        // Must follow setContentView because findViewById needs the inflated layout, and must
        // precede setupStatusBar or the padding call would find a null container.
        initFragmentContainer();

        // Once assigned, isControllerReady becomes true, so from here on lifecycle callbacks reach
        // the delegate.
        this.mainController = new MainProcessDelegate(this);
        this.mainController.onCreate(savedInstanceState);
        AdTouchManager.getInstance().addTask(new UpdateCheckTask(this));
        // The handler gets the same navigation helper that getHost returns, so fragments it opens
        // share one stack with back handling and result forwarding.
        this.bizLifecycleHelper.onHostCreate(this, savedInstanceState, this.homeFragmentHelper);
        setupStatusBar();
        MrnOrderCancelledHandler.getInstance().attach(getHost());
        initOptionalViews();

        AppInfoProvider appInfoProvider = ServiceManager.getInstance().getAppInfoProvider();
        if (appInfoProvider != null) {
            appInfoProvider.onHomeCreate(getApplicationContext());
        }
        this.reportActivityAction("CabHomeActivity_onCreate");
        Metrics.getInstance().markStage("main_created").report();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including those inside the
        // handler, see the new launch data.
        setIntent(intent);

        if (isControllerReady()){
            this.bizLifecycleHelper.onHostNewIntent(this, this.homeFragmentHelper, mainController);
        }
    }

    /**
     * Makes the status bar immersive, then pads the fragment container by the bar's height so
     * content starts below it, and finally colours the bar white.
     */
    public final void setupStatusBar() {
        StatusBarUtil.setImmersive(this);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(this);
        setLoadingState(statusBarHeight);
        setPageState(ContextCompat.getColor(this, R.color.qcsc_white));
    }

    public final void setupAlitaMockEntry(){
        // The mock entry stays hidden unless the stored flag is true; the default is false.
        boolean bol = CoreStorage.getInstance(this).getBoolean("test_open_alita_mock",false);
        if (bol){
            TextView tv_alita = (TextView) findViewById(R.id.tv_alita);
            tv_alita.setVisibility(View.VISIBLE);
            tv_alita.setOnClickListener((view)->{
                QcscAlitaManager.getInstance().trigger("MC", "b_qcs_qa_test_alita", PageState.from(PageStateController.DEFAULT), null);
            });
        }
    }

    public final void initOptionalViews(){
        // Debug, map-name and mock views are set up only when the test-flight check passes;
        // otherwise they keep their layout visibility.
        if (!TestEnvUtils.isTestFlightOpen(this)) {
            return;
        }
        setupDebugButton();
        setupMapName();
        setupAlitaMockEntry();
    }

    /**
     * Also called on every onResume in test builds, so a change to the hide flag made in the debug
     * screen applies on return without recreating the activity.
     */
    public final void setupDebugButton(){

        /* 测试包里的调试功能，根据存储变量（CoreStorage）在此处载入。*/
        // 查看是否要在界面隐藏“调试”按钮
        boolean bol = CoreStorage.getInstance(this).getBoolean("enable_hide_debug_btn",false);
        ((View)(findViewById(R.id.tv_debug))).setVisibility(bol ? View.GONE : View.VISIBLE);

        // 初始化“调试”按钮
        findViewById(R.id.tv_debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), DevelopActivity.class);
                // The activity is started from the application context, not from an activity,
                // which requires the new-task flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        });
    }

    public final void setupMapName() {
        TextView tv = (TextView) findViewById(R.id.tv_map_name);
        tv.setVisibility(View.VISIBLE);
        tv.setText(MapStrategy.getInstance().getMapName(this));
    }

    public final void initFragmentContainer() {

        fragmentContainer =  (FrameLayout)findViewById(R.id.qcsc_fragment_container);
    }

    /**
     * Back handling runs in priority order: nothing before the delegate exists or once the
     * activity is no longer alive, then the navigation helper when isBackable is true, then a top
     * layer fragment that consumes the press, and only then the double-press exit.
     */
    public final void handleBackPress() {
        if (!isControllerReady()) {
            return;
        }
        if (!IntentUtils.isActivityAlive(this)) {
            // 页面已不可用时不处理返回
            return;
        }

        if (this.homeFragmentHelper.isBackable()) {
            return;
        }
        Fragment top = this.homeFragmentHelper.getTopFragment();
        if (top instanceof LayerMrnFragment) {
            LayerMrnFragment layerMrnFragment = (LayerMrnFragment) top;
            if(layerMrnFragment.onBackPressed()) {
                return;
            }
        }

        long now = SntpClock.currentTimeMillis();
        // Exit needs two presses within 2000 ms. A press at 10000 ms after one at 0 gives 10000
        // and shows the toast, storing 10000. A press at 11500 gives 1500, which is under 2000, so
        // the activity finishes. A press at 12500 instead gives 2500 and restarts the window.
        if (now - this.lastBackPressTime < 2000l) {
            super.onBackPressed();
            finish();
            // 监控当用户在页面加载完成之前退出应用的场景
            QcscIndicatorReporter.stopTimer("page_home_load_cancel");
        } else {
            this.lastBackPressTime = now;
            ToastUtils.showStringRes(this, R.string.qcsc_exit_app_toast);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        PrivacyAop.enterActivityResult();
        String s = returnedIntent != null ? returnedIntent.getStringExtra("resultData") : "";
        Carrier.log("qcs_c_android_params", "qcs_c_android_destination", s + "");
        super.onActivityResult(requestCode, resultCode, returnedIntent);
        // The share manager sees every result, while the dispatcher only receives request code
        // 10001.
        ShareManager.getInstance().onActivityResult(requestCode, resultCode, returnedIntent);

        if(requestCode == 10001) {
            ActivityResultDispatcher.getInstance().dispatchActivityResult(requestCode,resultCode,returnedIntent);
        }

        // Only a layer fragment on top of the navigation stack gets the result forwarded; other
        // fragment types do not receive it here.
        Fragment topFragment = getHost().getTopFragment();
        if (topFragment instanceof LayerMrnFragment) {
            topFragment.onActivityResult(requestCode, resultCode, returnedIntent);
        }
        PrivacyAop.exitActivityResult();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isControllerReady()){
            this.mainController.onConfigurationChanged(this, newConfig);
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isControllerReady()){
            this.mainController.onDestroy();
            RetrofitDownloadManager.getInstance().cancelAll();
            LoginDialogManager.release();
            CommonDataCache.getInstance().clear();
        }
        if (downgradeHandler != null) {
            downgradeHandler.release();
        }
        reportActivityAction("CabHomeActivity_onDestroy");
        QcscMonitorService.getInstance().stop();
        MrnOrderCancelledHandler.getInstance().detach();
        ComUserPosition.getInstance().setPosition(0.0, 0.0);
        AdTouchManager.getInstance().setHomeDestroyed(true);

        QcsLocation location = LocationEngine.getInstance().getLastLocation();
        // Reports a missing location when the last fix is invalid or either coordinate is exactly
        // 0.0, so a fix on the equator or prime meridian also counts as missing.
        if (!location.isValid() || location.getLatitude() == 0.0 || location.getLongitude() == 0.0) {
            QcscIndicatorReporter.report("qcs_ad_no_location_b", "1");
        }

        AppInfoProvider appInfoProvider = ServiceManager.getInstance().getAppInfoProvider();
        if (appInfoProvider != null) {
            appInfoProvider.onHomeDestroy(getApplicationContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isControllerReady()){
            // The navigation helper is marked not resumed before the delegate pauses; onResume
            // sets it back before the delegate resumes.
            this.homeFragmentHelper.setResumed(false);
            this.mainController.onPause();
        }

        PrePayOrderHandler.getInstance().onHomePause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isControllerReady()){
            this.homeFragmentHelper.setResumed(true);
            this.mainController.onResume();
            AppStartStatistics.onHomeResume();
        }

        if (TestEnvUtils.isTestFlightOpen(this)){
            setupDebugButton(); // 刷新调试按钮的显示状态
        }
        PrePayOrderHandler.getInstance().onHomeResume();
        QcscOperationReporter.onHomeResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isControllerReady()){
            this.mainController.onSaveInstanceState(outState);
        }
        reportActivityAction("CabHomeActivity_onSaveInstanceState");
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isControllerReady()){
            this.mainController.onStart();
        }
        AppInfoProvider appInfoProvider = ServiceManager.getInstance().getAppInfoProvider();
        if (appInfoProvider != null) {
            appInfoProvider.onHomeStart(getApplicationContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (isControllerReady()) {
            this.mainController.onStop();
        }
    }

    @Override
    public void onResumeFragments(){
        super.onResumeFragments();
        if (isControllerReady()) {
            this.mainController.onResumeFragments();
        }
    }

    @Override
    public MainProcessDelegate getMainProcessDelegate() {
        return mainController;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (isControllerReady()) {
            this.mainController.onRestart();
        }
    }

    @Override
    public void setPageState(int color) {
        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(color);
        }
    }

    @Override
    public void setLoadingState(int top) {
        if (null == fragmentContainer){
            return;
        }
        fragmentContainer.setPadding(0, top, 0, 0);
    }

    @Override
    public void openChat(String url) {
        ImHelper.sendMessageDefault(this, url, null);
    }

    @Override
    public BizHost getHost() {
        return this.homeFragmentHelper;
    }

    @Override
    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public HostState getHostState() {
        return hostState;
    }

    /**
     * True only after onCreate has created the delegate; a destroy before that skips the
     * delegate-related cleanup.
     */
    public final boolean isControllerReady(){
        return this.mainController != null;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.reportActivityAction("CabHomeActivity_onRestoreInstanceState");
    }
}
