/*
 * Picks the Launcher for a FragmentActivity from its intent's data URI. A URI with the launch
 * scheme prefix yields a FragmentLauncher whose fragment depends on the containerType parameter.
 * Every other case yields a plain LauncherImpl, which finishes the activity when created.
 */
package com.meituan.android.pay.common.activity.launcher;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.pay.base.utils.scheme.SchemeUri;
import com.meituan.android.pay.common.component.container.PayContainerHybridNeoFragment;
import com.meituan.android.pay.common.component.container.PayContainerHybridTitansFragment;
import com.meituan.android.pay.common.component.container.PayContainerLauncher;
import com.meituan.android.pay.common.component.container.PayContainerRecceNeoFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LauncherFactory {

    public static final String launchScheme = "meituanpayment://container/launch";
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static Launcher createLauncher(FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, 5566459)) {
            return (Launcher) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, 5566459);
        }
        // The LauncherImpl then holds null, so its onCreate does nothing.
        if (activity == null) {
            return new LauncherImpl(null);
        }
        Intent intent = activity.getIntent();
        if (intent == null) {
            return new LauncherImpl(activity);
        }
        Uri uri = intent.getData();
        SchemeUri schemeUri = SchemeUri.of(uri);
        if (schemeUri.hasPrefix(launchScheme)) {
            // Stays null for a missing or unrecognized value, for example containerType=Foo, and
            // FragmentLauncher then finishes the activity.
            Fragment launchFragment = null;
            String containerType = schemeUri.getParam("containerType");
            if ("HybridNeo".equals(containerType)) {
                launchFragment = PayContainerHybridNeoFragment.newInstance();
            } else if ("HybridTitans".equals(containerType)) {
                // The Titans and RecceNeo containers read the whole intent, while the Neo hybrid
                // fragment takes none of it.
                launchFragment = PayContainerHybridTitansFragment.createWithIntent(intent);
            } else if ("RecceNeo".equals(containerType)) {
                launchFragment = PayContainerRecceNeoFragment.newInstance(activity, PayContainerLauncher.parseFromIntent(intent));
            }
            return new FragmentLauncher(activity, launchFragment);
        }
        return new LauncherImpl(activity);
    }
}
