package com.meituan.android.privacy.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Defaults: not required, group "group", no icons and no description, so subclasses only need to
 * supply getType.
 */
public abstract class PrivacyItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 类型，由子类实现
     *
     * @return 类型
     */
    public abstract int getType();

    /**
     * 判断是否需要授权 默认不需要授权
     */
    public boolean isRequired() {
        return false;
    }

    /**
     * 所属的Group，默认为 "group"
     *
     * @return 所属的Group
     */
    public String getGroup() {
        // A registered patch may return a different group.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14983271)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14983271);
        }
        return "group";
    }

    public IconResources getIconResources() {
        // Null when the item has no icons.
        return null;
    }

    /**
     * 描述，默认为空
     *
     * @return 描述
     */
    public String getDescription() {
        return null;
    }

    /**
     * 详细说明的链接
     *
     * @return 详细说明的链接
     */
    public String getPolicyUrl() {
        // A registered patch may return a different link.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10316568)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10316568);
        }
        return "/test/privacy_policy";
    }

    /**
     * The backgrounds of the permission dialog's buttons; null keeps the default look.
     */
    public ButtonConfig getButtonConfig() {
        return null;
    }

    /**
     * Drawable resources of the agree and refuse buttons; 0 keeps the default.
     */
    public static class ButtonConfig {
        public int agreeBackground;
        public int refuseBackground;
    }
}
