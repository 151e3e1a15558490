/*
 * The bank list is requested only on a fresh start. When the activity is recreated, the fragment
 * manager restores the fragment already in android.R.id.content, so a second request would be
 * redundant. Back presses are held back while the shown fragment reports unsaved changes. The
 * loading callbacks do nothing, so no progress indicator is shown.
 */
package com.sankuai.conch.discount.selectbanks;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.sankuai.conch.discount.R;
import com.sankuai.conch.discount.base.ConchDiscountBaseFragment;
import com.sankuai.conch.discount.bean.BanksListInfo;
import com.sankuai.conch.discount.service.SelectBanksService;

/**
 * The bank selection screen that the discount page opens for a result: it asks for the banks
 * and shows them in {@link SelectBankFragment}; a failed request closes it with a tip.
 */
public class SelectBankActivity extends AppCompatActivity implements PayRequestCallback {
    /**
     * The single request code handed to the factory; none of the callbacks look at requestCode.
     */
    public static final int REQUEST_BANKS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            PayRequestFactory.getInstance().create(SelectBanksService.class, this, REQUEST_BANKS).getBanks();
        }
    }

    public void showBanks(BanksListInfo banksListInfo) {
        // replace keeps one fragment in android.R.id.content even if this runs twice.
        // commitAllowingStateLoss lets a response that arrives after the state was saved still
        // commit, where a plain commit would throw IllegalStateException.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, SelectBankFragment.newInstance(banksListInfo))
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // While the fragment has unsaved changes the press is dropped here and the activity stays
        // open.
        if (fragment instanceof ConchDiscountBaseFragment
                && ((ConchDiscountBaseFragment) fragment).hasUnsavedChanges()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A response that arrives after the activity began finishing is ignored, so no fragment is
        // added to a closing screen.
        if (!isFinishing()) {
            showBanks((BanksListInfo) result);
        }
    }

    @Override
    public void onError(int requestCode, Exception error) {
        // The tip is shown and the activity closes without setting a result.
        DialogUtils.showToast(this, R.string.conch_select_bank_load_fail_tip);
        finish();
    }

    @Override
    public void onStartLoading(int requestCode) {
    }

    @Override
    public void onStopLoading(int requestCode) {
    }
}
