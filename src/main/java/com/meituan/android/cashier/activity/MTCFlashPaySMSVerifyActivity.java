/*
 * Hosts the SMS verification step for flash pay as an activity with no action bar and a
 * translucent window, whose content is the fragment returned by createContentFragment. onCreate
 * lets the base class set up first, then hides the action bar and applies the translucent
 * background.
 */
package com.meituan.android.cashier.activity;

import android.os.Bundle;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.fragment.MTCFlashPaySMSVerifyFragment;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCFlashPaySMSVerifyActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTCFlashPaySMSVerifyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4cd78a63a7536ff699dff6c9c403cfc2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4cd78a63a7536ff699dff6c9c403cfc2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch handles onCreate, this returns at once, and neither the base setup nor the
        // window changes below run.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "935b01127baf1d2da1603db941b9b598", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "935b01127baf1d2da1603db941b9b598", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // super.onCreate has to come first, because getSupportActionBar relies on the AppCompat
        // setup done there.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The translucent background lets the screen behind show around the verification fragment
        // instead of an opaque window.
        getWindow().setBackgroundDrawableResource(R.drawable.cashier__translucent);
    }

    @Override
    public final PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18a55faa197cf2011d5e0cbf323b7313", 4611686018427387904L, new Class[0], PayBaseFragment.class)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18a55faa197cf2011d5e0cbf323b7313", new Class[0], PayBaseFragment.class);
        }
        // Each call builds a fresh fragment with no arguments, unlike the password activity, which
        // forwards an intent extra.
        return new MTCFlashPaySMSVerifyFragment();
    }
}
