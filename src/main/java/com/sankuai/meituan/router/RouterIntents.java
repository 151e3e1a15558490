/*
 * Static helpers that read and write router extras on Android Intents: the sending page's class
 * name, the previous page's activity class and data URI, and flags for cold launch, inner jump and
 * skipping interception. Every method first asks PatchProxy whether a hot-fix patch is registered
 * under its numeric id and, if so, returns the patched result instead of running its own body.
 * Writers and readers pair up by key: putIntentKey with isIntentFromCurrentPage, putRouterPageFrom
 * with getRouterPageFrom, setColdLaunch with isColdLaunch, and setInnerJump with isInnerJump.
 */
package com.sankuai.meituan.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RouterIntents {

    public static final String componentChangedKey = "componentChanged";
    public static final String originIntentKey = "originIntent";
    public static final String innerJumpKey = "inner_jump";
    public static final String coldLaunchKey = "cold_launch";
    public static final String routerPageFromKey = "router_page_from";
    public static final String routerSkipInterceptKey = "router_skip_intercept";
    public static final String logEventKey = "log_event";
    /**
     * Extra key holding the sender page's class name, written by putIntentKey and compared in
     * isIntentFromCurrentPage.
     */
    public static final String intentKey = "intentKey";
    // Robust 热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isIntentFromCurrentPage(Context currentContext, Intent intent)
    {
        Object[] args = {currentContext, intent};
        // When a patch is registered for this id, its result replaces everything below; each
        // method in this class opens with the same check.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3184389)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3184389);
        }
        //处理空Intent异常。
        if(intent == null)
        {
            return false;
        }
        String currentPageClass = PageClassNames.getPageClassName(currentContext);
        String intentPageClass = intent.getStringExtra(intentKey);
        // TextUtils.equals returns true when both values are null, so an intent without this extra
        // matches a context whose page name is also null.
        return TextUtils.equals(currentPageClass, intentPageClass);
    }

    public static String getActivityClassName(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15414924)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15414924);
        }
        // Only an Activity has a component name; an application or service context falls through
        // to null.
        if (context instanceof Activity) {
            ComponentName componentName = ((Activity) context).getComponentName();
            if (componentName != null) {
                return componentName.getClassName();
            }
        }
        return null;
    }

    public static String getTargetClassName(Context context, Intent intent, boolean isAnalyze) {
        // The boolean goes into the patch argument array as a Byte, 1 for true and 0 for false.
        Object[] args = {context, intent, new Byte(isAnalyze ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3184799)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3184799);
        }
        if (context == null || intent == null) return null;
        // An explicit component is returned as is; only an implicit intent reaches the resolver,
        // and only when isAnalyze is true, otherwise the result is null.
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        if (isAnalyze) {
            return RouterTargetResolver.resolveTargetClassName(context, intent);
        }
        return null;
    }

    public static String getActivityDataUri(Context context) {
        Object[] args = {context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1860593)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1860593);
        }
        if (context instanceof Activity) {
            // Reads the data URI of the intent that started this activity, not of an outgoing
            // intent.
            return getIntentDataUri(((Activity) context).getIntent());
        }
        return null;
    }

    public static String getIntentDataUri(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 12285619)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 12285619);
        }
        if (intent != null && intent.getData() != null) {
            return intent.getData().toString();
        }
        return null;
    }

    /**
     * 在Intent中添加上一页面信息
     */
    public static void putRouterPageFrom(Intent intent, Context context) {
        Object[] args = {intent, context};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 15081440)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 15081440);
            return;
        }
        if (intent == null || context == null) {
            return;
        }
        // Builds "name; uri". For example, name "a.B" with no URI gives "a.B; ", a URI alone gives
        // just the URI, and if neither is known the extra is not written, so any earlier value
        // stays on the intent.
        StringBuilder builder = new StringBuilder();
        String name = getActivityClassName(context);
        String uri = getActivityDataUri(context);
        if (!TextUtils.isEmpty(name)) {
            builder.append(name).append("; ");
        }
        if (!TextUtils.isEmpty(uri)) {
            builder.append(uri);
        }
        if (builder.length() > 0) {
            intent.putExtra(routerPageFromKey, builder.toString());
        }
    }

    public static boolean isSkipIntercept(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7408787)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7408787);
        }
        if (intent == null) {
            return false;
        }
        // A missing extra means interception is not skipped.
        return intent.getBooleanExtra(routerSkipInterceptKey, false);
    }

    /**
     * 获取上一页面信息
     */
    public static String getRouterPageFrom(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 7801364)) {
            return (String) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 7801364);
        }
        if (intent == null) {
            return null;
        }
        // Returns the "name; uri" text written by putRouterPageFrom, or null if it was never set.
        return intent.getStringExtra(routerPageFromKey);
    }


    public static boolean isColdLaunch(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 6156379)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 6156379);
        }
        // Defaults to true, so an intent never marked by setColdLaunch counts as a cold launch;
        // the intent must not be null here.
        return intent.getBooleanExtra(coldLaunchKey, true);
    }

    public static boolean isInnerJump(Intent intent) {
        Object[] args = {intent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1689316)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1689316);
        }
        // Defaults to false, so only intents marked by setInnerJump count as inner jumps; the
        // intent must not be null here.
        return intent.getBooleanExtra(innerJumpKey, false);
    }

    /**
     * 设置是否为应用冷启动的外跳
     */
    public static void setColdLaunch(Intent intent, boolean coldLaunch) {
        Object[] args = {intent, new Byte(coldLaunch ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 10159025)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 10159025);
            return;
        }
        // Overwrites any earlier value under coldLaunchKey.
        intent.putExtra(coldLaunchKey, coldLaunch);
    }

    /**
     * 设置是否为应用内跳转
     */
    public static void setInnerJump(Intent intent, boolean innerJump) {
        Object[] args = {intent, new Byte(innerJump ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5693122)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5693122);
            return;
        }
        // Overwrites any earlier value under innerJumpKey.
        intent.putExtra(innerJumpKey, innerJump);
    }

    /**
     * 完善Intent数据，添加Intent发出方的信息。
     * 接收方可以通过intentKey字段拿到Activity来自与哪个页面。
     */
    public static void putIntentKey(Context currentContext, Intent intent)
    {
        Object[] args = {currentContext, intent};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5133068)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5133068);
            return;
        }
        //若Intent为null，跳过。
        if(intent == null)
        {
            return;
        }
        // The receiving page passes this intent to isIntentFromCurrentPage, which compares this
        // value with its own page class name.
        intent.putExtra(intentKey, PageClassNames.getPageClassName(currentContext));
    }
}
