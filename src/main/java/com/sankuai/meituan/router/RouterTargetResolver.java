package com.sankuai.meituan.router;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/**
 * Finds the activity that an implicit intent (a route link) opens.
 */
public class RouterTargetResolver {

    /**
     * The activity that handles the intent, looked up in the given package (this app's when null);
     * null when no activity there handles it.
     */
    public static ActivityInfo resolve(Context context, String packageName, Intent intent, Integer flags) {
        if (context == null || intent == null) {
            return null;
        }
        Intent query = new Intent(intent);
        query.setPackage(packageName != null ? packageName : context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(query,
                flags != null ? flags : PackageManager.MATCH_DEFAULT_ONLY);
        return info != null ? info.activityInfo : null;
    }

    /** The class name of the activity that handles the intent in this app, or null. */
    public static String resolveTargetClassName(Context context, Intent intent) {
        ActivityInfo info = resolve(context, null, intent, null);
        return info != null ? info.name : null;
    }
}
