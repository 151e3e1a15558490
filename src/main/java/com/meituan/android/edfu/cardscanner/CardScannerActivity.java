/*
 * Hosts the scanning screen that CardScanner.startScanner launches. On first creation it reads the
 * mode and retry limit from the singleton's stored config, gets a fragment from FragmentFactory
 * and places it in the fragment container; on recreation it finds the restored fragment by its tag
 * instead. The fragment then receives results for request code 1000 and may consume key presses,
 * and the activity falls back to default handling otherwise.
 */
package com.meituan.android.edfu.cardscanner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.fragment.FragmentFactory;
import com.meituan.android.edfu.cardscanner.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CardScannerActivity extends AppCompatActivity {
    /**
     * Used both to add the fragment and to find it again after recreation, so the two uses must
     * match.
     */
    public static final String FRAGMENT_TAG = "fragment_basecard";
    public static final String TAG = CardScannerActivity.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null if FragmentFactory returns no fragment for the mode; each use below checks for that.
     */
    public Fragment contentFragment;

    @Override
    public void onActivityResult(int i, int i2, @Nullable Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, 7443504)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, 7443504);
            return;
        }
        com.meituan.android.privacy.aop.PrivacyAop.beforeActivityResult();
        if (i == 1000 && this.contentFragment != null) {
            this.contentFragment.onActivityResult(i, i2, intent);
            com.meituan.android.privacy.aop.PrivacyAop.afterActivityResult();
            return;
        }
        super.onActivityResult(i, i2, intent);
        com.meituan.android.privacy.aop.PrivacyAop.afterActivityResult();
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, 10458259)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, 10458259);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_base_scan);
        // With no config stored in this process (for instance after the system recreated the
        // process with this screen open), the error goes to the listener and the screen closes.
        if (CardScanner.getInstance().getConfig() == null) {
            CardScanner.getInstance().dispatchError(1001, ErrorCodes.getMessage(1001));
            finish();
            return;
        }
        int retryLimit = CardScanner.getInstance().getConfig().getRetryLimit();
        int mode = CardScanner.getInstance().getConfig().getMode();
        // Only a fresh start creates a fragment. After recreation the fragment manager has already
        // restored it, and adding another would duplicate it, so it is looked up by tag instead.
        if (bundle == null && this.contentFragment == null) {
            this.contentFragment = FragmentFactory.createFragment(mode, retryLimit);
            if (this.contentFragment != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, this.contentFragment, FRAGMENT_TAG).commit();
            }
        } else if (this.contentFragment == null) {
            this.contentFragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10235444)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10235444);
            return;
        }
        super.onDestroy();
        LogUtils.logInfo(TAG, "onDestroy");
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, 12384558)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(i), keyEvent}, this, changeQuickRedirect, 12384558)).booleanValue();
        }
        if (!(this.contentFragment instanceof KeyEventHandler) || !((KeyEventHandler) this.contentFragment).onKeyDown(i, keyEvent)) {
            return super.onKeyDown(i, keyEvent);
        }
        return true;
    }
}
