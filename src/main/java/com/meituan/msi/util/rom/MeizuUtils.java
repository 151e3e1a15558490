/*
 * Opens the Meizu security-center screen for this app through an implicit action intent. If the
 * launch throws, on Android 6.0 and later it hands off to SecurityFallbackUtils.
 */
package com.meituan.msi.util.rom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MeizuUtils extends RomUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void openMeizuSecurityCenter(Context context, String message) {
        Object[] objArr = {context, message};
        ChangeQuickRedirect changeQuickRedirect = MeizuUtils.changeQuickRedirect;
        // When PatchProxy accepts this call, it runs through accessDispatch instead and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 665611)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 665611);
            return;
        }
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        // NEW_TASK lets the launch work from a non-Activity context such as the application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any launch failure lands here, such as no activity handling the action. Below API 23
            // it is swallowed and nothing is shown, and message is used only on this path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SecurityFallbackUtils.openFallbackSettings(context, message);
            }
        }
    }
}
