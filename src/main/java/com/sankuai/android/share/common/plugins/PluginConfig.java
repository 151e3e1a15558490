/*
 * Holds one shared instance that lazily reads the user-defined plugin rule from the Horn cache
 * under the key share_user_defined.
 */
package com.sankuai.android.share.common.plugins;

import com.meituan.android.common.horn.Horn;

public class PluginConfig {
    public String userDefinedPlugin;//用户自定义规则

    public static final PluginConfig instance = new PluginConfig();

    public static PluginConfig getInstance() {
        return instance;
    }

    public String getUserDefinedPlugin() {
        // A null cache result leaves the field null, so the cache is read again on the next call.
        if (userDefinedPlugin == null) {
            userDefinedPlugin = Horn.accessCache("share_user_defined");
        }
        return userDefinedPlugin;
    }
}
