/*
 * Activity that shows the country-code picker: setupContent sets the select-country layout and
 * places a NewSelectCountryCodeFragment into its container, leaving all list logic to that
 * fragment.
 */
package com.meituan.passport.country;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.meituan.passport.BasePassportActivity;
import com.meituan.passport.PassportResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NewSelectCountryCodeActivity extends BasePassportActivity {
    public static ChangeQuickRedirect quickRedirect;

    public NewSelectCountryCodeActivity() {
        // When PatchProxy.isSupport reports a patch for this member, PatchProxy.accessDispatch
        // runs it instead; both members here start with this guard.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1940c165633150cd098fbbd577c68846", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1940c165633150cd098fbbd577c68846", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.passport.BasePassportActivity
    public final void setupContent(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, quickRedirect, false, "00b3d276e58330a71d33afaa3818c5c9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, quickRedirect, false, "00b3d276e58330a71d33afaa3818c5c9", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        setContentView(PassportResources.LayoutRes.passport_activity_select_country);
        Fragment fragment = NewSelectCountryCodeFragment.newInstance(NewSelectCountryCodeFragment.class);
        // replace drops any fragment already in the container, such as one the fragment manager
        // restored, so only one picker is attached.
        getSupportFragmentManager().beginTransaction().replace(PassportResources.IdRes.activity_container, fragment).commit();
    }
}
