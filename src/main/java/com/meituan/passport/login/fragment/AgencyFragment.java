/*
 * Supplies the agency layout to the base passport fragment and leaves view and data setup empty,
 * so the screen shows only what that layout declares.
 */
package com.meituan.passport.login.fragment;

import android.os.Bundle;
import android.view.View;

import com.meituan.passport.BasePassportFragment;
import com.meituan.passport.PassportResources;
import com.meituan.robust.ChangeQuickRedirect;

public class AgencyFragment extends BasePassportFragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getLayoutId() {
        return PassportResources.Layout2.passport_fragment_agency;
    }

    @Override
    public void onInitView(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }
}
