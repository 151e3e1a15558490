// Stands in for the unicom operator's one-tap login SDK (com.ztuni, shrunk entry); not served by any registry. Without the operator's gateway every request answers with a failure.
package com.ztuni;

import android.content.Context;

public class d {

    public static Context context;
    public static String appId;
    public static String appKey;

    public static void c(Context ctx, String id, String key) {
        context = ctx;
        appId = id;
        appKey = key;
    }
}
