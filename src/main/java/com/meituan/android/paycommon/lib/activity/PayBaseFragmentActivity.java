/*
 * Hosts one payment fragment inside a fixed layout. onCreate inflates the container and asks the
 * subclass for a fragment through createContentFragment, but only when no fragment tagged
 * "content" is already attached, and then places that fragment under the tag. getContentFragment
 * finds the fragment by the same tag, and onBackPressed offers each back press to it before the
 * activity's default handling. Each method first asks PatchProxy whether a redirect is installed
 * in changeQuickRedirect; if one is, the call is dispatched there and the local body is skipped.
 */
package com.meituan.android.paycommon.lib.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.progress.ProgressType;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class PayBaseFragmentActivity extends PayBaseActivity {
    /**
     * Static redirect that every PatchProxy check in this class consults; the method bodies here
     * run only when isSupport reports no match.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public PayBaseFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "502b83a9cff4b3497d29d7f8e6f66586", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "502b83a9cff4b3497d29d7f8e6f66586", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "044ebc067c506e33248c24866646c27f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "044ebc067c506e33248c24866646c27f", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
            setContentView(com.meituan.android.paycommon.lib.R.layout.paycommon__activity_base_fragment);
            // After the activity is recreated, the fragment manager restores the tagged fragment
            // itself, so creating a new one here would add a duplicate.
            if (getContentFragment() == null) {
                PayBaseFragment fragment = createContentFragment();
                // This redirect check covers the fragment-placing step and receives the new
                // fragment plus a false flag; with no redirect, the transaction below runs.
                if (PatchProxy.isSupport(new Object[]{fragment, new Byte((byte) 0)}, this, changeQuickRedirect, false, "c366a2da9da6fe8c3a1d18995e2cb32b", 4611686018427387904L, new Class[]{PayBaseFragment.class, boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{fragment, new Byte((byte) 0)}, this, changeQuickRedirect, false, "c366a2da9da6fe8c3a1d18995e2cb32b", new Class[]{PayBaseFragment.class, boolean.class}, Void.TYPE);
                } else {
                    // Put the content fragment into the container under the "content" tag
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(com.meituan.android.paycommon.lib.R.id.content, fragment, "content");
                    // The commit proceeds even after state has been saved, but the transaction can
                    // then be lost if the activity is restored from that saved state.
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Called from onCreate only when no fragment with the "content" tag is found, so it is not
     * called again when a saved fragment is restored.
     */
    public abstract PayBaseFragment createContentFragment();

    public final PayBaseFragment getContentFragment() {
        // This can return null before onCreate has placed the fragment, and also while the
        // asynchronous commit is still pending.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a69bd09ef932449a12d7e423a021b08", 4611686018427387904L, new Class[0], PayBaseFragment.class) ? (PayBaseFragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a69bd09ef932449a12d7e423a021b08", new Class[0], PayBaseFragment.class) : (PayBaseFragment) getSupportFragmentManager().findFragmentByTag("content");
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cd02fa705ba38f8da89d26aecaa72371", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cd02fa705ba38f8da89d26aecaa72371", new Class[0], Void.TYPE);
            return;
        }
        PayBaseFragment contentFragment = getContentFragment();
        // The fragment gets the first chance to consume the back press
        if (contentFragment == null || !contentFragment.handleBackPressed()) {
            // The activity's default handling runs when there is no fragment or when
            // handleBackPressed returns false.
            super.onBackPressed();
        }
    }

    /** Shows the loading indicator of the given look until hideProgress. */
    public void showLoading(ProgressType type) {
        showProgress();
    }
}
