/*
 * Debug-tools screen for the IM SDK that lists a static table of labelled actions and shows an SDK
 * status panel. initViews binds that table to a ListView whose row layout depends on the index:
 * rows 0 to 3 are switches, row 4 is a swim-lane input, and later rows run their Runnable when
 * tapped. Environment switches disconnect, clear host settings, notify listeners, send a
 * package-scoped broadcast and refresh the panel. The activity also registers as a file
 * TransferListener in onCreate and removes itself in onDestroy, and shows upload progress on the
 * board text only for transfers with type 9 and one of two reserved business ids.
 */
package com.sankuai.xm.devtools;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.SdkManager;
import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.base.feedback.FeedbackListener;
import com.sankuai.xm.base.lifecycle.ActivityTracker;
import com.sankuai.xm.base.service.AppServiceManager;
import com.sankuai.xm.base.service.ServiceException;
import com.sankuai.xm.base.util.FileUtils;
import com.sankuai.xm.base.util.SdkInfo;
import com.sankuai.xm.base.util.StringHelper;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.devtools.debug.DebugHelper;
import com.sankuai.xm.file.FileManager;
import com.sankuai.xm.file.bean.FileInfo;
import com.sankuai.xm.file.transfer.TransferListener;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.UiCallback;
import com.sankuai.xm.im.connection.ConnectionState;
import com.sankuai.xm.log.LogManager;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.report.MonitorReporter;
import com.sankuai.xm.network.setting.EnvType;
import com.sankuai.xm.network.setting.HostManager;
import com.sankuai.xm.threadpool.scheduler.JarvisThreadScheduler;
import com.sankuai.xm.ui.ImSessionManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements TransferListener so that uploads started by the actions below can report their state,
 * progress and errors onto boardText.
 */
public class XmDevToolsActivity extends Activity implements TransferListener {
    /**
     * Each patchable method checks this field through PatchProxy with its own numeric id, and when
     * a redirect is supported it forwards the call and skips the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Filled once in the static initializer and shared by every instance. The adapter picks a row
     * layout by index, so the first five entries must stay in this order: inserting an entry
     * before index 5 would give it a switch or input row.
     */
    public static final List<Pair<String, ? extends Runnable>> actions = new ArrayList<>();

    public ListView listView;
    public TextView infoText;
    public TextView boardText;
    /**
     * Replaced each time the adapter binds row 4, so it always points at the most recently
     * inflated input, which is the one the row's button reads.
     */
    public EditText swimLaneInput;

    static {
        // Entries 0 to 4 have null Runnables because the adapter handles them itself: entries 0 to
        // 2 switch the environment, entry 3 toggles logcat and entry 4 sets the swim lane.
        actions.add(Pair.create("TEST环境", null));
        actions.add(Pair.create("STAGE环境", null));
        actions.add(Pair.create("RELEASE环境", null));
        actions.add(Pair.create("Logcat输入", null));
        actions.add(Pair.create("swimLane输入", null));
        // The toggle result or failure is shown on whichever activity ActivityTracker reports as
        // topmost when the callback arrives, not necessarily this one.
        actions.add(Pair.create("开启/关闭AppMock(仅内网线下环境可用)", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().toggleAppMock(new ImCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), result);
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), "code=" + code + "," + reason);
                    }
                });
            }
        }));
        // A ServiceException from looking up FeedbackListener is caught here and shown as a
        // failure toast, so it never reaches the row's click handler.
        actions.add(Pair.create("反馈", new Runnable() {
            @Override
            public void run() {
                try {
                    AppServiceManager.getService(FeedbackListener.class).setSubmitEnabled(false);
                    ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), "已出发反馈");
                } catch (ServiceException e) {
                    ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), "反馈失败");
                }
            }
        }));
        actions.add(Pair.create("上传日志", new Runnable() {
            @Override
            public void run() {
                // The upload name joins device id and uid with an underscore, for example device
                // "d1" and uid 42 give "d1_42", and the same name is then copied to the clipboard.
                String logName = LoginManager.getInstance().getDeviceId() + "_" + LoginManager.getInstance().getUid();
                LogManager.upload(logName);
                DebugHelper.copyToClipboard(logName);
            }
        }));
        actions.add(Pair.create("上传数据库", new Runnable() {
            @Override
            public void run() {
                // Uses the IMClient context rather than this activity, so the export does not hold
                // this screen.
                DatabaseExporter.exportDatabase(IMClient.getInstance().getContext());
                ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), "开始数据库上传");
            }
        }));
        actions.add(Pair.create("立即上报埋点日志", new Runnable() {
            @Override
            public void run() {
                MonitorReporter.getInstance().reportNow();
                ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), "开始上报埋点日志");
            }
        }));
        actions.add(Pair.create("手动断开连接", new Runnable() {
            @Override
            public void run() {
                IMClient.getInstance().disconnect();
                ToastUtils.show(ActivityTracker.getInstance().getTopActivity(), "连接已断开");
            }
        }));
        actions.add(Pair.create("点击复制大象uid", new Runnable() {
            @Override
            public void run() {
                DebugHelper.copyToClipboard("" + IMClient.getInstance().getUid());
            }
        }));
        actions.add(Pair.create("点击复制登录用户名", new Runnable() {
            @Override
            public void run() {
                DebugHelper.copyToClipboard("" + LoginManager.getInstance().getUserName());
            }
        }));
        actions.add(Pair.create("点击复制设备ID", new Runnable() {
            @Override
            public void run() {
                DebugHelper.copyToClipboard("" + LoginManager.getInstance().getDeviceId());
            }
        }));
        actions.add(Pair.create("点击复制PushToken", new Runnable() {
            @Override
            public void run() {
                DebugHelper.copyToClipboard("" + LoginManager.getInstance().getPushToken());
            }
        }));
        actions.add(Pair.create("点击复制当前登录Token", new Runnable() {
            @Override
            public void run() {
                // With a non-null user name the plain token is copied; otherwise the copied text
                // is a cookie value prefixed with a label.
                DebugHelper.copyToClipboard(null != LoginManager.getInstance().getUserName()?LoginManager.getInstance().getToken():"大象Cookie:" + LoginManager.getInstance().getCookie());
            }
        }));
        actions.add(Pair.create("点击复制当前支持的Channel白名单", new Runnable() {
            @Override
            public void run() {
                Set<Short> channels = IMClient.getInstance().getSupportedChannels();
                // When the SDK returns no channel set, only the label text is copied.
                DebugHelper.copyToClipboard(channels != null?channels.toString():"Channel白名单:");
            }
        }));
        actions.add(Pair.create("点击复制最近30条发送的消息", new Runnable() {
            @Override
            public void run() {
                // This action and the next two differ only in the RecordType requested; a null or
                // empty result leaves the clipboard unchanged.
                DebugHelper.getInstance().getRecentRecords(DebugHelper.RecordType.SEND_MSG, new UiCallback<String>() {
                    @Override
                    public void handleResult(String result) {
                        if (StringHelper.isNullOrEmpty(result)) {
                            return;
                        }
                        DebugHelper.copyToClipboard(result);
                    }
                });
            }
        }));
        actions.add(Pair.create("点击复制最近30条接收的消息", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().getRecentRecords(DebugHelper.RecordType.RECV_MSG, new UiCallback<String>() {
                    @Override
                    public void handleResult(String result) {
                        if (StringHelper.isNullOrEmpty(result)) {
                            return;
                        }
                        DebugHelper.copyToClipboard(result);
                    }
                });
            }
        }));
        actions.add(Pair.create("点击复制最近10条发生变化的会话", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().getRecentRecords(DebugHelper.RecordType.SESSION_CHANGE, new UiCallback<String>() {
                    @Override
                    public void handleResult(String result) {
                        if (StringHelper.isNullOrEmpty(result)) {
                            return;
                        }
                        DebugHelper.copyToClipboard(result);
                    }
                });
            }
        }));
        actions.add(Pair.create("插入各会话类型本地未读1条", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().insertSessionMessages(7);
            }
        }));
        actions.add(Pair.create("插入各会话类型本地已读1条", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().insertSessionMessages(9);
            }
        }));
        actions.add(Pair.create("MOCK最近活动会话接收在线消息", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().mockReceiveMessages(false);
            }
        }));
        actions.add(Pair.create("MOCK最近活动会话接收离线消息", new Runnable() {
            @Override
            public void run() {
                DebugHelper.getInstance().mockReceiveMessages(true);
            }
        }));
    }

    /**
     * Returns the raw List type, which is why the adapter casts each element back to a Pair.
     */
    public static List getActions() {
        return actions;
    }

    /**
     * This and the following static helpers only forward to instance members, and the adapter's
     * anonymous listeners reach the activity through them.
     */
    public static boolean checkSdkReady(XmDevToolsActivity activity) {
        return activity.isSdkReady();
    }

    public static void applyEnvChange(XmDevToolsActivity activity, EnvType t) {
        activity.broadcastEnvChange(t);
    }

    public static void updateInfo(XmDevToolsActivity activity) {
        activity.refreshInfo();
    }

    public static EditText getSwimLaneInput(XmDevToolsActivity activity) {
        return activity.swimLaneInput;
    }

    /**
     * Returns the assigned view so the caller can chain it; the adapter calls this on every bind
     * of row 4.
     */
    public static EditText setSwimLaneInput(XmDevToolsActivity activity, EditText inputView) {
        return activity.swimLaneInput = inputView;
    }

    public static TextView getBoardText(XmDevToolsActivity activity) {
        return activity.boardText;
    }

    /**
     * 启动逻辑
     */
    public final void scheduleDebugStart() {
        // When a patch handles this id the scheduler call below is skipped entirely.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3909431)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3909431);
            return;
        }

        // isSdkReady shows its own toast when the SDK is not initialized, so nothing more is
        // reported here. DebugHelper.start runs on the scheduler's thread, not the UI thread.
        if (isSdkReady()) {
            JarvisThreadScheduler.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    DebugHelper.getInstance().start();
                }
            });
        }
    }

    /**
     * sdk是否初始化完成可用
     */
    public final boolean isSdkReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16595772)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16595772);
        }

        // A false result both blocks the caller and shows a toast, so every gated tap on an
        // uninitialized SDK produces a message.
        if (IMClient.getInstance().isUninitialized()) {
            ToastUtils.show(this, "大象SDK未初始化!");
            return false;
        }
        return true;
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14410456)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14410456);
            return;
        }
        // Must run after setContentView in onCreate, because every findViewById here depends on
        // that layout being set.
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        boardText = (TextView) findViewById(R.id.tv_board);
        infoText = (TextView) findViewById(R.id.tv_info);
        listView = (ListView) findViewById(R.id.list_view);

        // getView inflates a new row on each call and ignores convertView, so every bind builds
        // fresh listeners that capture that row's Pair and position.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // Reads the static table on each call, so the list length always matches the
                // actions list.
                return getActions().size();
            }

            @Override
            public Pair<String, ? extends Runnable> getItem(final int position) {
                return (Pair<String, ? extends Runnable>) getActions().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // The Pair's first value is the label; its second value is the Runnable, which is
                // null for rows 0 to 4.
                final Pair<String, ? extends Runnable> item = getItem(position);
                String name = item.first;
                LayoutInflater layoutInflater = LayoutInflater.from(XmDevToolsActivity.this);
                View nameSwitcherView = null;
                // Rows 0 to 3 share the switch layout; rows 0 to 2 map to an EnvType and row 3
                // leaves selectedEnv null.
                if (position >= 0 && position < 4) {
                    nameSwitcherView = layoutInflater.inflate(R.layout.xm_sdk_list_item_name_switcher, parent, false);
                    ((TextView) nameSwitcherView.findViewById(R.id.name)).setText(name);
                    final Switch switcherView = (Switch) nameSwitcherView.findViewById(R.id.switcher);
                    EnvType selectedEnv = null;
                    switch (position) {
                        case 0: //test
                            selectedEnv = EnvType.ENV_TEST;
                            break;
                        case 1: //staging
                            selectedEnv = EnvType.ENV_STAGING;
                            break;
                        case 2: //release
                            selectedEnv = EnvType.ENV_RELEASE;
                            break;
                    }
                    // Row 3 shows logcat state; rows 0 to 2 skip this and are checked below when
                    // their EnvType equals the configured one.
                    if (position == 3) {
                        switcherView.setChecked(LogManager.isLogcatEnabled());
                    }

                    if (selectedEnv != null) {
                        switcherView.setChecked(selectedEnv == IMClient.getInstance().getConfig().getEnvType());
                    }

                    // Copied into a final local so the anonymous listener can capture it; it is
                    // null for row 3, but row 3 never reaches the switchEnv branch.
                    final EnvType finalSelectedEnv = selectedEnv;
                    // The listener is attached after both setChecked calls, so setting the initial
                    // state does not fire an environment switch or a logcat change.
                    switcherView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                            //sdk未就绪的情况下，Switch的3个按钮点击状态取消
                            if (checkSdkReady(XmDevToolsActivity.this)) {
                                // Switching a row off does nothing beyond the refresh at the end,
                                // which redraws the switch from the SDK's current state.
                                if (isChecked) {
                                    // Checked before the position test; with the current table
                                    // rows 0 to 3 all have null Runnables, so this branch is not
                                    // taken for them.
                                    if (item.second != null) {
                                        item.second.run();
                                    } else if(position <= 2) {
                                        //手动断开连接、清除环境配置、切换短链接地址、更新环境状态、刷新日志
                                        IMClient.getInstance().disconnect();
                                        // Order matters here: the connection is dropped and host
                                        // settings are cleared before the short-link address
                                        // switches and listeners hear of the new EnvType. Only
                                        // then is the info panel redrawn, so it reads the updated
                                        // host setting. Example: turning on row 1 runs switchEnv
                                        // with ENV_STAGING.
                                        HostManager.getInstance().clearSetting();
                                        ImSessionManager.getInstance().switchEnv(finalSelectedEnv); //切换短连接地址
                                        applyEnvChange(XmDevToolsActivity.this, finalSelectedEnv);
                                        updateInfo(XmDevToolsActivity.this);
                                    }
                                }
                                // Runs for both checked and unchecked states, so row 3 turns
                                // logcat on or off.
                                if (position == 3) {
                                    LogManager.setLogcatEnabled(isChecked);
                                }
                            }
                            // Runs even when the SDK check fails. Rebinding redraws each switch
                            // from the SDK's actual state, which reverts a toggle the user made
                            // while the SDK was not ready.
                            notifyDataSetChanged();
                        }
                    });
                } else if (position == 4) {//设置泳道号
                    nameSwitcherView = layoutInflater.inflate(R.layout.xm_sdk_edit_name_swimlane, parent, false);
                    // Stores the row's EditText in the activity field so the button below reads
                    // this input.
                    XmDevToolsActivity.setSwimLaneInput(XmDevToolsActivity.this, (EditText) nameSwitcherView.findViewById(R.id.xm_sdk_edit));
                    Button button = (Button) nameSwitcherView.findViewById(R.id.xm_sdk_button);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //设置泳道号
                            String laneId = String.valueOf(XmDevToolsActivity.getSwimLaneInput(XmDevToolsActivity.this).getText());
                            // The raw text is passed as is, including an empty string, and the
                            // panel is then refreshed to show the new lane.
                            SdkManager.getInstance().setSwimLane(laneId);
                            //更新info
                            updateInfo(XmDevToolsActivity.this);
                        }
                    });
                } else {
                    // Plain rows use the platform's single-TextView layout, so the inflated view
                    // itself is cast to TextView.
                    nameSwitcherView = layoutInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                    ((TextView) nameSwitcherView).setText(item.first);
                    nameSwitcherView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The same readiness gate as the switches; a row without a Runnable
                            // does nothing.
                            if (checkSdkReady(XmDevToolsActivity.this)) {
                                if (item.second != null) {
                                    item.second.run();
                                }
                            }
                        }
                    });
                }
                return nameSwitcherView;
            }
        });

        // Tapping anywhere on a row is routed to the row's own control. Switch rows get
        // performClick on the switch, which toggles it and fires onCheckedChanged. Other rows get
        // performClick on the row view, which fires the click listener set in getView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows 0 to 3 contain R.id.switcher, so a null result is how the other rows
                // are recognized.
                Switch switcherView = (Switch) view.findViewById(R.id.switcher);
                if (switcherView != null) {
                    switcherView.performClick();
                } else {
                    view.performClick();
                }
            }
        });

    }

    /**
     * 切换环境时更新SDK环境并广播完成Sdk逻辑更新
     */
    public final void broadcastEnvChange(final EnvType envType) {
        if (PatchProxy.isSupport(new Object[]{envType}, this, changeQuickRedirect, 5522594)) {
            PatchProxy.accessDispatch(new Object[]{envType}, this, changeQuickRedirect, 5522594);
            return;
        }

        // Listeners are iterated over a copy, so a listener that registers or unregisters during
        // onSettingChanged does not change the list being looped over.
        ArrayList<DevToolsManager.SettingListener> copies = new ArrayList<>();
        copies.addAll(DevToolsManager.getInstance().getListeners());
        for (DevToolsManager.SettingListener item : copies)
            item.onSettingChanged(envType);

        //Sdk内部的逻辑更新
        Intent intent = new Intent("com.sankuai.xm.XM_ENV_TYPE_CHANGE");
        // The EnvType is sent as its ordinal, so receivers decode it by enum position. Reordering
        // EnvType constants would change the meaning of an int that is already being sent.
        intent.putExtra("envType", envType.ordinal());
        // Restricting the intent to this app's package keeps the broadcast inside the app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * 刷新NFO
     */
    public final void refreshInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3773396)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3773396);
            return;
        }
        // Rebuilds the whole panel text from live SDK state on each call. The error-code line
        // shows DevToolsManager's login status only when the connection is CONNECTED or
        // AUTH_FAILURE; in any other state it shows the literal text "null".
        infoText.setText("" +
                "当前环境为: " + HostManager.getInstance().getSetting().getType() +
                "\nSDK版本号: " + SdkInfo.VERSION +
                "\n初始化状态: " + (IMClient.getInstance().isUninitialized()? "未":"已") + "初始化" +
                "\n当前连接状态: " + IMClient.getInstance().getConnectionStatus() +
                "\n支持多设备: " + (XmConfig.getInstance().isMultiDeviceSupported()?"是":"否") +
                "\n错误码: " + (IMClient.getInstance().getConnectionStatus() == ConnectionState.CONNECTED || IMClient.getInstance().getConnectionStatus() == ConnectionState.AUTH_FAILURE ? DevToolsManager.getInstance().getLoginStatus() : "null") +
                "\n当前长连加密类型: " + SdkManager.getInstance().getConnectionConfig().getEncryptType() +
                "\n泳道信息: " + SdkManager.getInstance().getSwimLane() +
                ("\nappmock状态: " + DebugHelper.getInstance().getAppMockStatus())
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4170133)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 4170133);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xm_dev_tools);

        // initViews must come first because refreshInfo writes to infoText, which initViews looks
        // up.
        initViews();
        refreshInfo();
        // Paired with removeListener in onDestroy, so transfer callbacks stop reaching this
        // activity once it is destroyed.
        FileManager.getInstance().getTransferManager().addListener(this);
        // Runs last, after the views exist, so the toast from a failed readiness check appears on
        // a fully built screen.
        scheduleDebugStart();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5219448)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5219448);
            return;
        }
        super.onDestroy();
        // Removes the listener registered in onCreate; without this the transfer manager would
        // keep a reference to the destroyed activity.
        FileManager.getInstance().getTransferManager().removeListener(this);
    }

    @Override
    public void onStateChanged(final FileInfo item, final int state) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(state)}, this, changeQuickRedirect, 11718033)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(state)}, this, changeQuickRedirect, 11718033);
            return;
        }
        // All work is posted with runOnUiThread so boardText is only touched on the UI thread,
        // whatever thread reports the state change.
        XmDevToolsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only transfers with type 9 and one of the two reserved business ids,
                // Integer.MAX_VALUE or one less, update the board; every other transfer is
                // ignored.
                if (item.getTransferType() != 9) {
                    return;
                }
                // 只处理调试工具发起的上传任务
                if (item.getBusinessId() != Integer.MAX_VALUE && item.getBusinessId() != Integer.MAX_VALUE - 1) {
                    return;
                }
                // State 3 clears any earlier copy-link click handler before showing the preparing
                // text, so a tap cannot copy a previous upload's URL.
                if (state == 3) {
                    getBoardText(XmDevToolsActivity.this).setText("");
                    getBoardText(XmDevToolsActivity.this).setOnClickListener(null);
                    getBoardText(XmDevToolsActivity.this).setText("文件准备上传");
                }
                // State 7 shows the result URL and makes the board copy it when tapped. The local
                // file is deleted once the board is updated.
                if (state == 7) {
                    getBoardText(XmDevToolsActivity.this).setText("文件上传完成,点击复制连接: "+ item.getResult().getUrl());
                    getBoardText(XmDevToolsActivity.this).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DebugHelper.copyToClipboard(item.getResult().getUrl());
                        }
                    });

                    // Deletes the local file right after a state 7 report; the same cleanup also
                    // runs in onError.
                    FileUtils.deleteFile(item.getLocalPath());
                }
            }
        });
    }

    @Override
    public void onProgress(final FileInfo item, final double progress, final double total) {
        if (PatchProxy.isSupport(new Object[]{item, new Double(progress), new Double(total)}, this, changeQuickRedirect, 894903)) {
            PatchProxy.accessDispatch(new Object[]{item, new Double(progress), new Double(total)}, this, changeQuickRedirect, 894903);
            return;
        }
        // Uses the same UI-thread posting and the same transfer filter as onStateChanged.
        XmDevToolsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (item.getTransferType() != 9) {
                    return;
                }
                if (item.getBusinessId() != Integer.MAX_VALUE && item.getBusinessId() != Integer.MAX_VALUE - 1) {
                    return;
                }
                // The progress and total values are shown as raw doubles, for example
                // 512.0/1024.0, with no percentage or units.
                getBoardText(XmDevToolsActivity.this).setText("当前进度" + progress  + "/" + total);
            }
        });
    }

    @Override
    public void onError(FileInfo item, int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(errCode), errMsg}, this, changeQuickRedirect, 8010462)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(errCode), errMsg}, this, changeQuickRedirect, 8010462);
            return;
        }
        // Built before posting to the UI thread, for example errCode 404 and errMsg "not found"
        // give "404/not found".
        final String url = "" + errCode + "/" + errMsg;
        final FileInfo fileInfo = item;
        XmDevToolsActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fileInfo.getTransferType() != 9) {
                    return;
                }
                if (fileInfo.getBusinessId() != Integer.MAX_VALUE && fileInfo.getBusinessId() != Integer.MAX_VALUE - 1) {
                    return;
                }
                // Removes the copy-link handler first, so a failed upload cannot offer an earlier
                // upload's link.
                getBoardText(XmDevToolsActivity.this).setOnClickListener(null);
                getBoardText(XmDevToolsActivity.this).setText("文件上传失败: " + url);
                ToastUtils.show(XmDevToolsActivity.this, "文件上传失败: " + url);
                // Deletes the local file after a failure, just as state 7 does after a successful
                // upload.
                FileUtils.deleteFile(fileInfo.getLocalPath());
            }
        });
    }
}
