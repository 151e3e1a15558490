/*
 * Shows a debug screen by placing the fragment from MRNDevFragment.newInstance(1) into the content
 * container of the mrn_common_dev_activity layout. An up arrow in the action bar closes the
 * activity. The fragment is committed with commitAllowingStateLoss, so the transaction goes
 * through even if the activity's state has already been saved, though that saved state will not
 * include it.
 */
package com.meituan.android.mrn.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.meituan.android.mrn.AppResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MRNDevDialogActivity extends AppCompatActivity {
    public static ChangeQuickRedirect patchRedirect;

    public MRNDevDialogActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0739117bca442b14d880897af5ba14fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0739117bca442b14d880897af5ba14fa", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // When PatchProxy.isSupport reports a patch for this method, accessDispatch runs it and
        // the return skips all of the setup below.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "02465c3624bd3fd7c6ea21c440b0490b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "02465c3624bd3fd7c6ea21c440b0490b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(AppResources.ResourceLayout.mrn_common_dev_activity);
        // The support action bar can be absent, depending on the theme. The up arrow and the title
        // are set only when it exists, so without one the title here is skipped as well.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle("星桥MRN调试页面");
        }
        // replace, rather than add, removes any fragment already in the container, such as one
        // restored after recreation, so only one fragment is shown.
        getSupportFragmentManager().beginTransaction().replace(AppResources.ResourceId.content, MRNDevFragment.newInstance(1)).commitAllowingStateLoss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "aa5da06c7ae88a1e6cbbe025337dd524", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "aa5da06c7ae88a1e6cbbe025337dd524", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        // The matched item id finishes the activity and reports the event as handled; any other id
        // goes to the default handling.
        switch (menuItem.getItemId()) {
            case 16908332:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
