/*
 * Hosts the account-merge web flow: onCreate shows a layout, adds an AccountMergeConfirmFragment
 * under the tag "accountmerge" and turns on the action bar's up arrow. Both the up arrow and the
 * back key end in onBackPressed, which finds the fragment by that tag and asks it to step back in
 * its web history before the activity is allowed to close. Each method first asks PatchProxy
 * whether a replacement is registered for it and, if one is, runs that instead of the body below.
 */
package com.meituan.passport.accountmerge;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.PassportResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AccountMergeConfirmActivity extends BaseActivity {

    public static ChangeQuickRedirect patchRedirect;

    public AccountMergeConfirmActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "187ab7455b7740492fd2352b46a4dbdf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "187ab7455b7740492fd2352b46a4dbdf", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "4b7f4bece4a92a7b83f8f668bae1d68f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "4b7f4bece4a92a7b83f8f668bae1d68f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(PassportResources.LayoutRes.passport_activity_login);
        // The content view is set before open so the fragment transaction has the inflated layout
        // to add into. The empty token and URL passed here only become the fragment's arguments,
        // while the fragment reads both values from this activity's intent.
        AccountMergeConfirmFragment.open("", "", this);
        getSupportActionBar().setTitle("账号升级");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "31d518b5cdf80d5801a69bd234bd67a3", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "31d518b5cdf80d5801a69bd234bd67a3", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it follows the same web-history-first
            // rule as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d24b0755166518644efa55e8ec9d8c4d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d24b0755166518644efa55e8ec9d8c4d", new Class[0], Void.TYPE);
            return;
        }
        // The tag must match the one open uses when adding the fragment; if nothing is found, or
        // it is another kind of fragment, the activity simply closes.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("accountmerge");
        // Let the web page navigate back first; leave the activity only when it cannot
        if (!(fragment instanceof AccountMergeConfirmFragment ? ((AccountMergeConfirmFragment) fragment).goBack() : false)) {
            super.onBackPressed();
        }
    }
}
