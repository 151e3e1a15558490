/*
 * Provides a developer settings screen that loads debug flags from the CoreStorage debug store
 * into toggle views and text inputs, and writes them back. initViews fills every view from storage
 * when the screen is created. onClick flips toggles: some flags are written at once, and the rest
 * are written only when the confirm button is pressed. Scan buttons ask for camera permission and
 * start ScanCodeActivity for a result, and onActivityResult then routes the scanned URI by request
 * code. The activity also registers with TestEnvSwitcher, so that after an environment switch
 * onEnvChanged clears API caches, resets network and push debug state and triggers a relogin.
 */
package com.meituan.qcs.c.android.ui.qa;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dianping.nvnetwork.MockRegistration;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.mrn.network.MRNApiRetrofitManager;
import com.meituan.android.paycommon.lib.settings.PaySettingActivity;
import com.meituan.android.qcsc.basesdk.CoreStorage;
import com.meituan.android.qcsc.basesdk.env.AppEnvironment;
import com.meituan.android.qcsc.business.bizmodule.lbs.location.MockLocationActivity;
import com.meituan.android.qcsc.business.bizmodule.lbs.map.MapStrategy;
import com.meituan.android.qcsc.business.util.ChannelUtils;
import com.meituan.android.qcsc.business.util.DeviceUtils;
import com.meituan.android.qcsc.business.util.permission.PermissionChecker;
import com.meituan.android.qcsc.network.ApiManager;
import com.meituan.android.qcsc.widget.dialog.SimpleDialog;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.qcs.client.android.R;
import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.qcs.c.android.app.push.tools.PushEnvHelper;
import com.meituan.qcs.c.android.app.shark.NetworkDebugHelper;
import com.meituan.qcs.c.android.app.user.UserEnvHelper;
import com.meituan.qcs.c.android.network.QcscMockManager;
import com.meituan.qcs.c.android.ui.scancode.ScanCodeActivity;
import com.meituan.qcs.app.android.ui.webview.WebViewActivity;
import com.meituan.qcs.uicomponents.widgets.toast.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.dev.horn.HornConfigActivity;
import com.sankuai.meituan.switchtestenv.EnvChangeListener;
import com.sankuai.meituan.switchtestenv.TestEnvListActivity;
import com.sankuai.meituan.switchtestenv.TestEnvSwitcher;
import com.sankuai.xm.devtools.DevToolsManager;
import com.sankuai.xm.im.IMClient;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the click listener for its own views and as the environment-switch listener. A toggle
 * view's selected state holds its pending value until that value is stored.
 */
public class DevelopActivity extends Activity implements View.OnClickListener, EnvChangeListener {
    /**
     * Debug-store key for the pike beta flag, shared by initViews and the confirm branch of
     * onClick.
     */
    public static final String PIKE_BETA_SWITCH_KEY = "test_pike_beta_switch";
    /**
     * Request codes passed through startScanCode and read back in onActivityResult. With 1, the
     * scanned URI is tried as a mock registration and otherwise opened as a web page. With 2, it
     * is only registered as a mock. With 3, it becomes the statistics mock URI.
     */
    public static final int REQUEST_CODE_WEB = 1;
    public static final int REQUEST_CODE_REGISTER_MOCK = 2;
    public static final int REQUEST_CODE_LX_SCAN = 3;

    /**
     * Checked by PatchProxy at the start of each method. When isSupport reports a patch,
     * accessDispatch runs the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned in initViews and read in onClick, where a toggle's selected state is the value that
     * confirm or the immediate handlers store.
     */
    public TextView hostDebugToggle;
    public EditText mapDragThresholdInput;
    public EditText wsTestIntervalInput;
    public EditText resumePickerThresholdInput;
    public TextView buildNumberView;
    public TextView abiView;
    public TextView testCityToggle;
    public TextView debugShowHideToggle;
    public TextView lxMockToggle;
    public TextView alitaMockToggle;
    public TextView h5GrayToggle;
    public TextView pikeBetaToggle;
    public TextView mtGuardUfeToggle;

    public TextView hornDebugToggle;
    public TextView hornMockToggle;
    public TextView charlesToggle;
    public TextView mockStatusView;
    public TextView knbDebugToggle;

    public TextView rdOnlineSwitch;
    public TextView mmpChangeEnvToggle;
    public TextView mmpMrnAbToggle;

    public EditText swimlaneNameInput;

    /**
     * Charles state as stored when the screen opened or as last applied. The confirm branch
     * compares the toggle with it and calls QcscMockManager only when the two differ.
     */
    public boolean charlesEnabled;
    /**
     * Environment snapshot that onEnvChanged compares with AppEnvironment.getCurrent(). It is set
     * in onCreate, again just before the environment list opens, and after each detected change.
     */
    public AppEnvironment currentEnv;

    /**
     * Opens this screen from any Context with an explicit intent.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 8145309)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 8145309);
            return;
        }
        Intent intent = new Intent(context, DevelopActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4702995)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4702995);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
        // Views are filled from storage first. currentEnv then records the environment in effect
        // when the screen opens, which is the baseline that onEnvChanged compares against.
        initViews();
        currentEnv = AppEnvironment.getCurrent();
        // The listener is registered here and removed in onDestroy.
        TestEnvSwitcher.addListener(this);
    }

    /**
     * Binds each view and sets its initial state from the debug store or from live SDK values.
     * Nothing is stored here except through the map radio listener. Defaults apply when a key is
     * absent: for example, the drag threshold shows "5", ws_test_interval shows 40 and the resume
     * threshold shows "1000". The test-city and host-debug toggles start selected.
     */
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1458680)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1458680);
            return;
        }
        abiView = findViewById(R.id.tv_abi);
        // Shows the 64-bit or 32-bit label according to ProcessUtils.is64Bit.
        abiView.setText(ProcessUtils.is64Bit() ? "64位" : "32位");

        buildNumberView = findViewById(R.id.tv_build_number);
        buildNumberView.setText(ChannelUtils.getBuildInfo(this.getApplicationContext()));

        mapDragThresholdInput = findViewById(R.id.et_map_drag_threshold);
        String mapDragThresholdStr = CoreStorage.getDebug(this.getApplicationContext()).getString("map_drap_thredhold", "5");
        mapDragThresholdInput.setText(mapDragThresholdStr);

        wsTestIntervalInput = findViewById(R.id.et_ws_test_interval);
        // The interval is stored as an int, so it is turned into text here and parsed back on
        // confirm.
        String wsTestIntervalStr = String.valueOf(CoreStorage.getDebug(this.getApplicationContext()).getInt("ws_test_interval", 40));
        wsTestIntervalInput.setText(wsTestIntervalStr);

        resumePickerThresholdInput = findViewById(R.id.et_resume_picker_recorrect_threshold);
        String resumePickerThresholdStr = CoreStorage.getDebug(this.getApplicationContext()).getString("resume_picker_location_recorrect_threshold", "1000");
        resumePickerThresholdInput.setText(resumePickerThresholdStr);

        EditText userIdTv = findViewById(R.id.tv_user_id);
        User user = UserCenter.getInstance(this).getUser();
        // With no logged-in user the field shows a logout marker instead of an id. Otherwise %d
        // formats the numeric id.
        if (user != null) {
            userIdTv.setText(String.format(Locale.CHINA, "UserId: %d", user.id));
        } else {
            userIdTv.setText("UserId: logout");
        }

        EditText uuidTv = findViewById(R.id.tv_uuid);
        uuidTv.setText("UUID: " + DeviceUtils.getUuid(this));

        testCityToggle = findViewById(R.id.tv_open_test_city);
        boolean isOpenTestCity = CoreStorage.getDebug(this).getBoolean("enable_test_city", true);
        testCityToggle.setSelected(isOpenTestCity);

        debugShowHideToggle = findViewById(R.id.tv_debug_show_hide);
        boolean isOpenDebugShowHide = CoreStorage.getDebug(this).getBoolean("enable_hide_debug_btn", false);
        debugShowHideToggle.setSelected(isOpenDebugShowHide);

        hostDebugToggle = findViewById(R.id.tv_open_host_debug);
        boolean isOpenHostDebug = CoreStorage.getDebug(this).getBoolean("enable_host_debug", true);
        hostDebugToggle.setSelected(isOpenHostDebug);

        EditText targetUidTv = findViewById(R.id.tv_target_uid);
        targetUidTv.setText("uid: " + IMClient.getInstance().getUid());

        lxMockToggle = findViewById(R.id.tv_open_lx_mock);
        boolean isOpenLXMock = CoreStorage.getDebug(this).getBoolean("enable_lx_mock", false);
        lxMockToggle.setSelected(isOpenLXMock);

        alitaMockToggle = findViewById(R.id.tv_alita_mock);
        boolean isOpenAlitaMock = CoreStorage.getDebug(this).getBoolean("test_open_alita_mock", false);
        alitaMockToggle.setSelected(isOpenAlitaMock);

        mtGuardUfeToggle = findViewById(R.id.tv_open_mt_guard_ufe);
        boolean isOpenUfe = CoreStorage.getDebug(this).getBoolean("test_open_mt_guard_ufe", false);
        mtGuardUfeToggle.setSelected(isOpenUfe);

        hornDebugToggle = findViewById(R.id.tv_open_horn_debug);
        boolean isOpenHornDebug = CoreStorage.getDebug(this).getBoolean("enable_horn_debug", false);
        hornDebugToggle.setSelected(isOpenHornDebug);

        hornMockToggle = findViewById(R.id.tv_open_horn_mock);
        boolean isOpenHornMock = CoreStorage.getDebug(this).getBoolean("enable_horn_mock", false);
        hornMockToggle.setSelected(isOpenHornMock);

        String swimlaneName = CoreStorage.getDebug(this).getString("test_swim_lane_name", "");
        swimlaneNameInput = findViewById(R.id.et_swimlane_name);
        swimlaneNameInput.setText(swimlaneName);
        // The save-swimlane button gets this activity as its click listener in code.
        findViewById(R.id.btn_save_swimlane).setOnClickListener(this);

        knbDebugToggle = findViewById(R.id.tv_open_knb_debug);
        boolean knbDebugState = CoreStorage.getDebug(this).getBoolean("test_knb_is_open", false);
        knbDebugToggle.setSelected(knbDebugState);

        RadioGroup mapRadioGroup = findViewById(R.id.rg_switch_map);
        int checkedMapType = MapStrategy.getInstance().getMapType(this);
        // A stored map type of 10 checks the second radio button, and any other value checks the
        // first.
        RadioButton checkedRB = (RadioButton) mapRadioGroup.getChildAt(checkedMapType == 10 ? 1 : 0);
        checkedRB.setChecked(true);
        // The listener is attached after the initial check, so that first selection does not call
        // saveMapType.
        mapRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                // Each selection is saved at once, not on confirm. The tencent button saves 4 and
                // the mt button saves 10, which matches the index rule used when the screen opens.
                if (id == R.id.rb_map_meituan_tencent) {
                    MapStrategy.getInstance().saveMapType(4);
                } else if (id == R.id.rb_map_meituan_mt) {
                    MapStrategy.getInstance().saveMapType(10);
                }
            }
        });

        rdOnlineSwitch = findViewById(R.id.tv_rd_online_switch);
        boolean isOpenedOnlineSwitch = CoreStorage.getDebug(this).getBoolean("test_online_rd_switch", false);
        rdOnlineSwitch.setSelected(isOpenedOnlineSwitch);

        mmpChangeEnvToggle = findViewById(R.id.tv_mmp_change_env_req_data);
        boolean isOpenQcscMmpChangeEnv = CoreStorage.getDebug(this).getBoolean("qcsc_mmp_change_env_req_data", false);
        mmpChangeEnvToggle.setSelected(isOpenQcscMmpChangeEnv);

        mmpMrnAbToggle = findViewById(R.id.tv_mmp_mrn_ab);
        String abGroup = CoreStorage.getDebug(this).getString("ab_group_qcsc_dache_mmp", "dache_native");
        // The AB toggle is selected only when the stored group equals "dache_mmp". The default
        // "dache_native" leaves it unselected.
        mmpMrnAbToggle.setSelected(TextUtils.equals(abGroup, "dache_mmp"));

        mockStatusView = findViewById(R.id.mock_status_tv);
        mockStatusView.setText(QcscMockManager.getInstance().getMockStatus(this));

        charlesToggle = findViewById(R.id.tv_open_charles_switch);
        charlesEnabled = QcscMockManager.getInstance().isCharlesEnabled(this);
        charlesToggle.setSelected(charlesEnabled);

        h5GrayToggle = findViewById(R.id.tv_h5_gray_switch);
        boolean isOpenH5Gray = CoreStorage.getDebug(this).getBoolean("test_h5_gray_switch", false);
        h5GrayToggle.setSelected(isOpenH5Gray);

        pikeBetaToggle = findViewById(R.id.tv_pike_beta_switch);
        boolean isOpenPikeBeta = CoreStorage.getDebug(this).getBoolean(PIKE_BETA_SWITCH_KEY, false);
        pikeBetaToggle.setSelected(isOpenPikeBeta);
    }

    /**
     * Dispatches by view id. The toggles for test city, h5 gray, pike beta, host debug, horn
     * debug, horn mock, mt guard ufe and debug show/hide only flip their selected state here, and
     * the confirm branch stores them. The lx mock, alita mock, knb, mmp env, mmp AB and rd online
     * toggles write the debug store as soon as they are handled.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, 15961207)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, 15961207);
            return;
        }
        switch (view.getId()) {
            case R.id.tv_open_test_city:
                // open is declared in this case and reused by later cases, because all cases share
                // one switch scope.
                boolean open = testCityToggle.isSelected();
                testCityToggle.setSelected(!open);
                break;
            case R.id.tv_h5_gray_switch:
                open = h5GrayToggle.isSelected();
                h5GrayToggle.setSelected(!open);
                break;
            case R.id.tv_pike_beta_switch:
                open = pikeBetaToggle.isSelected();
                pikeBetaToggle.setSelected(!open);
                break;
            // Stores the pending toggles and text inputs, applies a Charles change if there is
            // one, then closes the screen. The test-city flag is decided last and may be left
            // unwritten by the release check below.
            case R.id.btn_confirm:
                CoreStorage.getDebug(this).putBoolean("enable_host_debug", hostDebugToggle.isSelected());
                CoreStorage.getDebug(this).putBoolean("enable_hide_debug_btn", debugShowHideToggle.isSelected());
                CoreStorage.getDebug(this).putBoolean("test_open_mt_guard_ufe", mtGuardUfeToggle.isSelected());
                // 当用户修改charless值后，应用charles
                if (charlesToggle.isSelected() != charlesEnabled) {
                    // The new state is stored first. Enabling then forces the tunnel, while
                    // disabling re-applies the mock setup kept in storage.
                    charlesEnabled = charlesToggle.isSelected();
                    QcscMockManager.getInstance().setCharlesEnabled(this, charlesEnabled);
                    if (charlesEnabled) {
                        QcscMockManager.getInstance().enableForceTunnel();
                    } else {
                        QcscMockManager.getInstance().applyStoredMock(this);
                    }
                }
                CoreStorage.getDebug(this).putBoolean("enable_horn_debug", hornDebugToggle.isSelected());
                CoreStorage.getDebug(this).putBoolean("enable_horn_mock", hornMockToggle.isSelected());
                // Threshold inputs are stored as the text typed, whatever it contains.
                CoreStorage.getDebug(this.getApplicationContext()).putString("map_drap_thredhold", mapDragThresholdInput.getText().toString());
                CoreStorage.getDebug(this.getApplicationContext()).putString("resume_picker_location_recorrect_threshold", resumePickerThresholdInput.getText().toString());
                CoreStorage.getDebug(this).putBoolean("test_h5_gray_switch", h5GrayToggle.isSelected());
                CoreStorage.getDebug(this).putBoolean(PIKE_BETA_SWITCH_KEY, pikeBetaToggle.isSelected());
                // A non-numeric or empty interval, for example "4a", makes parseInt throw. The
                // error is reported, the previously stored interval is kept, and the remaining
                // steps still run.
                try {
                    CoreStorage.getDebug(this.getApplicationContext()).putInt("ws_test_interval", Integer.parseInt(wsTestIntervalInput.getText().toString()));
                } catch (Exception e) {
                    ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.qa.DevelopActivity", "com.meituan.qcs.c.android.ui.qa.DevelopActivity.onClick(android.view.View)");
                    e.printStackTrace();
                }
                // The rd online flag is read from storage, which its toggle writes as soon as it
                // is handled. In RELEASE with test city off and that flag off, a tip is shown and
                // the screen closes after 3000 ms without writing enable_test_city, so the stored
                // value is kept. In every other case the flag is saved and the screen closes at
                // once.
                if (AppEnvironment.getCurrent() == AppEnvironment.RELEASE && !testCityToggle.isSelected() &&
                        !CoreStorage.getDebug(this).getBoolean("test_online_rd_switch", false)) {
                    ToastUtils.showStringRes(this, R.string.qa_online_use_test_city_tip);
                    // The Handler binds to the looper of the thread running onClick, so the
                    // delayed finish runs on that same thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DevelopActivity.this.finish();
                        }
                    }, 3000);
                } else {
                    CoreStorage.getDebug(this).putBoolean("enable_test_city", testCityToggle.isSelected());
                    finish();
                }
                break;
            case R.id.btn_test_privacy:
                // Resolves the privacy debug page by URI alone. The intent is restricted to this
                // app's package, so only its own activities can handle it.
                Uri privacyUri = Uri.parse("demoapp://www.demo.example/privacy/debug");
                Intent privacyIntent = new Intent();
                privacyIntent.setData(privacyUri);
                privacyIntent.setPackage(getPackageName());
                startActivity(privacyIntent);
                break;
            case R.id.tv_open_host_debug:
                open = hostDebugToggle.isSelected();
                hostDebugToggle.setSelected(!open);
                break;
            case R.id.tv_open_horn_debug:
                open = hornDebugToggle.isSelected();
                hornDebugToggle.setSelected(!open);
                break;
            case R.id.tv_open_mt_guard_ufe:
                open = mtGuardUfeToggle.isSelected();
                mtGuardUfeToggle.setSelected(!open);
                break;
            case R.id.tv_open_horn_mock:
                open = hornMockToggle.isSelected();
                hornMockToggle.setSelected(!open);
                break;
            case R.id.mock_status_tv:
                // Clears the mock setup, then re-reads the status so the label shows the state
                // after clearing.
                QcscMockManager.getInstance().clearMock(this);
                mockStatusView.setText(QcscMockManager.getInstance().getMockStatus(this));
                break;
            case R.id.btn_register_mock:
                startScanCode(REQUEST_CODE_REGISTER_MOCK);
                break;
            case R.id.tv_debug_show_hide:
                open = debugShowHideToggle.isSelected();
                debugShowHideToggle.setSelected(!open);
                break;
            case R.id.btn_scan_code:
                startScanCode(REQUEST_CODE_WEB);
                break;
            case R.id.btn_scan_lx_code:
                startScanCode(REQUEST_CODE_LX_SCAN);
                break;
            case R.id.btn_im_sdk_setting:
                DevToolsManager.getInstance().openDevTools(this);
                break;
            case R.id.qa_map_zoom_test:
                MapZoomTestActivity.start(this);
                break;
            case R.id.btn_location_mock:
                MockLocationActivity.launch(this);
                break;
            case R.id.payment_debug:
                openPaySetting();
                break;
            case R.id.tv_mmp_change_env_req_data:
                // This toggle treats storage, not the view, as the source of truth: it reads the
                // stored flag, writes its inverse and mirrors the result to the view.
                open = CoreStorage.getDebug(this).getBoolean("qcsc_mmp_change_env_req_data", false);
                CoreStorage.getDebug(this).putBoolean("qcsc_mmp_change_env_req_data", !open);
                mmpChangeEnvToggle.setSelected(!open);
                break;
            case R.id.tv_mmp_mrn_ab:
                // Flips between the two groups: "dache_mmp" becomes "dache_native", and any other
                // stored value, including the default, becomes "dache_mmp".
                String abGroup = CoreStorage.getDebug(this).getString("ab_group_qcsc_dache_mmp", "dache_native");
                String newAbGroup = TextUtils.equals(abGroup, "dache_mmp") ?
                        "dache_native" : "dache_mmp";
                CoreStorage.getDebug(this).putString("ab_group_qcsc_dache_mmp", newAbGroup);
                mmpMrnAbToggle.setSelected(TextUtils.equals(newAbGroup, "dache_mmp"));
                break;
            case R.id.tv_open_lx_mock:
                // The statistics mock is switched at once, and the flag is stored so that
                // initViews shows the same state next time.
                open = !lxMockToggle.isSelected();
                lxMockToggle.setSelected(open);
                if (open) {
                    Statistics.enableMock();
                } else {
                    Statistics.disableMock();
                }

                CoreStorage.getDebug(this).putBoolean("enable_lx_mock", open);
                break;
            case R.id.tv_alita_mock:
                open = !alitaMockToggle.isSelected();
                alitaMockToggle.setSelected(open);
                CoreStorage.getDebug(this).putBoolean("test_open_alita_mock", open);
                break;
            case R.id.hotfix_setting:
                // Opens the robust dev-mode page through a VIEW intent restricted to this app's
                // package.
                Intent robustSetIntent = new Intent(Intent.ACTION_VIEW);
                robustSetIntent.addCategory(Intent.CATEGORY_DEFAULT);
                robustSetIntent.setData(Uri.parse("demoapp://www.demo.example/robust/devMode"));
                robustSetIntent.setPackage(getApplication().getPackageName());
                startActivity(robustSetIntent);
                break;
            case R.id.btn_one_click:
                // 记录跳转前的环境，供环境切换回调比较
                currentEnv = AppEnvironment.getCurrent();
                Intent intent = new Intent();
                intent.setClass(this, TestEnvListActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_save_swimlane:
                Editable swimlaneName = swimlaneNameInput.getText();
                // A null Editable is stored as an empty name. The value is saved right away,
                // without waiting for confirm.
                String swimlaneNameStr = swimlaneName != null ? swimlaneName.toString() : "";
                CoreStorage.getDebug(this).putString("test_swim_lane_name", swimlaneNameStr);
                ToastUtils.showStringRes(this, R.string.qcsc_qa_save_swimlane_success);
                break;
            case R.id.ui_debug:
                openUiDebug();
                break;
            case R.id.tv_open_knb_debug: {
                boolean isEnable = !knbDebugToggle.isSelected();
                knbDebugToggle.setSelected(isEnable);
                // Applies KNB debug mode at once and persists the choice.
                KNBWebManager.enableDebugMode(isEnable);
                CoreStorage.getDebug(this).putBoolean("test_knb_is_open", isEnable);
            } break;
            case R.id.tv_rd_online_switch: {
                // Turning the switch on needs confirmation. The negative button has no listener,
                // so only the positive button changes the view and the stored flag. Turning it off
                // applies at once. isEnable is final so the dialog callback can use it.
                final boolean isEnable = !rdOnlineSwitch.isSelected();
                if (isEnable) {
                    new SimpleDialog.Builder(this).setTitleText("注意").setMessageText("仅RD同学排查线上问题使用，是否打开").setNegativeButtonText("取消", null).setPositiveButtonText("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    rdOnlineSwitch.setSelected(isEnable);
                                    CoreStorage.getDebug(DevelopActivity.this).putBoolean("test_online_rd_switch", isEnable);
                                }
                            }).create().show();
                } else {
                    rdOnlineSwitch.setSelected(isEnable);
                    CoreStorage.getDebug(this).putBoolean("test_online_rd_switch", isEnable);
                }
            } break;
            case R.id.btn_horn_data_clear:
                // 产生一个特立独行的业务主键,手动清掉缓存
                Horn.invalidateCache("cache_invalidate_test");
                // The toast is shown from the registration callback whatever its arguments, so it
                // confirms only that onChanged was called.
                Horn.register("cache_invalidate_test", new HornCallback() {
                    @Override
                    public void onChanged(boolean b, String s) {
                        ToastUtils.showText(DevelopActivity.this, "清除成功");
                    }
                });
                break;
            case R.id.btn_horn_config_list:
                startActivity(new Intent(this, HornConfigActivity.class));
                break;
        }
    }

    /**
     * Asks for camera permission and, once it is granted, starts ScanCodeActivity for a result
     * tagged with requestCode, which onActivityResult branches on. A denial does nothing. A
     * failure to start the scanner is reported rather than thrown.
     */
    public final void startScanCode(final int requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, 2676417)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, 2676417);
            return;
        }
        PermissionChecker.requestPermissions(this, new PermissionChecker.PermissionCallback() {
            @Override
            public void onGranted() {
                try {
                    Intent scanCode = new Intent(DevelopActivity.this, ScanCodeActivity.class);
                    startActivityForResult(scanCode, requestCode);
                } catch (Exception e) {
                    ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.qa.DevelopActivity$5", "com.meituan.qcs.c.android.ui.qa.DevelopActivity$5.onPermissionsGranted()");
                }
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
            }
        }, "PRIVACY_TOKEN_PLACEHOLDER", "Camera");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 12154687)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 12154687);
            return;
        }
        // beginActivityResult and endActivityResult bracket all the handling. The end call comes
        // after every branch, so each path through the body reaches it.
        com.meituan.android.privacy.aop.PrivacyAop.beginActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            String uriStr = data.getStringExtra("extra_result_uri");
            if (!TextUtils.isEmpty(uriStr)) {
                switch (requestCode) {
                    case REQUEST_CODE_WEB:
                        // If handleScanQrCode returns false, the code was not taken for mock
                        // registration, and the URI is opened as an external web page instead.
                        if (!QcscMockManager.getInstance().handleScanQrCode(this, uriStr, createNetworkListener())) {
                            WebViewActivity.openExternal(this, uriStr);
                        }
                        break;
                    case REQUEST_CODE_REGISTER_MOCK:
                        QcscMockManager.getInstance().handleScanQrCode(this, uriStr, createNetworkListener());
                        break;
                    case REQUEST_CODE_LX_SCAN:
                        // Enables the statistics mock and points it at the scanned URI. The lx
                        // toggle view and the enable_lx_mock flag are left as they are.
                        Statistics.enableMock();
                        Statistics.setMockUri(Uri.parse(uriStr));
                        break;
                    default:
                        break;
                }
            } else {
                // Reached when the extra is missing or empty.
                ToastUtils.showText(DevelopActivity.this, "解析二维码失败");
            }
        }
        com.meituan.android.privacy.aop.PrivacyAop.endActivityResult();
    }

    /**
     * Builds a fresh callback for each scan. On successful registration it refreshes the mock
     * status label; errors are ignored.
     */
    public final MockRegistration.Callback createNetworkListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11330970)) {
            return (MockRegistration.Callback) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11330970);
        }

        return new MockRegistration.Callback() {
            @Override
            public void onRegistered() {
                mockStatusView.setText(QcscMockManager.getInstance().getMockStatus(DevelopActivity.this));
            }

            @Override
            public void onError(String strMsg) {
                // no-op
            }
        };
    }

    public void openPaySetting() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15329252)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15329252);
            return;
        }
        Intent intent = new Intent(this, PaySettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 520942)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 520942);
            return;
        }
        // Pairs with addListener in onCreate, so the switcher stops calling this activity once it
        // is destroyed.
        TestEnvSwitcher.removeListener(this);
        super.onDestroy();
    }

    public final void openUiDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6878439)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6878439);
            return;
        }
        // Opens the UI debug tool by deep link, restricted to this app's package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://www.demo.example/food/pxe?&functionType=7"));
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

    /**
     * Uses reflection to read the field named "map" in MRNApiRetrofitManager. get(null) succeeds
     * only for a static field. The method then clears the Map that field holds. A missing field
     * throws NoSuchFieldException and a blocked access throws IllegalAccessException; both are
     * reported, and the method returns without clearing anything.
     */
    public final void resetMrnRetrofit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3084610)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3084610);
            return;
        }
        try {
            Field retrofitServiceMapField = MRNApiRetrofitManager.class.getDeclaredField("map");
            retrofitServiceMapField.setAccessible(true);
            Map retrofitServiceMap = (Map) retrofitServiceMapField.get(null);
            retrofitServiceMap.clear();
        } catch (IllegalAccessException e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.qa.DevelopActivity", "com.meituan.qcs.c.android.ui.qa.DevelopActivity.resetMrnRetrofit()");
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            ErrorLogger.Instance.report(e, "com.meituan.qcs.c.android.ui.qa.DevelopActivity", "com.meituan.qcs.c.android.ui.qa.DevelopActivity.resetMrnRetrofit()");
            e.printStackTrace();
        }
    }

    @Override
    public void onEnvChanged(boolean envChanged) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(envChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13134298)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(envChanged ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13134298);
            return;
        }
        if (currentEnv != AppEnvironment.getCurrent()) {
            currentEnv = AppEnvironment.getCurrent();
            ApiManager.getInstance().clearCache();
            resetMrnRetrofit();

            // Only DEV and TEST count as test environments. Switching to RELEASE, for example,
            // gives false, and false is passed to both the network and the push helper.
            boolean isTestEnv = AppEnvironment.getCurrent() == AppEnvironment.DEV || AppEnvironment.getCurrent() == AppEnvironment.TEST;
            NetworkDebugHelper.setDebugMode(isTestEnv);
            PushEnvHelper.updatePushState(DevelopActivity.this.getApplicationContext(), isTestEnv);
            UserEnvHelper.relogin(this);
        }
    }
}
