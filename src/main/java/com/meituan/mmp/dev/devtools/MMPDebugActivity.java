/*
 * Debug screen for the mini-program runtime. Checkboxes and buttons read and write DebugHelper
 * flags, PreloadManager, GuardUtil, MMPEnvHelper and shared preferences, and a few buttons open
 * activities inside this package. A ListView lists engine records from GlobalEngineMonitor and
 * running processes, with buttons to remove an engine, kill a process or crash a process's
 * WebView. The shared items list is refilled only by rebuildItems. rebuildItems runs on resume, on
 * the refresh button, on every ProcessMonitor change and through scheduleReload after each list
 * action. Tracing starts in onCreate and is written to external storage in onDestroy, and the
 * ProcessMonitor listener lives between those two callbacks.
 */
package com.meituan.mmp.dev.devtools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.mmp.dev.R;
import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.engine.AppEngine;
import com.meituan.mmp.lib.engine.AppEngineManager;
import com.meituan.mmp.lib.engine.PreloadManager;
import com.meituan.mmp.lib.executor.MMPExecutor;
import com.meituan.mmp.lib.mp.GlobalEngineMonitor;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.utils.GuardUtil;
import com.meituan.mmp.lib.utils.IntentUtils;
import com.meituan.mmp.lib.utils.MessageUtils;
import com.meituan.mmp.lib.utils.ValueUtil;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.trace.PerfettoTrace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class MMPDebugActivity extends Activity {
    /**
     * Request code that links the storage permission request in onCreate to the check in
     * onRequestPermissionsResult.
     */
    public static final int storagePermissionRequestCode = 1;
    /**
     * Rows backing the adapter, in a fixed order: engine header, engine rows, process header,
     * process rows. Only rebuildItems replaces the contents, and it notifies the adapter in the
     * same call.
     */
    public List<ListItem> items = new ArrayList<ListItem>();
    public ProcessListAdapter adapter = new ProcessListAdapter();
    public CheckBox multiProcessCheckBox;
    public static final String testUrlKey = "testUrl";

    /**
     * Rebuilds every row from live sources instead of patching the old list. For example, two
     * engine records and three running processes give seven rows: a header at 0, engines at 1–2, a
     * header at 3 and processes at 4–6.
     */
    private void rebuildItems() {
        items.clear();
        items.add(new HeaderItem("引擎（不含reload状态的）"));
        items.addAll(listEngineItems());
        items.add(new HeaderItem("进程"));
        items.addAll(listProcessItems());
        adapter.notifyDataSetChanged();
    }

    /**
     * Refreshes once right away on the UI thread and again 1000 ms later, so state that settles
     * shortly after an action can show up on the second pass, such as an engine removal or a
     * process that has not exited yet.
     */
    private void scheduleReload() {
        MMPExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rebuildItems();
            }
        });
        MMPExecutor.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                rebuildItems();
            }
        }, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the storage request is handled. An empty grantResults, as when the request is
        // cancelled, maps to -1, which is not PERMISSION_GRANTED, so false is logged.
        if (requestCode == storagePermissionRequestCode) {
            int grantResult = grantResults.length > 0 ? grantResults[0] : -1;
            ReporterLogger.log("write storage granted:", grantResult == PackageManager.PERMISSION_GRANTED);
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The permission prompt is issued on every creation, before super.onCreate. The answer
        // arrives asynchronously in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storagePermissionRequestCode);
        // The Perfetto backend must be set and enabled before the "onCreate" section begins. The
        // section is closed at the end of this method, and the collected trace is dumped in
        // onDestroy.
        com.meituan.msc.trace.interfaces.TraceHelper.setTrace(new PerfettoTrace());
        com.meituan.msc.trace.interfaces.TraceHelper.enable();
        com.meituan.msc.trace.interfaces.TraceHelper.sectionTracer().begin("onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hera_debugview_activity);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final EditText pathText = findViewById(R.id.mini_app_path_txt);
        // DebugHelper.init runs before widgetDefaultUrl is read to prefill the path field. An
        // empty value leaves the field as the layout defines it.
        DebugHelper.init();
        if (!TextUtils.isEmpty(DebugHelper.widgetDefaultUrl)) {
            pathText.setText(DebugHelper.widgetDefaultUrl);
        }
        findViewById(R.id.enter_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any typed text is parsed as a URI and sent as an implicit intent limited to this
                // app's package. Failures such as no matching activity are caught and printed, so
                // the screen stays open.
                try {
                    Uri uri = Uri.parse(pathText.getText().toString());
                    Intent intent = new Intent().setData(uri).setPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.save_widget_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Updates the in-memory default at once and persists it asynchronously with apply
                // under "debug_widget_default_url". The next DebugHelper.init can then prefill it.
                String url = pathText.getText().toString();
                DebugHelper.widgetDefaultUrl = url;
                PreferenceManager
                        .getDefaultSharedPreferences(MMPEnvHelper.getContext())
                        .edit()
                        .putString("debug_widget_default_url", url)
                        .apply();
            }
        });

        findViewById(R.id.start_widget_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fixed deep link to the widget debug page, restricted to this package. Unlike the
                // enter button, a missing handler is not caught here.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appscheme://www.host.example/mmp/widgetdebug"));
                intent.setPackage(getPackageName());
                startActivity(intent);
            }
        });

        final CheckBox widgetNavigateCb = findViewById(R.id.navigateInWidget);
        // The checkbox starts from the current DebugHelper flag, and each change goes back through
        // its setter. The same pattern is used for the ignore-API-fail and guard toggles below.
        widgetNavigateCb.setChecked(DebugHelper.navigateInWidget);
        widgetNavigateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.setNavigateInWidget(b);
            }
        });

        final CheckBox ignoreFailCb = findViewById(R.id.ignoreWidgetApiFail);
        ignoreFailCb.setChecked(DebugHelper.ignoreWidgetApiFail);
        ignoreFailCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.setIgnoreWidgetApiFail(b);
            }
        });

        final CheckBox cbGuard = findViewById(R.id.cb_guard);
        cbGuard.setChecked(GuardUtil.isEnabled());
        cbGuard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                GuardUtil.setEnabled(b);
            }
        });

        findViewById(R.id.description_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the dialog text from the "version" intent extra, a resource string and
                // the preheat strategy for a fixed id. Only when "version" equals the preview
                // string does the dialog also get the "description" extra and the base context.
                String url = IntentUtils.getStringExtra(getIntent(), "description");
                String message = IntentUtils.getStringExtra(getIntent(), "version") + getResources().getString(R.string.mmp_debug_description_not_preview);
                message += "\n 优选Tab预热策略：" + PreloadManager.getPreheatStrategy("gh_84b9766b95bc");
                DescriptionDialog dialog = new DescriptionDialog(MMPDebugActivity.this, message);
                if (getResources().getString(R.string.mmp_debug_preview).equals(IntentUtils.getStringExtra(getIntent(), "version"))) {
                    dialog.setDescription(url);
                    dialog.attachContext(MMPDebugActivity.this.getBaseContext());
                }
                dialog.show();
            }
        });

        // Read once here and captured by the listener below. The debug-webview toggle reads and
        // writes this PreferenceManager default store.
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext());
        CheckBox debugWebViewBtn = findViewById(R.id.debug_webview_btn);
        debugWebViewBtn.setChecked(defaultSharedPreferences.getBoolean("debug_webview", false));
        debugWebViewBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.debugWebView = b;
                DebugHelper.debugWebViewPersisted = b;
                defaultSharedPreferences.edit().putBoolean("debug_webview", b).apply();
                MessageUtils.show("重启生效");
            }
        });

        CheckBox cbKeepCachedVersion = findViewById(R.id.cb_keep_cached_version);
        // When enabled, a long toast explains the mode: the cached package is kept and normal
        // launches skip update checks, while checkUpdateUrl still works.
        cbKeepCachedVersion.setChecked(DebugHelper.keepCachedVersion);
        cbKeepCachedVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.setKeepCachedVersion(b);
                if (b) {
                    MessageUtils.showLong("保持当前缓存包，正常启动不检查更新，不阻止checkUpdateUrl生效");
                }
            }
        });
        // 小程序包更新开关
        final SharedPreferences mmpPreferences = MMPEnvHelper.getDefaultSharedPreferences();

        CheckBox cbPackageUpdateSW = findViewById(R.id.package_update_switch);
        cbPackageUpdateSW.setChecked(mmpPreferences.getBoolean("checkUpdateTestEnvironmentSW", false));
        cbPackageUpdateSW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mmpPreferences.edit().putBoolean("checkUpdateTestEnvironmentSW", b).apply();
            }
        });

        CheckBox debugV8Btn = findViewById(R.id.debug_v8_btn);
        // The checkbox shows DebugHelper.debugV8, but its listener only persists the "debug_v8"
        // preference and shows a toast. It does not assign the in-memory flag.
        debugV8Btn.setChecked(DebugHelper.debugV8);
        debugV8Btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton v, boolean b) {
                PreferenceManager
                        .getDefaultSharedPreferences(MMPEnvHelper.getContext())
                        .edit()
                        .putBoolean("debug_v8", b)
                        .apply();
                if (b) {
                    MessageUtils.showLong("启用v8调试");
                } else {
                    MessageUtils.showLong("禁用预加载");
                }
            }
        });

        CheckBox cbPreload = findViewById(R.id.cb_preload);
        cbPreload.setChecked(PreloadManager.isPreloadEnabled());
        cbPreload.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                PreloadManager.setPreloadEnabled(b);
            }
        });

        CheckBox cbUseMtWebView = findViewById(R.id.cb_useMtWebView);
        // The value from getUseMtWebView goes through ValueUtil.isTrue before it becomes the
        // checked state.
        cbUseMtWebView.setChecked(ValueUtil.isTrue(DebugHelper.getUseMtWebView()));
        cbUseMtWebView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.setUseMtWebView(b);
            }
        });
        findViewById(R.id.btn_open_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens a fixed dev page inside this package. Launch failures are caught and
                    // printed.
                    Uri uri = Uri.parse("appscheme://www.host.example/dev/mtwebview");
                    Intent intent = new Intent().setData(uri).setPackage(getPackageName());
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final CheckBox cbForceTencentMap = findViewById(R.id.cb_forceTencentMap);
        // Checked exactly when the map type is 1. Toggling marks the type as overridden and sets 1
        // when checked or 3 when unchecked. The SuppressLint annotation silences lint about
        // passing a plain int constant.
        cbForceTencentMap.setChecked(MMPEnvHelper.getMapType() == 1);
        cbForceTencentMap.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.mapTypeOverridden = true;
                MMPEnvHelper.setMapType(b ? 1 : 3);
            }
        });

        final CheckBox cbSameLayerDowngradeBtn = findViewById(R.id.cb_forceSameLayerErrorDowngrade);
        // Only the in-memory flag changes, so this setting is not persisted and resets with the
        // process.
        cbSameLayerDowngradeBtn.setChecked(DebugHelper.forceSameLayerErrorDowngrade);
        cbSameLayerDowngradeBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.forceSameLayerErrorDowngrade = b;
            }
        });

        final CheckBox cbReplaceMmpSdk = findViewById(R.id.cb_replaceMmpSdk);
        // Updates the in-memory flag and persists it under "debug_replace_mmp_sdk", so both the
        // current session and later loads of the preference see it.
        cbReplaceMmpSdk.setChecked(DebugHelper.replaceMmpSdk);
        cbReplaceMmpSdk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                DebugHelper.replaceMmpSdk = b;
                PreferenceManager
                        .getDefaultSharedPreferences(MMPEnvHelper.getContext())
                        .edit()
                        .putBoolean("debug_replace_mmp_sdk", b)
                        .apply();
            }
        });

        findViewById(R.id.get_process_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual refresh of engine and process rows.
                rebuildItems();
            }
        });

        multiProcessCheckBox = (CheckBox) findViewById(R.id.debug_mp_btn);
        // Checked only for mode 1, so modes 0 and 2 both show as unchecked. Checking sets mode 1
        // and unchecking sets mode 2, each with a toast naming the forced state.
        multiProcessCheckBox.setChecked(DebugHelper.getMultiProcessMode() == 1);
        multiProcessCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    DebugHelper.setMultiProcessMode(1);
                    MessageUtils.show("强制开启多进程");
                } else {
                    DebugHelper.setMultiProcessMode(2);
                    MessageUtils.show("强制关闭多进程");
                }
            }
        });

        findViewById(R.id.clear_multiProcess_status).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 0 is announced by the toast as using the online configuration. The checkbox
                // is then cleared to match.
                DebugHelper.setMultiProcessMode(0);
                MessageUtils.show("采用在线配置");
                multiProcessCheckBox.setChecked(false);
            }
        });

        findViewById(R.id.btn_open_cip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Targets an activity by class name inside this package. If it cannot be
                    // started, the exception is caught and printed.
                    Intent intent = new Intent().setClassName(getApplicationContext(),
                            "com.meituan.android.cips.mt.CIPSTestActivity").setPackage(getPackageName());
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // Registered here and removed in onDestroy, so every process change reported by
        // ProcessMonitor rebuilds the list while this activity exists.
        com.meituan.mmp.lib.mp.ProcessMonitor.addListener(engineListener);
        com.meituan.msc.trace.interfaces.TraceHelper.sectionTracer().end("onCreate");
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // Re-reads the multi-process mode when returning to the screen, because it may have been
        // changed elsewhere while the screen was stopped.
        multiProcessCheckBox.setChecked(DebugHelper.getMultiProcessMode() == 1);
    }

    @Override
    public void onResume() {
        super.onResume();
        com.meituan.msc.trace.interfaces.TraceHelper.eventTracer().instant("onResume");
        // Rebuilding on every resume, including the first one after onCreate, fills the initially
        // empty list and keeps it current whenever the screen comes back.
        rebuildItems();
    }

    @Override
    public void onDestroy() {
        com.meituan.msc.trace.interfaces.TraceHelper.eventTracer().instant("onDestroy");
        super.onDestroy();
        // Unregisters so the monitor stops calling rebuildItems on this destroyed activity. The
        // trace is then written to the "android.pbtrace" file that CIPStorageCenter resolves under
        // "mmp_trace".
        com.meituan.mmp.lib.mp.ProcessMonitor.removeListener(engineListener);
        com.meituan.msc.trace.interfaces.TraceHelper.dumpTo(CIPStorageCenter.requestExternalFilePath(this,
                        "mmp_trace", "android.pbtrace"));
    }

    /**
     * Rebuilds all rows whenever ProcessMonitor reports a process change, whichever process
     * changed.
     */
    public com.meituan.mmp.lib.mp.ProcessMonitor.Listener engineListener = new com.meituan.mmp.lib.mp.ProcessMonitor.Listener() {
        @Override
        public void onProcessChanged(MMPProcess process) {
            rebuildItems();
        }
    };


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar home item closes the screen like the back image. Other items fall through
        // to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * One row per record from GlobalEngineMonitor, in the order getRecords returns them.
     */
    private List<EngineItem> listEngineItems() {
        List<EngineItem> items = new ArrayList<>();
        for (GlobalEngineMonitor.AppEngineRecord appEngineRecord : GlobalEngineMonitor.getInstance().getRecords()) {
            items.add(new EngineItem(appEngineRecord));
        }
        return items;
    }


    /**
     * Same as listEngineItems, but keeps only records marked keepAlive.
     */
    private List<EngineItem> listRunningEngineItems() {
        List<EngineItem> items = new ArrayList<>();
        for (GlobalEngineMonitor.AppEngineRecord engine : GlobalEngineMonitor.getInstance().getRecords()) {
            if (engine.keepAlive) {
                items.add(new EngineItem(engine));
            }
        }
        return items;
    }

    /**
     * One row per process that ActivityManager reports as running. A state is looked up only for
     * names that MMPProcess recognizes; other rows carry a null state.
     */
    private List<ProcessItem> listProcessItems() {
        List<ProcessItem> items = new ArrayList<>();
        Context context = getApplicationContext();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        Map<MMPProcess, MMPProcess.State> processStateMap = MMPProcess.getProcessStates();

        for (ActivityManager.RunningAppProcessInfo process : processInfos) {
            MMPProcess processItem = MMPProcess.fromProcessName(process.processName);
            MMPProcess.State processState = null;
            if (processItem != null) {
                processState = processStateMap.get(processItem);
            }
            items.add(new ProcessItem(process.processName, process.pid, processState));
        }
        return items;
    }

    /**
     * Runs a shell "kill -9" for the pid on a background executor, because waitFor blocks until
     * the command exits. Exit code 0 shows a toast and schedules a reload. Any other code is
     * silent, and exceptions are only printed.
     */
    private void killProcess(final String pkgName, final int pid) {
        MMPExecutor.Background.execute(new Runnable() {
            @Override
            public void run() {
                Runtime runtime = Runtime.getRuntime();
                try {
                    Process process = runtime.exec("kill -9 " + pid + "\n");
                    int value = process.waitFor();
                    if (value == 0) {
                        MessageUtils.showLong("Process已经终止，进程id : " + pid);
                        scheduleReload();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each type constant doubles as the adapter view type, so the values must stay within 0 to
     * getViewTypeCount() - 1, which is 0 to 2.
     */
    abstract static class ListItem {
        public static final int TYPE_HEADER = 0;
        public static final int TYPE_ENGINE = 1;
        public static final int TYPE_PROCESS = 2;

        public ListItem() {}

        abstract public int getItemType();
    }

    /**
     * A header shows its button only when buttonListener is non-null. The one-argument constructor
     * leaves both button fields null, so that header has no button.
     */
    static class HeaderItem extends ListItem {
        public String title;
        public String buttonText;
        public View.OnClickListener buttonListener;

        public HeaderItem(String title, String buttonText, View.OnClickListener buttonListener) {
            this.title = title;
            this.buttonText = buttonText;
            this.buttonListener = buttonListener;
        }

        public HeaderItem(String title) {
            this.title = title;
        }

        @Override
        public int getItemType() {
            return TYPE_HEADER;
        }
    }

    /**
     * Wraps one engine record. bindItem reads its appId, process and keepAlive fields.
     */
    static class EngineItem extends ListItem {
        public GlobalEngineMonitor.AppEngineRecord engineRecord;
        public EngineItem(GlobalEngineMonitor.AppEngineRecord engineRecord) {
            this.engineRecord = engineRecord;
        }


        @Override
        public int getItemType() {
            return TYPE_ENGINE;
        }
    }

    /**
     * Adapter over the activity's items list. Row count and view type come straight from it by
     * position.
     */
    class ProcessListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getViewTypeCount() {
            // Three view types, matching the three ListItem type constants.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getItemType();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // One layout serves every row type. Inflation and findViewById happen only when there
            // is no view to reuse, and the holder is cached in the view's tag. A reused view gets
            // its holder back from that tag.
            ViewHolder holder = new ViewHolder();
            final ListItem item = items.get(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.hera_debugview_listview_item, null);
                holder.titleView = convertView.findViewById(R.id.item_title_view);
                holder.summaryView = convertView.findViewById(R.id.item_summary_view);
                holder.firstButton = convertView.findViewById(R.id.item_button_1);
                holder.secondButton = convertView.findViewById(R.id.item_button_2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            bindItem(item, holder);
            return convertView;
        }

        /**
         * Fills the shared holder by row type. Each case sets the visibility of the parts it hides
         * or shows, because a reused view may last have shown another type.
         */
        private void bindItem(final ListItem item, ViewHolder holder) {
            switch (item.getItemType()) {
                case ListItem.TYPE_HEADER: {
                    HeaderItem header = (HeaderItem) item;
                    holder.titleView.setText(header.title);
                    if (header.buttonListener != null) {
                        holder.firstButton.setOnClickListener(header.buttonListener);
                        holder.firstButton.setText(header.buttonText);
                        holder.firstButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.firstButton.setVisibility(View.GONE);
                    }
                    holder.secondButton.setVisibility(View.GONE);
                    holder.summaryView.setVisibility(View.GONE);
                    break;
                }
                case ListItem.TYPE_ENGINE: {
                    final EngineItem engineItem = (EngineItem) item;

                    holder.titleView.setText(engineItem.engineRecord.appId);
                    // Strips the package name from the process name. The main process, named after
                    // the package, becomes empty and is shown as the main process. For example,
                    // package "a.b" with process "a.b:mmp" leaves ":mmp", shown as process ":mmp".
                    String processName = engineItem.engineRecord.process.getProcessName().replace(getPackageName() ,"");;
                    if (processName.isEmpty()) {
                        processName = "主进程";
                    } else {
                        processName = "进程 " + processName;
                    }
                    // Engines kept alive get an extra summary line marking it.
                    if (engineItem.engineRecord.keepAlive) {
                        processName = processName + "\n引擎保活";
                    }
                    holder.summaryView.setText(processName);

                    holder.firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the engine by appId, then refreshes now and again after a
                            // second.
                            GlobalEngineMonitor.getInstance().removeEngine(engineItem.engineRecord.appId);
                            scheduleReload();
                        }
                    });
                    holder.secondButton.setVisibility(View.GONE);

                    break;
                }

                case ListItem.TYPE_PROCESS: {
                    final ProcessItem processItem = (ProcessItem) item;
                    holder.titleView.setText(processItem.processName);
                    // Summary starts with the pid, adds the state name when one was found, then
                    // adds lines marking the main process and the process this screen runs in.
                    StringBuilder processDetail = new StringBuilder("pid: " + processItem.pid);
                    if (processItem.processState != null) {
                        processDetail.append(" " + processItem.processState.name());
                    }
                    if (MMPProcess.MAIN == MMPProcess.fromProcessName(processItem.processName)) {
                        processDetail.append("\n 主进程");
                    }
                    if (TextUtils.equals(MMPProcess.getCurrentProcessName(), processItem.processName)) {
                        processDetail.append("\n 当前进程");
                    }

                    holder.summaryView.setText(processDetail);
                    holder.firstButton.setText("杀死进程");
                    holder.firstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Refreshes right after the click. killProcess schedules another
                            // refresh once the kill command exits with 0.
                            killProcess(processItem.processName, processItem.pid);
                            scheduleReload();
                        }
                    });

                    holder.secondButton.setVisibility(View.VISIBLE);
                    holder.secondButton.setText(R.string.mmp_debug_crash_web_view);
                    holder.secondButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Maps the row's name back to an MMPProcess. Processes not recognized
                            // show a toast and stop; otherwise the crash task runs in that process
                            // through IPC.
                            final MMPProcess process = MMPProcess.fromProcessName(processItem.processName);
                            if (process == null) {
                                MessageUtils.show("Process is null");
                                return;
                            }

                            new WebViewCrashTask().runIn(
                                    process
                            );
                        }
                    });

                    break;
                }
            }
        }


        /**
         * View references found once per inflated view and reused on rebinds.
         */
        private class ViewHolder {
            public TextView titleView;
            public TextView summaryView;
            public Button firstButton;
            public Button secondButton;
        }
    }

    /**
     * Process row. processState is null when the name is not a recognized MMPProcess or when no
     * state is recorded for it.
     */
    static class ProcessItem extends ListItem {
        public String processName;
        public int pid;
        public MMPProcess.State processState;

        public ProcessItem(String processName, int pid, MMPProcess.State state) {
            this.processName = processName;
            this.pid = pid;
            this.processState = state;
        }

        @Override
        public int getItemType() {
            return TYPE_PROCESS;
        }
    }

    /**
     * IPC task whose doInProcess runs inside the target process. It posts the work to that
     * process's UI thread and returns null right away, so the crash happens after the call
     * returns.
     */
    public static class WebViewCrashTask extends com.meituan.mmp.lib.mp.ipc.IPCTask<Void, Void> {
        @Override
        public Void doInProcess(Void... params) throws Exception {
            MMPExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Collection<AppEngine> apps = AppEngineManager.getRunningEngines().values();
                    // With no running engine in the target process there is no WebView to crash,
                    // so only a toast is shown.
                    if (apps.isEmpty()) {
                        MessageUtils.show("no running app in target process, cannot mock a crash");
                        return;
                    }
                    try {
                        // Takes whichever engine the map's iteration returns first and loads
                        // Chromium's crash URL in a WebView from its provider. Exceptions along
                        // the way are shown as toasts.
                        AppEngine app = apps.iterator().next();
                        app.webViewProvider.obtain(MMPEnvHelper.getContext()).loadUrl("chrome://crash");
                        MessageUtils.show("WebView will crash");
                    } catch (Exception e) {
                        MessageUtils.show(e.toString());
                    }
                }
            });
            return null;
        }
    }
}
