package com.meituan.qcs.c.android.ui.main;

import com.meituan.android.qcsc.business.bizmodule.home.CommonHomePage;
import com.meituan.qcs.c.android.R;

/**
 * Reuses the shared home page behaviour and only supplies the layout inflated into its stub.
 */
public class HomePage extends CommonHomePage {

    public HomePage() {
    }

    /**
     * Returns a fresh instance on every call, not a shared one.
     */
    public static HomePage getInstance() {
        return new HomePage();
    }

    @Override
    public final int getStubLayoutId() {
        return R.layout.qcsc_my_location;
    }

}
