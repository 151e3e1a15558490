/*
 * Debug hooks for Horn: it stores a decoded debug config for a type and immediately fires that
 * type's change callback with the raw content. It also records, per type, in the "horn_debug"
 * storage whether local config should override remote config.
 */
package com.meituan.android.common.horn2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.meituan.dev.horn.DebugConfigCodec;
import com.sankuai.meituan.dev.horn.DebugConfigStore;

/**
 * 用于Horn Debug管理
 */
public class HornDebugHelper {

    /**
     * 设置Debug配置
     * @param type 对应的类型
     * @param content 配置内容
     */
    public static void setDebugConfig(@NonNull String type, @Nullable String content) {
        // A null content is ignored: nothing is saved and no callback fires.
        if (content == null) {
            return;
        }
        try {
            // Saving comes before notifying, so a decode or save exception skips the callback; the
            // exception is only printed.
            DebugConfigStore.save(type, DebugConfigCodec.decode(content));
            notifyChanged(type, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置使用本地配置，而不是远程配置的Debug配置。
     * @param type 对应的类型
     * @param enable 是否使用本地配置
     */
    public static void setUseLocalConfig(@NonNull String type, boolean enable) {
        Context context = HornFacade.appContext;
        // Until HornFacade has an application context, the flag cannot be stored and the call does
        // nothing.
        if (context == null) {
            return;
        }
        CIPStorageCenter center = CIPStorageCenter.instance(context, "horn_debug", 2);
        if (center != null) {
            // 是否使用本地配置，而忽略远程配置。
            center.setBoolean("horn_use_local_config_" + type, enable);
        }
    }

    /**
     * 通知配置变更回调
     * @param type 对应的类型
     * @param content 配置内容
     */
    public static void notifyChanged(@NonNull String type, String content) {
        // Bumps the controller's poll count, then reports the change with true as the first
        // argument and the raw debug content.
        HornController controller = HornFacade.dispatcher.getController(type).incrementPollTimes();
        if (controller != null && controller.callback != null) {
            controller.callback.onChanged(true, content);
        }
    }
}
