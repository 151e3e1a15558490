/*
 * A chat-panel plugin that offers a debug entry and, when asked to log session info, pops up the
 * current session id and parameters through DebugHelper. Every method except getPluginIcon first
 * offers the call to Robust's PatchProxy through the shared static changeQuickRedirect; if a patch
 * supports it, the patch runs instead of the body below.
 */
package com.sankuai.xm.devtools;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.devtools.debug.DebugHelper;
import com.sankuai.xm.imui.IdleTaskScheduler;
import com.sankuai.xm.imui.common.panel.plugin.BasePlugin;
import com.sankuai.xm.imui.common.util.ClassRegistry;

public class DebugSessionPlugin extends BasePlugin implements ClassRegistry.Registrable {
    /**
     * Static patch hook shared by all instances; nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public DebugSessionPlugin(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect redirect = DebugSessionPlugin.changeQuickRedirect;
        // The check comes after super, so a patch can only add to construction; it cannot replace
        // the base class setup.
        if (PatchProxy.isSupport(args, this, redirect, 5008979)) {
            PatchProxy.accessDispatch(args, this, redirect, 5008979);
        }
    }

    public DebugSessionPlugin(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect redirect = DebugSessionPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 14865856)) {
            PatchProxy.accessDispatch(args, this, redirect, 14865856);
        }
    }

    @Override
    public int getPluginIcon() {
        return R.drawable.xm_sdk_plugin_debug_selector;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DebugSessionPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 12279078)) {
            return (CharSequence) PatchProxy.accessDispatch(args, this, redirect, 12279078);
        }
        return "Debug 控件";
    }

    @Override
    public void logSessionInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = DebugSessionPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 16632844)) {
            PatchProxy.accessDispatch(args, this, redirect, 16632844);
            // This return keeps the patched code from also running the default popup.
            return;
        }
        // Reads the scheduler singleton twice; a null session id or params would throw here before
        // anything is shown.
        String sessionInfo = IdleTaskScheduler.getInstance().getSessionId().getIdString() + ", 会话参数 = " + IdleTaskScheduler.getInstance().getSessionParams().toString();
        DebugHelper.showInfo("当前会话信息：" + sessionInfo);
    }
}
