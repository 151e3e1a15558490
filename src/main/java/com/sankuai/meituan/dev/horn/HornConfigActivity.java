/*
 * Builds a developer screen for trying out Horn configuration: the user types a config name with
 * optional query-style parameters, and buttons register for it, read its cache or force a fetch,
 * with each result written to the status text. Other buttons open or close a floating monitor
 * window, asking for the overlay permission first and finishing the open in onActivityResult once
 * it is granted. The anonymous listeners reach the instance helpers through the static methods
 * ending in From. Registered callbacks hold the activity weakly and post their messages back to
 * the UI thread.
 */
package com.sankuai.meituan.dev.horn;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.horn.devtools.R;
import com.meituan.android.common.horn2.HornFacade;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.dev.horn.processes.HornProcessListActivity;
import com.sankuai.meituan.dev.horn.processes.ProcessRegistry;
import com.sankuai.meituan.dev.horn.view.HornFloatingWindow;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HornConfigActivity extends Activity {
    /**
     * Every method with a PatchProxy.isSupport check hands the call to accessDispatch and skips
     * its body when a redirect exists.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Request code for the overlay-permission screen; set to 1 in the constructor and matched in
     * onActivityResult to pick out that result.
     */
    public int requestCode;


    public TextView editView;
    public CheckBox mockCheckBox;
    public CheckBox debugCheckBox;
    public TextView statusView;
    public EditText inputEdit;

    public HornConfigActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7827090)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7827090);
            return;
        }
        requestCode = 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                11261099)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 11261099);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horn_debug_main);

        TextView processNameView = (TextView) findViewById(R.id.tv_horn_title);
        processNameView.setText("Horn开发者工具(" + ProcessRegistry.getCurrentProcessName(this) + ")");

        // 配置文件展示区
        editView = findViewById(R.id.horn_debug_edit);
        mockCheckBox = findViewById(R.id.cb_horn_mock);
        debugCheckBox = findViewById(R.id.cb_horn_debug);
        statusView = findViewById(R.id.tv_horn_status);
        statusView.setMovementMethod(ScrollingMovementMethod.getInstance());
        inputEdit = findViewById(R.id.et_horn_input);

        // Must run after the check boxes are looked up, since it attaches listeners to them.
        bindListeners();

        findViewById(R.id.btn_open_network_monitor).setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.M)
            public void onClick(final View view) {
                // Below Android M the button does nothing; from M on, a missing overlay permission
                // sends the user to the system settings screen, and the window is opened later in
                // onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.canDrawOverlays(HornConfigActivity.this)) {
                        //若没有权限，提示获取
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        // getRequestCodeFrom supplies the same code that onActivityResult compares
                        // against.
                        startActivityForResult(intent, getRequestCodeFrom(HornConfigActivity.this));
                        Toast.makeText(HornConfigActivity.this, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    //有权限直接启动
                    openMonitorFrom(HornConfigActivity.this);
                }
            }
        });

        findViewById(R.id.btn_close_network_monitor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeMonitorFrom(HornConfigActivity.this);
            }
        });

        // Opens a deep link limited to this app's own package, with CLEAR_TOP so an existing
        // instance of the target in the task is brought to the top instead of stacking a new one.
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("demoapp://www.demoapp.example/dev/hornconfiglist"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setPackage(getPackageName()); // 强制在本应用内打开
                startActivity(intent);
            }
        });
        // 网络请求列表
        findViewById(R.id.btn_network_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HornConfigActivity.this, RecentConfigActivity.class);
                startActivity(intent);
            }
        });

        // 显示Horn SDK版本
        statusView.setText("Horn SDK 版本号为: " + Horn.getSdkVersion());

        // 注册拉取配置
        findViewById(R.id.btn_horn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<String, Map<String, Object>> input = parseInputFrom(HornConfigActivity.this);
                // An empty name, from empty input or input that starts with '?', stops here
                // without registering.
                if (TextUtils.isEmpty(input.first)) {
                    return;
                }
                setStatusFrom(HornConfigActivity.this, "开始注册拉取配置（register）： " + input.first);
                // input.second is null when no parameters were given; the callback keeps the name
                // so its messages say which config changed.
                Horn.register(input.first, new HornChangeCallback(input.first, HornConfigActivity.this), input.second);
            }
        });
        // 缓存配置读取
        findViewById(R.id.btn_horn_cache).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final StringBuilder sb = new StringBuilder();
                final String type = parseInputFrom(HornConfigActivity.this).first;
                String cache = Horn.accessCache(type);
                // null and the empty string get different labels so the two results can be told
                // apart in the status text.
                if (cache == null) {
                    cache = "null";
                } else if (cache.length() == 0) {
                    cache = "空串";
                }
                sb.append("accessCache(").append(type).append(")=").append(cache);
                setStatusFrom(HornConfigActivity.this, sb.toString());
            }
        });
        // 强制拉取
        findViewById(R.id.btn_horn_force).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Pair<String, Map<String, Object>> input = parseInputFrom(HornConfigActivity.this);
                // The name goes to forceFetch with no empty check, tagged with the reason string
                // devForce.
                setStatusFrom(HornConfigActivity.this, "强制拉取配置: " + input.first);
                HornFacade.dispatcher.forceFetch(input.first, "devForce");
            }
        });

        // horn 多进程测试
        findViewById(R.id.tv_horn_process_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HornConfigActivity.this, HornProcessListActivity.class);
                startActivity(intent);
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 调用系统权限窗口回来时
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 7320856)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, 7320856);
            return;
        }
        // The privacy hooks bracket the whole result handling, including the super call.
        PrivacyAop.beforeActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        // Only the overlay-permission request is handled; the permission is checked again because
        // the user may come back without granting it.
        if (requestCode == this.requestCode) {
            // 检查权限
            boolean canOverlay = Settings.canDrawOverlays(this);
            if (canOverlay) {
                // 权限拿到了，直接启动 悬浮窗
                openMonitor();
            }
        }
        PrivacyAop.afterActivityResult();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9435134)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9435134);
            return;
        }
        // After super, the check boxes are reset from current state: mock mirrors whether Horn
        // storage is ready and debug is always cleared; bindListeners ignores these changes
        // because they are not presses.
        super.onResume();
        // 初始化参数, 读取Mock状态
        mockCheckBox.setChecked(HornFacade.storage.isReady());
        //测试复选框初始化 默认关闭
        debugCheckBox.setChecked(false);
    }

    /**
     * These static helpers let the anonymous listeners call the instance methods; each just
     * forwards to the given activity.
     */
    public static int getRequestCodeFrom(HornConfigActivity activity) {
        return activity.requestCode;
    }

    public static void openMonitorFrom(HornConfigActivity activity) {
        activity.openMonitor();
    }

    public static void closeMonitorFrom(HornConfigActivity activity) {
        activity.closeMonitor();
    }

    public static Pair<String, Map<String, Object>> parseInputFrom(HornConfigActivity activity) {
        return activity.parseInput();
    }

    public static void setStatusFrom(HornConfigActivity activity, String msg) {
        activity.setStatusText(msg);
    }

    public final void bindListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9532070)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9532070);
            return;
        }
        // mock单选按钮
        mockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ignores changes not made by a touch, such as setChecked in onResume, so
                // restoring the box does not call Horn.mock.
                if (!compoundButton.isPressed()) {
                    return;
                }
                Horn.mock(HornConfigActivity.this, isChecked);

            }
        });

        // 测试类按钮
        debugCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same guard: only a user press toggles HornMonitor debugging.
                if (!buttonView.isPressed()) {
                    return;
                }
                com.meituan.android.common.horn.monitor.HornMonitor.setDebugEnabled(isChecked);
            }
        });

    }

    public final Pair<String, Map<String, Object>> parseInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13360883)) {
            return (Pair<String, Map<String, Object>>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13360883);
        }
        // 解析input_et中配置名和数据（格式如：config-name?p=111&z=222）
        final String input_text = inputEdit.getText().toString().trim();
        // Input without '?' is the config name alone; for example "config-name" gives
        // ("config-name", null).
        if (!input_text.contains("?")) {
            // 不带参数
            return new Pair<String, Map<String, Object>>(input_text, null);
        }
        final int index = input_text.indexOf('?');
        String type = input_text.substring(0, index);
        try {
            // Example: "config-name?p=111&z=222" gives type "config-name" and the map {p=111,
            // z=222}; a trailing '?' gives a null map.
            String data = input_text.substring(index + 1);
            // ？后没有参数
            if (TextUtils.isEmpty(data)) {
                return new Pair<>(type, null);
            }
            Map<String, Object> map = new HashMap<>();
            String[] entries = data.split("&");
            for (String entry : entries) {
                // Each entry is split on '='; an entry with no '=' throws on kv[1], and the catch
                // below reports the bad format and keeps only the name. With extra '=' only the
                // text up to the next one is kept, so "a=1=2" gives a=1. Values are URL-decoded,
                // keys are not, and a repeated key keeps its last value.
                String[] kv = entry.split("=");
                map.put(kv[0], URLDecoder.decode(kv[1]));
            }
            return new Pair<>(type, map);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "非法格式", Toast.LENGTH_SHORT).show();
            return new Pair<>(type, null);
        }
    }

    public final void setStatusText(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, 9515855)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, 9515855);
            return;
        }
        statusView.setText(msg);
    }
    public final void closeMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8941547)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8941547);
            return;
        }
        // Closing goes straight to the floating window, with no permission check.
        HornFloatingWindow.dismiss(this, false);
    }

    public final void openMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7929970)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7929970);
            return;
        }
        HornFloatingWindow.show(this);
    }

    public static class HornChangeCallback implements HornCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Held weakly so this callback, once handed to Horn.register, does not by itself keep the
         * activity from being collected.
         */
        public WeakReference<HornConfigActivity> activityRef;
        public String type;

        public HornChangeCallback(String type, HornConfigActivity activity) {
            if (PatchProxy.isSupport(new Object[]{type, activity}, this, changeQuickRedirect, 384259)) {
                PatchProxy.accessDispatch(new Object[]{type, activity}, this, changeQuickRedirect, 384259);
                return;
            }
            this.activityRef = new WeakReference<>(activity);
            this.type = type;
        }

        @Override
        public void onChanged(boolean enable, final String result) {
            if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 6071540)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0), result}, this, changeQuickRedirect, 6071540);
                return;
            }
            // The message is built once and used for both the console line and the status text.
            final StringBuilder callbackBuilder = new StringBuilder();
            callbackBuilder.append("Horn配置变更: type=").append(type).append(", enable=").append(enable)
                    .append(", result=").append(result);
            // 打印到控制台
            System.out.println("HORN_DEBUG: [Horn] " + callbackBuilder.toString());

            // If the activity has been collected, the change is only printed to the console.
            final HornConfigActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // The status view is updated through runOnUiThread, so this callback can be invoked
            // from any thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setStatusFrom(activity, callbackBuilder.toString());
                }
            });

        }
    }

}
