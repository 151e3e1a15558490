package com.meituan.android.pay.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;

/**
 * The sign pay's web page, put in the pay screen's content; it stays hidden behind the screen's
 * loading until the page says it is ready ({@link #showContent}).
 */
public class MeituanPayTitansFragment extends PayBaseWebViewWithTitansFragment {

    public static MeituanPayTitansFragment show(FragmentActivity activity, int contentId, String url) {
        MeituanPayTitansFragment fragment = new MeituanPayTitansFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARG_URL, url);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(contentId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setVisibility(View.INVISIBLE);
    }

    public void showContent() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }
}
