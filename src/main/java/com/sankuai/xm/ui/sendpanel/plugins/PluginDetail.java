/*
 * Extends PluginInfo with an optional PluginFragmentInfo through which CompatPlugin finds the
 * fragment to host and its tag.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.plugin.model.PluginInfo;

/**
 * 插件基本信息
 */
public class PluginDetail extends PluginInfo {
    public static ChangeQuickRedirect quickRedirect;

    private PluginFragmentInfo fragmentInfo;

    /**
     * 获取fragment
     */
    public final AbstractPluginFragment getFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "7bba0eafe09a7241f30dc5f510a34fee", 4611686018427387904L, new Class[0], AbstractPluginFragment.class)) {
            return (AbstractPluginFragment) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "7bba0eafe09a7241f30dc5f510a34fee", new Class[0], AbstractPluginFragment.class);
        }
        // Returns null when no fragment info is held, so callers must cope with a plugin that has
        // no fragment.
        return fragmentInfo != null ? fragmentInfo.getFragment() : null;
    }

    /**
     * 返回fragment信息
     */
    public final PluginFragmentInfo getFragmentInfo() {
        return fragmentInfo;
    }
}
