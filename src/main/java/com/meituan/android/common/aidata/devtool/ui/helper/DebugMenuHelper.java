/*
 * Builds the rows of a debug menu and wires each row's tap to the debugger singleton, to the
 * environment and whitelist switches, or to another tool activity. The constructor runs initItems.
 * It creates every ToolItemState, reads each row's starting state from AIDataDebugger,
 * PackageCacheUtils, ResourceDownloader and FeatureSwitch, and hands the list to the adapter. It
 * may also start a socket connection or a whitelist load from the launching intent's URI. Changes
 * reach the owning screen only as empty messages on the supplied Handler, using the MSG_ codes.
 * The registered statusListener and the static isConnected flag keep rows in step with debugger
 * events, and onDestroy must be called to unregister that listener and close any loading dialog.
 */
package com.meituan.android.common.aidata.devtool.ui.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.android.common.aidata.AIDataCore;
import com.meituan.android.common.aidata.config.ConfigManager;
import com.meituan.android.common.aidata.config.FeatureSwitch;
import com.meituan.android.common.aidata.devtool.AIDataDebugger;
import com.meituan.android.common.aidata.devtool.DevToolUtils;
import com.meituan.android.common.aidata.devtool.ResourceIds;
import com.meituan.android.common.aidata.devtool.ui.ToolItemState;
import com.meituan.android.common.aidata.devtool.ui.activity.AidataDemoActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.CaptureActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.CustomJSActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DebugActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.DevToolEventPageActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.FeatureQueryActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.MLActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.ResourceManagerActivity;
import com.meituan.android.common.aidata.devtool.ui.activity.SqlQueryActivity;
import com.meituan.android.common.aidata.devtool.ui.adapter.DebugFunctionAdapter;
import com.meituan.android.common.aidata.devtool.ui.view.DoublePromptDialog;
import com.meituan.android.common.aidata.devtool.ui.view.FloatBlueEntryWindowService;
import com.meituan.android.common.aidata.devtool.ui.view.InputDialog;
import com.meituan.android.common.aidata.net.NetClient;
import com.meituan.android.common.aidata.net.RequestBuilder;
import com.meituan.android.common.aidata.net.Response2;
import com.meituan.android.common.aidata.net.ResponseCallback;
import com.meituan.android.common.aidata.resources.downloader.ResourceDownloader;
import com.meituan.android.common.aidata.utils.CollectionUtils;
import com.meituan.android.common.aidata.utils.NativeLogUtils;
import com.meituan.android.common.aidata.utils.NumberUtils;
import com.meituan.android.common.aidata.utils.PackageCacheUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class DebugMenuHelper {
    public static final String TAG = "a";
    /**
     * Message codes posted to the owner's handler: MSG_REFRESH after a row changes locally, the
     * others after debugger events, permission results or a cancelled connection. The values jump
     * from 6 to 10, so new codes must not collide with the existing ones.
     */
    public static final int MSG_CONNECTED = 0;
    public static final int MSG_DISCONNECTED = 1;
    public static final int MSG_CONSOLE_ENABLED = 2;
    public static final int MSG_CONSOLE_DISABLED = 3;
    public static final int MSG_REMOTE_JS_ENABLED = 4;
    public static final int MSG_REMOTE_JS_DISABLED = 5;
    public static final int MSG_REFRESH = 6;
    public static final int MSG_SESSION_CLOSE = 10;
    public static final int MSG_OVERLAY_GRANTED = 11;
    public static final int MSG_SUSPEND_START = 12;
    public static final int MSG_SUSPEND_FAILED = 13;

    /**
     * Static, so every helper instance shares it. Only statusListener writes it, and only when
     * startDebugItem exists. initItems reads it for the start row's first state, and connectSocket
     * reads it to refuse a second connection.
     */
    public static boolean isConnected;

    //显示启动调试项
    public ToolItemState startDebugItem;
    public ToolItemState suspendItem;
    public ToolItemState serviceItem;

    //显示日志开关
    public ToolItemState nativeLogItem;
    public ToolItemState remoteLogItem;

    //显示远程js开关
    public ToolItemState remoteJsItem;

    // 显示horn、dd配置测试、线上环境选项
    public ToolItemState hornItem;
    public ToolItemState ddItem;
    public ToolItemState whiteListItem;
    /**
     * The two active callbacks (hornClick, ddClick) and the blocking one (hornDisabledClick) are
     * kept as fields. This lets the whitelist row and loadWhiteListUrl swap the environment rows
     * between live toggling and a hint-only tap.
     */
    public ToolItemState.Callback2 hornDisabledClick;
    public ToolItemState.Callback2 hornClick;
    public ToolItemState.Callback2 ddClick;

    // 显示调试数据点
    public ToolItemState debugResourceItem;

    // 显示全量数据点
    public ToolItemState allResourceItem;

    // 检查horn
    public ToolItemState hornConfigItem;

    // 特征查询
    public ToolItemState featureQueryItem;

    //ml模型工具
    public ToolItemState modelItem;
    //场景-业务事件查询工具
    public ToolItemState lxItem;
    public ToolItemState monitorItem;
    public ToolItemState databaseItem;
    public ToolItemState allOptionItem;
    /**
     * Unlike the other rows, this object is created at field initialisation, before the
     * constructor body runs. initItems only fills in its title, state and callback.
     */
    public ToolItemState customJsItem = new ToolItemState();

    public Activity activity;
    public Handler handler;
    public DebugFunctionAdapter adapter;
    /**
     * The adapter shows rows in this list's order. addNativeLogItem appends before the main block
     * of adds, so the native log row, when it is added, sits at index 0 ahead of the start-debug
     * row.
     */
    public List<ToolItemState> items = new ArrayList();
    /**
     * Holds the loading dialog that loadWhiteListUrl creates on the UI thread. dismissDialog
     * clears it only once it has been dismissed.
     */
    public Dialog dialog;

    /**
     * The adapter must exist before initItems, because initItems ends by passing the finished list
     * to adapter.setItems.
     */
    public DebugMenuHelper(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
        this.adapter = new DebugFunctionAdapter(activity);
        initItems();
    }


    /**
     * Runs once from the constructor. Each row gets a title from resources, a state kind, a
     * starting selection and a Callback2. The list is then given to the adapter, and the launch
     * URI, if any, is acted on.
     */
    public void initItems() {
        startDebugItem = new ToolItemState();
        startDebugItem.title = activity.getResources().getString(ResourceIds.StringRes2.start_debug);
        startDebugItem.state = 0x1;
        // The start row's checkmark comes from the shared static flag, so a helper built while a
        // session is already open shows it as on.
        startDebugItem.selected = isConnected;
        startDebugItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                // The flag is not toggled here; the tap acts on the current value. When not
                // connected, the owner is asked through MSG_SESSION_CLOSE. When connected, the
                // debugger gets a session-close with code 0. The row's selected value is updated
                // later by statusListener's onConnected or onDisconnected.
                if (!startDebugItem.selected) {
                    handler.sendEmptyMessage(MSG_SESSION_CLOSE);
                } else {
                    AIDataDebugger.getInstance().sendSessionCloseMessage(0);
                }
            }
        });



        //---启动浮动窗口---
        suspendItem = new ToolItemState();
        suspendItem.title = activity.getResources().getString(ResourceIds.StringRes2.blue_suspend_icon);
        suspendItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_text_quick_start_debug);
        suspendItem.state = 0x1;
        suspendItem.selected = AIDataDebugger.getInstance().isSuspendEnabled();
        suspendItem.enabled = true;
        suspendItem.setCallback(new ToolItemState.Callback2() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onAction() {
                 // Without overlay permission the float-window flow is started with 5, the same
                 // value handleActivityResult checks as requestCode for the permission return. The
                 // row's selection is left alone here, so that result decides whether the suspend
                 // option ends up on.
                 if (!Settings.canDrawOverlays(activity)) {
                    //启动Activity让用户授权
                    DevToolUtils.startFloatWindow(activity, 5);
                }else {
                     // The new value is stored in the debugger before the float service is started
                     // or stopped, so the saved setting matches the action taken.
                     suspendItem.selected = !suspendItem.selected;
                     AIDataDebugger.getInstance().setSuspendEnabled(suspendItem.selected);
                     //已经有悬浮窗权限
                     if (suspendItem.selected){
                         //开启悬浮窗服务
                         DevToolUtils.startFloatWindow(activity, 5);
                     }else{
                         //关闭悬浮窗通信服务
                         DevToolUtils.stopFloatService(activity, FloatBlueEntryWindowService.class.getSimpleName());
                     }
                }

                // Sent on every path, including the permission branch, so the row is redrawn even
                // when its state did not change.
                handler.sendEmptyMessage(MSG_REFRESH);

            }
        });

        serviceItem = new ToolItemState();
        serviceItem.title = activity.getResources().getString(ResourceIds.StringRes2.start_service);
        serviceItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_text_input_service);
        serviceItem.state = 0;
        serviceItem.enabled = true;
        serviceItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                ((DebugActivity) activity).showStartServiceDialog();
            }
        });
        serviceItem.checked = true;
        //---NativeLog日志开关---
        try {
            addNativeLogItem();
        } catch (Error e) {
            if (TextUtils.equals("debug", "release")) {
                addNativeLogItem();
            }
        }
        remoteLogItem = new ToolItemState();
        remoteLogItem.title = activity.getResources().getString(ResourceIds.StringRes2.remote_log_switch);
        remoteLogItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_show_runtime_info);
        remoteLogItem.state = 0x1;
        // Starts from the debugger's console-enabled state. Later, onConsoleEnabled and
        // onConsoleDisabled in statusListener overwrite it.
        remoteLogItem.selected = AIDataDebugger.getInstance().isConsoleEnabled();
        remoteLogItem.enabled = true;
        remoteLogItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                // The row flips its own flag first and then pushes the value to the debugger. A
                // status event from the debugger can set it again afterwards.
                remoteLogItem.selected = !remoteLogItem.selected;
                AIDataDebugger.getInstance().setRemoteConsoleEnabled(remoteLogItem.selected);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        });

        //---远程JS日志开关---
        remoteJsItem = new ToolItemState();
        remoteJsItem.title = activity.getResources().getString(ResourceIds.StringRes2.remote_js_debug);
        remoteJsItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_text_js_log);
        remoteJsItem.state = 0x1;
        // The starting value is read from isConsoleEnabled. The remote-JS status events in
        // statusListener then keep it updated.
        remoteJsItem.selected = AIDataDebugger.getInstance().isConsoleEnabled();
        remoteJsItem.enabled = true;
        remoteJsItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                remoteJsItem.selected = !remoteJsItem.selected;
                AIDataDebugger.getInstance().setRemoteJSEngineEnabled(remoteJsItem.selected);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        });
        remoteJsItem.checked = true;

        //---Horn 环境选项---
        hornItem = new ToolItemState();
        hornItem.state = 2;
        hornItem.title = activity.getResources().getString(ResourceIds.StringRes2.horn_switch);
        // The horn environment choice is read from package storage under "sp_key_horn_env",
        // defaulting to false. Selected means the test environment, as the subtitle choice below
        // shows.
        boolean isHornTestEnv = PackageCacheUtils.getBoolean(activity, "sp_key_horn_env", false);
        hornItem.selected = isHornTestEnv;
        if (hornItem.selected) {
            hornItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_test);
        } else {
            hornItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_product);
        }

        // A snapshot of whitelist mode taken when the menu is built. While it is on, both
        // environment rows are made unclickable and given the hint-only callback.
        boolean isFeatureSwitch = FeatureSwitch.enabled;

        hornClick = new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                // Tapping one environment row marks it visible and the other one not visible, then
                // flips its own test or production choice.
                hornItem.visible = true;
                ddItem.visible = false;
                hornItem.selected = !hornItem.selected;
                if (hornItem.selected) {
                    hornItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_test);
                } else {
                    hornItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_product);
                }
                // The new horn environment is applied and its cache cleared before the refresh
                // message, so the redrawn row matches the stored setting.
                AIDataDebugger.getInstance().setHornDebugEnvAndClearCache(activity, hornItem.selected);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        };
        hornDisabledClick = new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                SnackbarBuilder.make(activity, activity.getString(ResourceIds.StringRes2.blue_hint_switch_horn_or_dd_disabled), -1).show();
            }
        };
        // The same lock is applied again to ddItem below, and reversed or re-applied by the
        // whitelist row and by loadWhiteListUrl.
        hornItem.clickable = !isFeatureSwitch;
        hornItem.setCallback(isFeatureSwitch ? hornDisabledClick : hornClick);
        //---DD 环境选项---
        ddItem = new ToolItemState();
        ddItem.state = 2;
        ddItem.title = activity.getResources().getString(ResourceIds.StringRes2.dd_switch);
        // The DD row's starting value comes from ResourceDownloader rather than from package
        // storage as the horn row does.
        ddItem.selected = ResourceDownloader.getInstance().isTestEnv();
        if (ddItem.selected) {
            ddItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_test);
        } else {
            ddItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_product);
        }
        ddClick = new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                ddItem.visible = true;
                hornItem.visible = false;
                ddItem.selected = !ddItem.selected;
                if (ddItem.selected) {
                    ddItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_test);
                } else {
                    ddItem.subtitle = activity.getResources().getString(ResourceIds.StringRes2.blue_environment_product);
                }
                ResourceDownloader.getInstance().setTestEnv(activity, ddItem.selected);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        };
        ddItem.clickable = !isFeatureSwitch;
        ddItem.setCallback(isFeatureSwitch ? hornDisabledClick : ddClick);
        ddItem.checked = true;
        //--- 白名单 ---
        whiteListItem = new ToolItemState();
        whiteListItem.title = activity.getString(ResourceIds.StringRes2.white_list_switch);
        whiteListItem.enabled = true;
        whiteListItem.subtitle = activity.getString(ResourceIds.StringRes2.blue_desc_white_list);
        whiteListItem.state = 0x1;
        // The whitelist row mirrors FeatureSwitch.enabled. If whitelist mode is already on when
        // the menu opens, the prompt listing whitelisted biz that are not registered is shown
        // right away.
        whiteListItem.selected = isFeatureSwitch;
        if (isFeatureSwitch) {
            showWhiteListBizConfirm();
        }
        whiteListItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                ConfigManager configManager = ConfigManager.getInstance();
                // isEnabled is the state being requested. Only turning the switch on runs the
                // checks below; turning it off always goes through.
                boolean isEnabled = !whiteListItem.selected;
                // 开启前检查：dd/horn的选中情况需一致
                if (isEnabled) {
                    boolean isHornTest = configManager.isHornDebug();
                    boolean isDdTest = ResourceDownloader.getInstance().isTestEnv();
                    // Both environments must agree before whitelist mode can start. For example,
                    // horn debug true with DD production gives a conflict hint, and nothing
                    // changes.
                    if (isHornTest != isDdTest) {
                        SnackbarBuilder.make(activity, activity.getString(ResourceIds.StringRes2.blue_hint_dd_horn_conflict), -1).show();
                        return;
                    }
                    // 开启前检查：horn是否有配置信息
                    JSONObject hornConfigInfo = configManager.getWhiteListResourceConfigInfo();
                    // A null config object or a missing or empty "horn_config_detail" value both
                    // give an empty string. That shows the no-config hint and stops, so the
                    // whitelist stays off.
                    String hornConfig = hornConfigInfo != null ? hornConfigInfo.optString("horn_config_detail") : null;
                    if (TextUtils.isEmpty(hornConfig)) {
                        SnackbarBuilder.make(activity, activity.getString(ResourceIds.StringRes2.blue_hint_no_white_list_config), -1).show();
                        return;
                    }
                }
                // Turning whitelist mode on locks both environment rows to the hint callback;
                // turning it off restores their own toggles and makes them clickable again.
                hornItem.setCallback(isEnabled ? hornDisabledClick : hornClick);
                ddItem.setCallback(isEnabled ? hornDisabledClick : ddClick);
                hornItem.clickable = !isEnabled;
                ddItem.clickable = !isEnabled;
                whiteListItem.selected = isEnabled;
                // The global flag is set before switchResourceHornConfig is called, and the
                // refresh follows. The biz prompt is shown only when switching on.
                FeatureSwitch.enabled = isEnabled;
                configManager.switchResourceHornConfig();
                handler.sendEmptyMessage(MSG_REFRESH);
                if (isEnabled) {
                    showWhiteListBizConfirm();
                }
            }
        });
        // -----------------
        // 调试工具菜单项
        // -----------------
        debugResourceItem = new ToolItemState();
        debugResourceItem.title = activity.getResources().getString(ResourceIds.StringRes2.show_debug_resource);
        debugResourceItem.state = 0;
        debugResourceItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, ResourceManagerActivity.class);
                // The three resource rows open the same activity and differ only in the
                // dev_current_page extra: 0 here, 1 for all resources, 2 for the horn config
                // check.
                intent.putExtra("dev_current_page", 0);
                activity.startActivity(intent);
            }
        });

        allResourceItem = new ToolItemState();
        allResourceItem.title = activity.getResources().getString(ResourceIds.StringRes2.show_all_native_resource);
        allResourceItem.state = 0;
        allResourceItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, ResourceManagerActivity.class);
                intent.putExtra("dev_current_page", 1);
                activity.startActivity(intent);
            }
        });
        hornConfigItem = new ToolItemState();
        hornConfigItem.title = activity.getResources().getString(ResourceIds.StringRes2.check_horn_config);
        hornConfigItem.state = 0;
        hornConfigItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, ResourceManagerActivity.class);
                intent.putExtra("dev_current_page", 2);
                activity.startActivity(intent);
            }
        });
        hornConfigItem.checked = true;
        featureQueryItem = new ToolItemState();
        featureQueryItem.title = activity.getResources().getString(ResourceIds.StringRes2.feature_query);
        featureQueryItem.state = 0;
        featureQueryItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, FeatureQueryActivity.class);
                activity.startActivity(intent);
            }
        });

        modelItem = new ToolItemState();
        modelItem.title = activity.getResources().getString(ResourceIds.StringRes2.excete_model);
        modelItem.state = 0;
        modelItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, MLActivity.class));
                activity.startActivity(intent);
            }
        });

        databaseItem = new ToolItemState();
        databaseItem.title = activity.getResources().getString(ResourceIds.StringRes2.database_query);
        databaseItem.state = 0;
        databaseItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, SqlQueryActivity.class);
                activity.startActivity(intent);
            }
        });

        //---性能监控面板---
        monitorItem = new ToolItemState();
        monitorItem.title = activity.getResources().getString(ResourceIds.StringRes2.blue_monitor_panel);
        monitorItem.state = 0;

        monitorItem.setCallback(new ToolItemState.Callback2() {
            @Override
            @SuppressLint("NewApi")
            public void onAction() {
                // Passes 4, the value handleActivityResult checks as requestCode for the monitor
                // panel's overlay-permission return.
                DevToolUtils.startFloatWindow(activity, 4);
            }
        });

        //---场景-业务事件查询工具---
        lxItem = new ToolItemState();
        lxItem.title = activity.getResources().getString(ResourceIds.StringRes2.lx_dot);
        lxItem.state = 0;
        lxItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent(activity, DevToolEventPageActivity.class);
                activity.startActivity(intent);
            }
        });
        customJsItem.title = activity.getResources().getString(ResourceIds.StringRes2.blue_custom_js_execute);
        customJsItem.state = 0;
        customJsItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, CustomJSActivity.class));
                activity.startActivity(intent);
            }
        });
        customJsItem.checked = true;

        allOptionItem = new ToolItemState();
        allOptionItem.title = activity.getResources().getString(ResourceIds.StringRes2.all_option_panel);
        allOptionItem.state = 0;
        allOptionItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(activity, AidataDemoActivity.class));
                activity.startActivity(intent);
            }
        });

        // Rows are added in display order after the native log row, which addNativeLogItem has
        // already placed first. Reordering these adds reorders the menu.
        items.add(startDebugItem);
        items.add(suspendItem);
        items.add(serviceItem);
        items.add(remoteLogItem);
        items.add(remoteJsItem);
        items.add(debugResourceItem);
        items.add(allResourceItem);
        items.add(hornConfigItem);
        // 白名单
        items.add(whiteListItem);
        items.add(hornItem);
        // dd
        items.add(ddItem);
        items.add(featureQueryItem);
        //ml模型工具
        items.add(modelItem);
        items.add(databaseItem);
        items.add(monitorItem);
        items.add(lxItem);
        items.add(customJsItem);
        items.add(allOptionItem);
        // Registered on every construction; onDestroy must unregister it, or the debugger
        // singleton keeps a reference to this helper and its Activity.
        AIDataDebugger.getInstance().registerStatusChangeListener(statusListener);
        // 从外部拉起：带wss参数时直接连接调试服务，否则按白名单链接处理
        Intent intent = activity.getIntent();
        // With no intent or no data URI, nothing happens. A non-empty "wss" parameter closes any
        // open socket with code 9 and connects to it directly, skipping connectSocket's
        // isConnected check. Any other URI is passed as a string to getWhitelistParam, and an
        // empty result is ignored by loadWhiteListUrl.
        Uri uri = intent != null ? intent.getData() : null;
        if (uri != null) {
            String wss = uri.getQueryParameter("wss");
            if (!TextUtils.isEmpty(wss)) {
                if (AIDataDebugger.getInstance().isSocketConnected()) {
                    AIDataDebugger.getInstance().sendSessionCloseMessage(9);
                }
                AIDataDebugger.getInstance().connect(wss);
            } else {
                loadWhiteListUrl(DevToolUtils.getWhitelistParam(uri.toString()));
            }
        }
        // Done last, so the adapter gets every row, including any whose state the URI handling
        // above may change later.
        adapter.setItems(items);
    }

    /**
     * Finds the whitelisted biz names that AIDataCore has not registered and, if there are any,
     * shows them in a confirm dialog. For example, whitelist {a, b, c} with registered {b} shows
     * "a,c"; the order follows the HashSet iteration. The dialog is built inside runOnUiThread
     * because this is also called from handler callbacks and network success paths. No button
     * listeners are set here.
     */
    public final void showWhiteListBizConfirm() {
        Set<String> bizSet = ConfigManager.getInstance().getWhiteListResourceBizSet();
        // A null or empty whitelist set means there is nothing to check, so no dialog is shown.
        if (CollectionUtils.isEmpty(bizSet)) {
            return;
        }
        final Set<String> unregisteredBizSet = new HashSet<>();
        Set<String> registeredBizSet = AIDataCore.getInstance().getRegisteredBizSet();
        for (String biz : bizSet) {
            if (!registeredBizSet.contains(biz)) {
                unregisteredBizSet.add(biz);
            }
        }
        // When every whitelisted biz is already registered, the dialog is skipped.
        if (unregisteredBizSet.isEmpty()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String bizList = TextUtils.join(",", unregisteredBizSet);
                DoublePromptDialog.Builder builder = new DoublePromptDialog.Builder();
                builder.setActivity(activity);
                builder.setTitle(activity.getString(ResourceIds.StringRes2.blue_text_start_all_white_list_biz));
                builder.setContent(bizList);
                builder.setNegativeText(activity.getString(ResourceIds.StringRes2.blue_text_cancel));
                builder.setPositiveText(activity.getString(ResourceIds.StringRes2.blue_text_confirm));
                new DoublePromptDialog(builder).show();
            }
        });
    }

    /**
     * Picks the connection entry point. If the unnamed-Bluetooth, emulator or Intel/AMD CPU check
     * is true, a text input dialog is shown. Otherwise CaptureActivity starts with request code 6,
     * and its result comes back through handleActivityResult.
     */
    public void openScanOrInput() {
        if (DevToolUtils.isBluetoothUnnamed()
                || DevToolUtils.isEmulator()
                || DevToolUtils.isIntelOrAmdCpu()) {
            // 不使用扫码时，引导用户手动输入地址
            InputDialog.Builder builder = new InputDialog.Builder();
            builder.setActivity(activity)
                    .setTitle(activity.getString(ResourceIds.StringRes2.text_input_url))
                    .setPositiveText(activity.getString(ResourceIds.StringRes2.blue_text_confirm))
                    .setNegativeText(activity.getString(ResourceIds.StringRes2.blue_text_cancel))
                    .setPositiveListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The text is read from InputDialog's static inputText. If a whitelist
                            // parameter can be pulled from it, the whitelist flow runs; otherwise
                            // the whole text is treated as a debug socket URL.
                            String scannedUrl = InputDialog.inputText;
                            String whiteListUrl = DevToolUtils.getWhitelistParam(scannedUrl);
                            if (!TextUtils.isEmpty(whiteListUrl)) {
                                loadWhiteListUrl(whiteListUrl);
                            } else {
                                connectSocket(scannedUrl);
                            }
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Cancelling clears the start row and posts MSG_DISCONNECTED, the same
                            // outcome as result code 7 from the scan screen.
                            if (startDebugItem != null) {
                                startDebugItem.selected = false;
                            }
                            handler.sendEmptyMessage(MSG_DISCONNECTED);
                        }
                    });
            new InputDialog(builder).show();
        } else {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(activity, CaptureActivity.class));
            activity.startActivityForResult(intent, 6);
        }
    }

    /**
     * 添加本地日志开关项
     */
    public final void addNativeLogItem() {
        // Called once from initItems, inside a try that catches Error. It builds the native log
        // toggle from NativeLogUtils.isLogEnabled and appends it to items.
        nativeLogItem = new ToolItemState();
        nativeLogItem.title = activity.getResources().getString(ResourceIds.StringRes2.native_log_switch);
        nativeLogItem.state = 0x1;
        nativeLogItem.selected = NativeLogUtils.isLogEnabled();
        nativeLogItem.setCallback(new ToolItemState.Callback2() {
            @Override
            public void onAction() {
                nativeLogItem.selected = !nativeLogItem.selected;
                // The row flips its own flag and pushes the new value through AIDataDebugger
                // rather than calling NativeLogUtils directly.
                AIDataDebugger.getInstance().setLocalConsoleEnabled(nativeLogItem.selected);
                handler.sendEmptyMessage(MSG_REFRESH);
            }
        });
        items.add(nativeLogItem);
    }

    /**
     * Does nothing when there is no dialog or it is not showing. A dialog that exists but is not
     * showing keeps its reference.
     */
    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Ignores a null or empty URL. Refuses with a hint when the shared isConnected flag is set.
     * Otherwise it closes any socket the debugger reports as open, with code 9, and then connects.
     * isConnected and isSocketConnected come from different sources, so both checks are made.
     */
    public final void connectSocket(@Nullable String url) {
        if (TextUtils.isEmpty(url)) return;
        if (isConnected) {
            SnackbarBuilder.make(activity, activity.getString(ResourceIds.StringRes2.blue_already_open_debug), -1).show();
            return;
        }

        if (AIDataDebugger.getInstance().isSocketConnected()) {
            AIDataDebugger.getInstance().sendSessionCloseMessage(9);
        }
        DevToolUtils.connectDebugger(url);
    }

    /**
     * Handles results for request codes 4 (monitor panel overlay), 5 (suspend overlay) and 6 (scan
     * screen); any other code is ignored. On API levels below M, codes 4 and 5 do nothing at all.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4) { //性能监测弹窗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity)) {
                    //未获取到权限
                    SnackbarBuilder.make(activity,activity.getResources().getString(ResourceIds.StringRes2.authorize_failed), -1).show();
                }else{
                    //获取到悬浮窗权限 延迟1s 再去打开
                    handler.sendEmptyMessageDelayed(MSG_OVERLAY_GRANTED,1000);
                }
            }
        }else if (requestCode == 5){ //用户授权跳转 悬浮球拉起填写地址页面
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(activity)) {
                    //未获取到权限
                    SnackbarBuilder.make(activity,activity.getResources().getString(ResourceIds.StringRes2.authorize_failed), -1).show();
                    if (suspendItem != null) {
                        // When permission is refused, the suspend setting is turned off and
                        // stored, so the row and the debugger agree before MSG_SUSPEND_FAILED is
                        // posted.
                        suspendItem.selected = false;
                        AIDataDebugger.getInstance().setSuspendEnabled(suspendItem.selected);
                    }
                    handler.sendEmptyMessage(MSG_SUSPEND_FAILED);
                }else{
                    handler.sendEmptyMessageDelayed(MSG_SUSPEND_START,1000);
                }
            }
        }else if (requestCode == 6) {
            // Result 7 is treated like a cancel, 1001 sends the "scanned_url" extra to the
            // whitelist flow, and 1002 sends it to connectSocket. A missing intent gives null,
            // which both targets ignore.
            if (resultCode == 7) {
                if (startDebugItem != null) {
                    startDebugItem.selected = false;
                }
                handler.sendEmptyMessage(MSG_DISCONNECTED);
            } else if (resultCode == 1001) {
                String scannedUrl = data != null ? data.getStringExtra("scanned_url") : null;
                loadWhiteListUrl(scannedUrl);
            } else if (resultCode == 1002) {
                String scannedUrl = data != null ? data.getStringExtra("scanned_url") : null;
                connectSocket(scannedUrl);
            }
        }
    }

    /**
     * Loads a whitelist config from the given URL. Empty input is ignored. The loading dialog is
     * created through runOnUiThread, so when this is called off the UI thread the dialog field may
     * be set after the request starts. The query parameters userMis, configId and whitelistenv are
     * read from the same URL that is requested. Success turns whitelist mode on and locks both
     * environment rows to the chosen environment; failure only closes the dialog and shows the
     * message.
     */
    public final void loadWhiteListUrl(@Nullable String scannedUrl) {
        if (TextUtils.isEmpty(scannedUrl)) return;
        final Activity currentActivity = activity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = DevToolUtils.createLoadingDialog(currentActivity, currentActivity.getString(ResourceIds.StringRes2.blue_hint_setting_white_list));
            }
        });
        final Uri uri = Uri.parse(scannedUrl);
        final String userMis = uri.getQueryParameter("userMis");
        // A missing or unparseable configId is sent as 0.
        final int configId = NumberUtils.parseInt(uri.getQueryParameter("configId"), 0);
        RequestBuilder request = new RequestBuilder().setUrl(scannedUrl).prepare();
        // The request sends userMis, configId, platform 1 and the config manager's unionId.
        request.params()
                .put("userMis", userMis)
                .put("configId", configId)
                .put("platform", 1)
                .put("unionId", ConfigManager.getInstance().getUnionId());
        NetClient.getInstance().execute(request, new ResponseCallback() {
            @Override
            public void onSuccess(Response2 response) {
                // The response body is not read; any success turns whitelist mode on.
                FeatureSwitch.enabled = true;
                String whiteListEnvStr = uri.getQueryParameter("whitelistenv");
                // whitelistenv defaults to 1. A value of 1 or no value selects the test
                // environment; any other number, such as 2, selects production.
                int whiteListEnv = NumberUtils.parseInt(whiteListEnvStr, 1);
                final boolean isHornTest = (whiteListEnv == 1);
                // 重置环境选择对应的图标状态
                hornItem.clickable = false;
                hornItem.selected = isHornTest;
                hornItem.subtitle = currentActivity.getString(isHornTest ?
                        ResourceIds.StringRes2.blue_environment_test :
                        ResourceIds.StringRes2.blue_environment_product);
                hornItem.setCallback(hornDisabledClick);
                // 设置horn环境和对应数据清除
                AIDataDebugger.getInstance().setHornDebugEnvAndClearCache(currentActivity, isHornTest);
                // dd环境
                ddItem.clickable = false;
                // DD is forced to the same environment as horn. This keeps the equality that the
                // whitelist row requires before it will turn back on.
                ddItem.selected = isHornTest;
                ddItem.subtitle = currentActivity.getString(isHornTest ?
                        ResourceIds.StringRes2.blue_environment_test :
                        ResourceIds.StringRes2.blue_environment_product);
                ddItem.setCallback(hornDisabledClick);
                ResourceDownloader.getInstance().setTestEnv(currentActivity, isHornTest);
                // 白名单选中
                whiteListItem.selected = true;
                // After a 2000 ms delay the resource config is switched, the menu refreshed, the
                // loading dialog closed, and the unregistered-biz prompt shown, in that order.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ConfigManager.getInstance().switchResourceHornConfig();
                        handler.sendEmptyMessage(MSG_REFRESH);
                        dismissDialog();
                        showWhiteListBizConfirm();
                    }
                }, 2000);
            }

            @Override
            public void onFail(int stuCode, String resultMsg) {
                // On failure the loading dialog is closed and resultMsg is put into the hint. Rows
                // and FeatureSwitch are left as they were.
                dismissDialog();
                SnackbarBuilder.make(activity, activity.getString(ResourceIds.StringRes2.blue_hint_switch_white_list_failed, resultMsg), -1).show();
            }
        }, 0);
    }

    public DebugFunctionAdapter getAdapter() {
        return adapter;
    }

    /**
     * Must be called when the owner is destroyed; it closes the loading dialog and detaches
     * statusListener from the debugger singleton.
     */
    public void onDestroy() {
        dismissDialog();
        AIDataDebugger.getInstance().unregisterStatusChangeListener(statusListener);
    }

    /**
     * Copies debugger events into the matching rows and forwards a MSG_ code to the owner. The
     * shared isConnected flag changes only while startDebugItem exists, but the message is always
     * sent.
     */
    public AIDataDebugger.ConnectionStatusListener statusListener = new AIDataDebugger.ConnectionStatusListener() {
        @Override
        public void onConnected() {
            if (startDebugItem != null) {
                startDebugItem.selected = true;
                isConnected = true;
            }
            handler.sendEmptyMessage(MSG_CONNECTED);
        }

        @Override
        public void onDisconnected(int i, String s) {
            // The disconnect code and message are not used; any disconnect clears the start row
            // and the shared flag.
            if (startDebugItem != null) {
                startDebugItem.selected = false;
                isConnected = false;
            }
            handler.sendEmptyMessage(MSG_DISCONNECTED);
        }

        @Override
        public void onRemoteJsEnabled() {
            // Null checks guard events that arrive before the rows exist; the handler message goes
            // out either way.
            if (remoteJsItem != null) {
                remoteJsItem.selected = true;
            }
            handler.sendEmptyMessage(MSG_REMOTE_JS_ENABLED);
        }

        @Override
        public void onRemoteJsDisabled() {
            if (remoteJsItem != null) {
                remoteJsItem.selected = false;
            }
            handler.sendEmptyMessage(MSG_REMOTE_JS_DISABLED);
        }

        @Override
        public void onConsoleEnabled() {
            if (remoteLogItem != null) {
                remoteLogItem.selected = true;
            }
            handler.sendEmptyMessage(MSG_CONSOLE_ENABLED);
        }

        @Override
        public void onConsoleDisabled() {
            if (remoteLogItem != null) {
                remoteLogItem.selected = false;
            }
            handler.sendEmptyMessage(MSG_CONSOLE_DISABLED);
        }
    };
}
