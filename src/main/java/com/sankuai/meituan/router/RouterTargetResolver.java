package com.sankuai.meituan.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

/**
 * Finds the page of this app that a router intent opens.
 */
public class RouterTargetResolver {

    /**
     * The activity of this app that handles the intent, or null when none does. source and extras
     * name the calling page and the extras to carry; neither changes the target.
     */
    public static ComponentName resolve(Context context, String source, Intent intent, Bundle extras) {
        if (context == null || intent == null) {
            return null;
        }
        Intent target = new Intent(intent).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(target, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        ActivityInfo activityInfo = info.activityInfo;
        return new ComponentName(activityInfo.packageName, activityInfo.name);
    }

    /** The class name of the activity of this app that handles the intent, or null. */
    public static String resolveTargetClassName(Context context, Intent intent) {
        ComponentName component = resolve(context, null, intent, null);
        return component != null ? component.getClassName() : null;
    }
}
