/*
 * Base class for plugins built as fragments. Each subclass supplies an icon and a title, which
 * CompatPlugin copies onto its plugin view once the fragment is attached. It also supplies
 * onActivate, which CompatPlugin runs instead of its default activation handling.
 */
package com.sankuai.xm.ui.sendpanel.plugins;

import android.graphics.drawable.Drawable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.ui.activity.BaseFragment;

/**
 * 插件fragment，每个fragment代表一个插件
 */
public abstract class AbstractPluginFragment extends BaseFragment {
    /**
     * Robust patch hook shared by all instances. Each method first asks PatchProxy whether a
     * redirect covers it and, if so, dispatches to the redirect.
     */
    public static ChangeQuickRedirect quickRedirect;

    public AbstractPluginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "751b546cc9a1f8be04ab9c120487b7ea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "751b546cc9a1f8be04ab9c120487b7ea", new Class[0], Void.TYPE);
        }
    }

    /**
     * 返回图标
     */
    public abstract Drawable getIcon();

    /**
     * 返回标题
     */
    public abstract String getTitle();

    /**
     * 插件触发时由CompatPlugin调用，替代其默认处理
     */
    public abstract void onActivate();
}
