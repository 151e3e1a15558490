package com.meituan.android.common.aidata.devtool;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.widget.EditText;

import com.meituan.android.common.aidata.devtool.ui.helper.FloatMonitorPanelHelper;
import com.meituan.android.common.aidata.devtool.ui.view.FloatBlueEntryWindowService;
import com.meituan.android.common.aidata.devtool.ui.view.FloatMonitorPanelService;

/**
 * 调试工具的小工具：剪贴板、扫码地址解析、悬浮窗启停、设备判断
 */
public class DevToolUtils {
    /** 悬浮监控面板 */
    public static final int FLOAT_MONITOR_PANEL = 4;
    /** 悬浮入口 */
    public static final int FLOAT_BLUE_ENTRY = 5;

    public static void copyToClipboard(Context context, String text) {
        if (context == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("blue", text));
        }
    }

    /**
     * 扫到的地址里 whitelist 参数给出的白名单地址；没有时返回 null
     */
    public static String getWhitelistParam(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.isHierarchical()) {
                return uri.getQueryParameter("whitelist");
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 逐个转成 int，转不了的记为 0
     */
    public static int[] parseIntArray(String[] values) {
        if (values == null) {
            return new int[0];
        }
        int[] result = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            try {
                result[i] = Integer.parseInt(values[i].trim());
            } catch (Exception e) {
                result[i] = 0;
            }
        }
        return result;
    }

    public static void setHintWithSize(EditText editText, String hint, float textSizePx) {
        if (editText == null || hint == null) {
            return;
        }
        SpannableString spannable = new SpannableString(hint);
        spannable.setSpan(new AbsoluteSizeSpan((int) textSizePx), 0, hint.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(spannable);
    }

    public static Dialog createLoadingDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static boolean isBluetoothUnnamed() {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            return adapter == null || TextUtils.isEmpty(adapter.getName());
        } catch (Exception e) {
            return true;
        }
    }

    public static boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk");
    }

    public static boolean isIntelOrAmdCpu() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis == null) {
            return false;
        }
        for (String abi : abis) {
            if (abi != null && abi.startsWith("x86")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 有悬浮窗权限时打开对应的悬浮窗（监控面板绑定其服务，入口启动其服务），否则去系统设置页授权，结果以 requestCode 回到 activity
     */
    public static void startFloatWindow(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        if (!Settings.canDrawOverlays(activity)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        if (requestCode == FLOAT_MONITOR_PANEL) {
            // 监控面板在被绑定时才建窗口
            FloatMonitorPanelHelper.getInstance().bindPanelServiceWith(new Intent(activity, FloatMonitorPanelService.class));
            return;
        }
        activity.startService(new Intent(activity, FloatBlueEntryWindowService.class));
    }

    /**
     * 用调试服务地址连接调试器
     */
    public static void connectDebugger(String url) {
        AIDataDebugger.getInstance().connect(url);
    }

    /**
     * 按服务类的简单名停掉悬浮窗服务
     */
    public static boolean stopFloatService(Context context, String serviceName) {
        if (context == null || serviceName == null) {
            return false;
        }
        if (serviceName.equals(FloatBlueEntryWindowService.class.getSimpleName())) {
            return context.stopService(new Intent(context, FloatBlueEntryWindowService.class));
        }
        if (serviceName.equals(FloatMonitorPanelService.class.getSimpleName())) {
            return context.stopService(new Intent(context, FloatMonitorPanelService.class));
        }
        return false;
    }
}
