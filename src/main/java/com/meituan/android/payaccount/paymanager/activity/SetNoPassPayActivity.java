package com.meituan.android.payaccount.paymanager.activity;

import android.os.Bundle;

import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.password.bean.WalletNoPswPayIdentifyResponse;
import com.meituan.android.payaccount.paymanager.fragment.SetNoPassPayFragment;
import com.meituan.android.paybase.common.fragment.PayBaseFragment;
import com.meituan.android.paycommon.lib.activity.PayBaseFragmentActivity;

/**
 * The no-password pay settings: hosts SetNoPassPayFragment with the settings answered once the
 * pay password was confirmed (extra "PswVerifyResponse") and the scene handed on (extra
 * "sceneForTransmission"). Opened by WalletConfirmPswActivity.
 */
public class SetNoPassPayActivity extends PayBaseFragmentActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSupportActionBar().setTitle(R.string.payaccount_set_no_pass_pay_title);
    }

    @Override
    public PayBaseFragment createContentFragment() {
        return SetNoPassPayFragment.newInstance(
                (WalletNoPswPayIdentifyResponse) getIntent().getSerializableExtra("PswVerifyResponse"),
                getIntent().getStringExtra("sceneForTransmission"));
    }
}
