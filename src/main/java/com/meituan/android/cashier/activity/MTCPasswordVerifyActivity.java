/*
 * Hosts the payment password verification step as an action-bar-less, translucent activity. It
 * builds its content from MTCPasswordVerifyFragment and passes along one optional intent extra,
 * failTooManyTimesToGoToPSW, as the fragment's argument. The window setup in onCreate mirrors the
 * SMS verification activity.
 */
package com.meituan.android.cashier.activity;

import android.os.Bundle;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.fragment.MTCPasswordVerifyFragment;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MTCPasswordVerifyActivity extends PayBaseFragmentActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public MTCPasswordVerifyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed1625e756569fb3bfbe6af31b614af3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed1625e756569fb3bfbe6af31b614af3", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A patch that handles onCreate returns here, so the base setup and window changes below
        // are skipped.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a9939f50990e66305b5f4b94a18ff02", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7a9939f50990e66305b5f4b94a18ff02", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The base class must run first, since getSupportActionBar depends on the AppCompat setup
        // done in super.onCreate.
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setBackgroundDrawableResource(R.drawable.cashier__translucent);
    }

    @Override
    public final PayBaseFragment createContentFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba70b5544cc7d18056fdb9e8cc137164", 4611686018427387904L, new Class[0], PayBaseFragment.class)) {
            return (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba70b5544cc7d18056fdb9e8cc137164", new Class[0], PayBaseFragment.class);
        }
        MTCPasswordVerifyFragment fragment = new MTCPasswordVerifyFragment();
        // The extra is forwarded only when the intent exists and holds it; otherwise the fragment
        // gets no arguments, and getArguments() on it returns null. For example, started with
        // failTooManyTimesToGoToPSW set, the fragment receives a Bundle holding that one entry
        // under the same key.
        if (!(getIntent() == null || getIntent().getSerializableExtra("failTooManyTimesToGoToPSW") == null)) {
            Bundle arg = new Bundle();
            arg.putSerializable("failTooManyTimesToGoToPSW", getIntent().getSerializableExtra("failTooManyTimesToGoToPSW"));
            // Arguments are attached before the fragment is returned and added, which Android
            // requires.
            fragment.setArguments(arg);
        }
        return fragment;
    }
}
