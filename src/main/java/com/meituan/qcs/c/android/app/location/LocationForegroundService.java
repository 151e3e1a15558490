/*
 * Supplies the three values its parent service class declares: an intent that opens MainActivity,
 * a fixed channel id string and the launcher icon resource. Each override first asks PatchProxy
 * whether a redirect is supported and, if so, returns the dispatched result instead of running its
 * own body.
 */
package com.meituan.qcs.c.android.app.location;

import android.content.Intent;

import com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService;
import com.meituan.qcs.c.android.R;
import com.meituan.qcs.c.android.ui.main.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LocationForegroundService extends SustainLocService {

    /**
     * Static redirect slot read by every method below; while PatchProxy.isSupport reports no
     * support for it, each method runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public final Intent getLaunchIntent() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1249abde90ccf2eb2ea37e310658cb8f", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1249abde90ccf2eb2ea37e310658cb8f");
        }
        // A new Intent is built on each call from the application context, and the flag added next
        // is set on it before it is returned.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(268435456);
        return intent;
    }

    @Override
    public final String getChannelId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "950227087c47a9c448788e1231f36670", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "950227087c47a9c448788e1231f36670");
        }
        // Fixed string; any code that registers or looks up the channel must use this exact value
        // for the two to match.
        return "com.meituan.qcs.c.android.primary";
    }

    @Override
    public final int getSmallIconRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ad5e0fed9cddbaa41118f7b32312d7c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ad5e0fed9cddbaa41118f7b32312d7c")).intValue();
        }
        // Reuses the app's launcher drawable as the small icon.
        return R.drawable.ic_launcher;
    }
}
