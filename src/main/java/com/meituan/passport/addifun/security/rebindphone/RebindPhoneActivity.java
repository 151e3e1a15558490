/*
 * Hosts the rebind-phone flow in one container, where each step replaces the one before it. The
 * flow starts with CheckSecurityFragment, then goes to InputNewMobileFragment and finally
 * CheckSuccessFragment. The showInputNewMobile and showCheckSuccess methods pass each next step
 * the arguments it reads. A user who is not logged in causes the activity to finish.
 */
package com.meituan.passport.addifun.security.rebindphone;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.meituan.passport.BaseActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.addifun.AppResources;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.User;
import com.meituan.passport.util.Analytics;
import com.meituan.passport.util.ColorUtils;

import java.util.List;

public class RebindPhoneActivity extends BaseActivity {
    private boolean showInitialFragment = true;

    public RebindPhoneActivity() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first step is shown only on a fresh launch, because after recreation the fragment
        // manager brings back the fragment that was there.
        this.showInitialFragment = savedInstanceState == null;
        this.setContentView(AppResources.LayoutRes.passport_activity_rebind_phone);
        if(!UserCenter.getInstance(this).isLogin()) {
            this.finish();
        }

    }

    public void onResume() {
        super.onResume();
        // Also requiring an empty container means returning from a pause does not stack a second
        // first step on top of the first.
        if(this.showInitialFragment && this.getSupportFragmentManager().findFragmentById(AppResources.IdRes.activity_container) == null) {
            User detail = UserCenter.getInstance(this).getUser();
            // With no cached user the container stays empty, and the check runs again on the next
            // resume.
            if(detail == null) {
                return;
            }

            // True only when the user's mobile is non-empty. InputNewMobileFragment reads this
            // value to pick its titles.
            putValue("hasMobile", Boolean.valueOf(!TextUtils.isEmpty(detail.mobile)));
            CheckSecurityFragment fragment = new CheckSecurityFragment();
            this.getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
        }
    }

    public final void showInputNewMobile(String requestCode, String responseCode, String ticket) {
        Fragment fragment = new InputNewMobileFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones InputNewMobileFragment.onViewCreated reads.
        bundle.putString("requestCode", requestCode);
        bundle.putString("responseCode", responseCode);
        bundle.putString("ticket", ticket);
        fragment.setArguments(bundle);
        // No step is added to the back stack, so pressing back closes the activity instead of
        // returning to an earlier step.
        this.getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    /**
     * Called by the new-phone step once the phone is bound, to replace it with the last step,
     * which shows the number.
     */
    public final void showCheckSuccess(Mobile mobile) {
        Fragment fragment = new CheckSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile.number);
        bundle.putString("countryCode", mobile.countryCode);
        fragment.setArguments(bundle);
        this.getSupportFragmentManager().beginTransaction().replace(AppResources.IdRes.activity_container, fragment, fragment.getClass().getName()).commitAllowingStateLoss();
    }

    public void onBackPressed() {
        List fragments = this.getSupportFragmentManager().getFragments();
        if(fragments != null && fragments.size() > 0) {
            // Only the first fragment in the manager's list is checked to decide which back click
            // to log.
            if(fragments.get(0) instanceof CheckSecurityFragment) {
                Analytics.logClick(this, "b_v6mofvjd", "c_submkp3u");
            } else if(fragments.get(0) instanceof InputNewMobileFragment) {
                Analytics.logClick(this, "b_mbz8dkhm", "c_6hxo0re9");
            }
        }

        super.onBackPressed();
    }

    public void onPause() {
        super.onPause();
        ColorUtils.hideKeyboard(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The action bar's up arrow goes through onBackPressed, so it is logged the same way
            // as the system back key.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
