package com.meituan.android.cashier.fragment;

import com.meituan.android.paybase.webview.PayBaseWebViewWithTitansFragment;

/**
 * The web pay page of the cashier's web channel ({@code MTCPayWebActivity}): the pay library's
 * web page with its title bar and error mask.
 */
public class MTCPayWebFragment extends PayBaseWebViewWithTitansFragment {
}
