/*
 * Keeps one process-wide set of switches for SDK bug workarounds. It starts from the defaults
 * built by BugfixConfig's constructor, and the whole set is replaced when a new JSON string
 * parses. registerHornListener subscribes to a remote config key. Each successful callback passes
 * its data through setConfigJson to parseConfig, which swaps the static config reference. Callers
 * read the current object through getConfig or the public field, and they see the defaults until a
 * callback succeeds.
 */
package com.meituan.msi.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * @Description: msi SDK内置的bugfix 配置开关
 */
@Deprecated
public class BugfixConfigManager {
    public static final String HORN_CONFIG_KEY = "msi_bugfix_config_android";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Lenient parsing lets Gson accept loosely formed JSON, such as unquoted names, that strict
     * mode would reject.
     */
    public static final Gson GSON = new GsonBuilder().setLenient().create();
    /**
     * Starts as a default-built object, so callers get usable values before any remote config has
     * arrived.
     */
    public static BugfixConfig config = new BugfixConfig();

    public static void parseConfig(String jsonStr) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped.
        if (PatchProxy.isSupport(new Object[]{jsonStr}, null, changeQuickRedirect, 6670826)) {
            PatchProxy.accessDispatch(new Object[]{jsonStr}, null, changeQuickRedirect, 6670826);
            return;
        }
        // Null or empty input leaves the current config untouched.
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }
        BugfixConfig result = null;
        try {
            // Gson builds the object through the no-argument constructor and then overwrites only
            // the keys present. So {"textarea_confirm_delay":500} gives a 500 delay, every other
            // switch at its default, and a null referer list.
            result = GSON.fromJson(jsonStr, BugfixConfig.class);
        } catch (Exception e) {
            // A parse failure is only printed, so result stays null and the previous config
            // survives.
            e.printStackTrace();
        }

        if (result != null) {
            synchronized (BugfixConfig.class) {
                // The new object replaces the old reference in a single assignment, made under the
                // BugfixConfig class lock.
                config = result;
            }
        }
    }

    public static void setConfigJson(String jsonStr) {
        parseConfig(jsonStr);
    }

    public static BugfixConfig getConfig() {
        return config;
    }

    public static void registerHornListener() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 16086924)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 16086924);
            return;
        }
        //horn监听,更新配置
        Horn.register(HORN_CONFIG_KEY, new HornCallback() {
            @Override
            public void onChanged(boolean result, String data) {
                // Only successful deliveries are applied, so a failed fetch keeps the last parsed
                // config.
                if (result) {
                    setConfigJson(data);
                }
            }
        });
    }

    public static class BugfixConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        // 是否启用获取到错误的系统信息的兜底
        @SerializedName("enable_fix_system_info")
        public boolean enableFixSystemInfo;
        // 是否启用 textarea 键盘高度事件的修复
        @SerializedName("textarea_keyboard_height_event_fixed")
        public boolean textareaKeyboardHeightEventFixed;
        // 是否使用 displayMetrics
        @SerializedName("enable_use_display_metrics")
        public boolean enableUseDisplayMetrics;
        // 是否启用 input 清除焦点的兼容
        @SerializedName("enable_input_clear_focus_compatible")
        public boolean enableInputClearFocusCompatible;
        // 是否启用 confirm hold 的兼容
        @SerializedName("enable_confirm_hold_compatible")
        public boolean enableConfirmHoldCompatible;
        @SerializedName("enable_update_textarea_confirm_bar")
        public boolean enableUpdateTextareaConfirmBar;
        @SerializedName("enable_textarea_focus_repair")
        public boolean enableTextareaFocusRepair;
        @SerializedName("textarea_confirm_delay")
        public int textareaConfirmDelay;

        public BugfixConfig() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3272170)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3272170);
                return;
            }
            // These are the values Gson keeps for any key the JSON omits.
            enableFixSystemInfo = true;
            textareaKeyboardHeightEventFixed = true;
            enableUseDisplayMetrics = false;
            enableInputClearFocusCompatible = true;
            enableConfirmHoldCompatible = false;
            enableUpdateTextareaConfirmBar = false;
            enableTextareaFocusRepair = false;
            textareaConfirmDelay = 1000;
        }

        public boolean isRefererEnabled(String referer) {
            if (PatchProxy.isSupport(new Object[]{referer}, this, changeQuickRedirect, 5686103)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{referer}, this, changeQuickRedirect, 5686103);
            }
            // A missing list, which is the default, means no referer is enabled. Otherwise a
            // referer counts only when the list contains an equal string.
            if (enabledRefererList == null) {
                return false;
            }
            return enabledRefererList.contains(referer);
        }

        // 需要启用上述开关逻辑的 referer 列表
        @SerializedName("enabled_referer_list")
        public List<String> enabledRefererList;
    }
}
