/*
 * Builds implicit ACTION_VIEW intents that target a Uri in the DEFAULT category. The one-argument
 * form forwards to createViewIntent with a null bundle, so it adds no extras. Both methods first
 * offer the call to PatchProxy through the shared changeQuickRedirect field.
 */
package com.sankuai.common.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IntentUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Intent createViewIntent(Uri uri, Bundle bundle) {
        Object[] args = {uri, bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12553847)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 12553847);
        }
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addCategory("android.intent.category.DEFAULT");
        // A null bundle leaves the intent with no extras; otherwise the bundle's entries are added
        // as extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        return intent;
    }

    public static Intent createViewIntentFromUri(Uri uri) {
        Object[] args = {uri};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13452634)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 13452634);
        }
        return createViewIntent(uri, null);
    }
}
