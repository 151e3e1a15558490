/*
 * Runs the MRNBaseActivity setup and then asks its scene delegate to reload with the argument
 * true, so opening this activity reloads the hosted content. The reload call comes after
 * super.onCreate and is skipped when getSceneDelegate() returns null.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevReloadActivity extends MRNBaseActivity {
    public static ChangeQuickRedirect patchRedirect;

    public MRNDevReloadActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5bda012b61848324d67aa5e250c946d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5bda012b61848324d67aa5e250c946d8", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // When a patch is registered, it replaces this whole method, including super.onCreate and
        // the reload.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "d77c16eb72b78f1c81ca03a869f0a883", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "d77c16eb72b78f1c81ca03a869f0a883", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // A null delegate means nothing is reloaded and the activity simply shows whatever the
        // base class set up.
        if (getSceneDelegate() != null) {
            getSceneDelegate().reload(true);
        }
    }
}
