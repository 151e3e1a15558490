/*
 * Base activity that hosts one NeoFragment under FRAGMENT_TAG in the neo_container view and passes
 * back presses and context lookups to it. onCreate either reuses a fragment the fragment manager
 * already holds under that tag or adds a new one, so the fragment field is set before
 * onBackPressed or getNeoContext use it.
 */
package com.meituan.android.neohybrid.framework.container;

import android.meituan.com.neohybrid.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.neohybrid.protocol.context.ContainerContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class NeoBaseActivity extends FragmentActivity {

    public static final String FRAGMENT_TAG = "neo_fragment";

    public NeoFragment fragment;

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15242937)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15242937);
            return;
        }
        // The activity's default back handling runs only when the fragment's container view does
        // not intercept back; the fragment is told of the press in both cases.
        if (!fragment.isBackHandled()) {
            super.onBackPressed();
        }
        fragment.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3303061)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, 3303061);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_neo_activity);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looking up by tag first means a fragment restored after recreation is reused instead of
        // a second instance being added.
        Fragment cachedFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (cachedFragment instanceof NeoFragment) {
            fragment = (NeoFragment) cachedFragment;
        } else {
            fragment = new NeoFragment();
            transaction.replace(R.id.neo_container, fragment, FRAGMENT_TAG);
            // Allowing state loss lets the commit go through even if the activity state has
            // already been saved.
            transaction.commitAllowingStateLoss();
        }
    }

    public ContainerContext getNeoContext() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 10577672)) {
            return (ContainerContext) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 10577672);
        }
        return fragment.getProtocolContext();
    }

    public static ChangeQuickRedirect changeQuickRedirect;

}
