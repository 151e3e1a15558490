package com.meituan.android.savior.downgrade;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.meituan.android.savior.base.horn.HornConfig;
import com.meituan.android.singleton.ContextSingleton;

import java.util.List;

/**
 * Intents of the downgrade: the web page that takes a screen's place and the screens left alone.
 */
public class IntentHelper {

    /**
     * An intent for the downgrade web page showing the url, or null without a url or an app context.
     */
    public static Intent createIntent(String url) {
        Context context = ContextSingleton.getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(context.getPackageName(), WebViewActivity.class.getName()));
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * The downgrade page itself and screens of excluded packages are never covered.
     */
    public static boolean isExcluded(Activity activity) {
        return activity == null || activity instanceof WebViewActivity
                || isExcludedPackage(activity.getClass().getName());
    }

    /**
     * True when the name lies in one of the packages the config leaves alone.
     */
    public static boolean isExcludedPackage(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        List<String> packages = HornConfig.getInstance().excludePackages;
        if (packages == null) {
            return false;
        }
        for (String excluded : packages) {
            if (!TextUtils.isEmpty(excluded) && (name.equals(excluded) || name.startsWith(excluded + "."))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The class of the screen the intent opens, or "" when none is found.
     */
    public static String getTargetClassName(Context context, Intent intent) {
        if (intent == null) {
            return "";
        }
        ComponentName component = intent.getComponent();
        if (component != null) {
            return component.getClassName();
        }
        if (context == null) {
            return "";
        }
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
        return info == null || info.activityInfo == null ? "" : info.activityInfo.name;
    }
}
