package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.neohybrid.container.NeoBaseFragment;
import com.meituan.android.neohybrid.protocol.config.NeoConfig;

/**
 * The sign pay's page on the Neo container, put in the pay screen's content with its url and the
 * route's arguments.
 */
public class SignPayNeoFragment extends NeoBaseFragment {

    /** Whether the page was opened by the sign pay's Neo route. */
    private boolean neoEnabled;

    public static SignPayNeoFragment launch(FragmentActivity activity, int contentId, String url, Bundle extras) {
        SignPayNeoFragment fragment = new SignPayNeoFragment();
        Bundle arguments = extras == null ? new Bundle() : new Bundle(extras);
        arguments.putString(NeoConfig.KEY_URL, url);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    public void setNeoEnabled(boolean neoEnabled) {
        this.neoEnabled = neoEnabled;
    }

    /** The sign pay's page cid, under which its reports go. */
    @Override
    public String getBizName() {
        return "c_pay_emhyaxrm";
    }

    @Override
    public String getPageInfoKey() {
        return getTracer().getPageInfoKey();
    }
}
