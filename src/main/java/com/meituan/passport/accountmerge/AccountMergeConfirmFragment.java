/*
 * Shows a token-protected web page for confirming an account merge and watches its navigation for
 * a success marker. onCreateView builds a SafeWebView, and onViewCreated reads the token and start
 * URL from the host activity's intent, configures the view, installs a WebViewClient and loads the
 * start URL with the token appended. The client finishes the activity with RESULT_OK once a URL
 * containing the marker appears, adds the token again to navigations on the start URL's host, and
 * loads other URLs unchanged. goBack lets the host spend back presses on web history first.
 */
package com.meituan.passport.accountmerge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.RestrictTo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.SafeWebView;
import com.meituan.passport.PassportResources;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class AccountMergeConfirmFragment extends Fragment {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set from the intent in onViewCreated and appended to each navigation that stays on the start
     * URL's host.
     */
    private String token;
    /**
     * Stays null unless onViewCreated found both intent extras non-empty; goBack treats null as
     * having no history.
     */
    private WebView webView;

    /**
     * Static bridge so the anonymous WebViewClient can read the private token.
     */
    public static String getToken(AccountMergeConfirmFragment accountMergeConfirmFragment) {
        return accountMergeConfirmFragment.token;
    }

    /**
     * Static bridge to the private appendToken for the anonymous WebViewClient.
     */
    public static String buildTokenUrl(AccountMergeConfirmFragment accountMergeConfirmFragment, String str, String str2) {
        return accountMergeConfirmFragment.appendToken(str, str2);
    }

    public static void open(String str, String str2, FragmentActivity fragmentActivity) {
        if (PatchProxy.isSupport(new Object[]{str, str2, fragmentActivity}, (Object) null, patchRedirect, true, "e47966de1e6ab70dce93d942078431d4", 4611686018427387904L, new Class[]{String.class, String.class, FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2, fragmentActivity}, (Object) null, patchRedirect, true, "e47966de1e6ab70dce93d942078431d4", new Class[]{String.class, String.class, FragmentActivity.class}, Void.TYPE);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("token", str);
        bundle.putString("jumpUrl", str2);
        AccountMergeConfirmFragment accountMergeConfirmFragment = new AccountMergeConfirmFragment();
        accountMergeConfirmFragment.setArguments(bundle);
        // The tag "accountmerge" is what the host activity's onBackPressed uses to find this
        // fragment again; commit schedules the add rather than running it at once.
        fragmentActivity.getSupportFragmentManager().beginTransaction().add(PassportResources.IdRes.activity_container, accountMergeConfirmFragment, "accountmerge").commit();
    }

    public AccountMergeConfirmFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8f6015a0591cb34adc2dd263f2e92446", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8f6015a0591cb34adc2dd263f2e92446", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "6a639fbeb72122c0a1e12b237cd95239", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "6a639fbeb72122c0a1e12b237cd95239", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "8e05b58824b536b9ad178b889d4a9cec", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, patchRedirect, false, "8e05b58824b536b9ad178b889d4a9cec", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // The web view is built in code and given the webview id so onViewCreated can find it with
        // findViewById.
        View safeWebView = new SafeWebView(getActivity());
        safeWebView.setId(PassportResources.IdRes.webview);
        return safeWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, patchRedirect, false, "0873586c1359fe20ef536c60061dfbb8", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, patchRedirect, false, "0873586c1359fe20ef536c60061dfbb8", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, bundle);
        this.token = getActivity().getIntent().getStringExtra("token");
        String stringExtra = getActivity().getIntent().getStringExtra("jumpUrl");
        // Without both a token and a start URL nothing is configured or loaded, webView stays null
        // and the page stays blank.
        if (!TextUtils.isEmpty(this.token) && !TextUtils.isEmpty(stringExtra)) {
            this.webView = (WebView) view.findViewById(PassportResources.IdRes.webview);
            // A failure to enable JavaScript is swallowed so the remaining settings and the load
            // still run.
            try {
                this.webView.getSettings().setJavaScriptEnabled(true);
            } catch (Exception e) {
            }
            // Mode 1 is LOAD_CACHE_ELSE_NETWORK: cached resources are used even when expired, and
            // the network only when nothing is cached.
            this.webView.getSettings().setCacheMode(1);
            this.webView.getSettings().setSavePassword(false);
            this.webView.getSettings().setSaveFormData(false);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setUseWideViewPort(true);
            // Taken once from the start URL; if that URL has no host this is null, the host
            // comparison below never matches, and no later navigation gets the token.
            final String jumpHost = Uri.parse(stringExtra).getHost();
            this.webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
                    if (PatchProxy.isSupport(new Object[]{webView, str, bitmap}, this, patchRedirect, false, "502c9823c3e5e114e153a7582e9bc9c9", 4611686018427387904L, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{webView, str, bitmap}, this, patchRedirect, false, "502c9823c3e5e114e153a7582e9bc9c9", new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
                    } else if (str != null && str.contains("appscheme://www.app.example?accountVerifiedSucceed")) {
                        AccountMergeConfirmFragment.this.getActivity().setResult(-1);
                        AccountMergeConfirmFragment.this.getActivity().finish();
                    }
                }

                @Override
                public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    if (PatchProxy.isSupport(new Object[]{webView, str}, this, patchRedirect, false, "f377a92c47a5a52dd750094e8b9a0f2c", 4611686018427387904L, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
                        return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, str}, this, patchRedirect, false, "f377a92c47a5a52dd750094e8b9a0f2c", new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
                    } else if (str != null && str.contains("appscheme://www.app.example?accountVerifiedSucceed")) {
                        AccountMergeConfirmFragment.this.getActivity().setResult(-1);
                        AccountMergeConfirmFragment.this.getActivity().finish();
                        return true;
                    } else {
                        String host = str == null ? null : Uri.parse(str).getHost();
                        if (host != null && host.equalsIgnoreCase(jumpHost)) {
                            webView.loadUrl(AccountMergeConfirmFragment.buildTokenUrl(AccountMergeConfirmFragment.this, str, AccountMergeConfirmFragment.getToken(AccountMergeConfirmFragment.this)));
                        } else {
                            webView.loadUrl(str);
                        }
                        return true;
                    }
                }
            });
            // The first load carries the token; later same-host pages get it through the client
            // above.
            this.webView.loadUrl(appendToken(stringExtra, this.token));
        }
    }

    private String appendToken(String str, String str2) {
        String str3;
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, patchRedirect, false, "640ebc1355789a5a566c37cdef66a7c7", 4611686018427387904L, new Class[]{String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str, str2}, this, patchRedirect, false, "640ebc1355789a5a566c37cdef66a7c7", new Class[]{String.class, String.class}, String.class);
        } else if (TextUtils.isEmpty(str)) {
            return "";
        } else {
            StringBuilder sb = new StringBuilder(str);
            if (str.contains("?")) {
                str3 = "&token=" + str2;
            } else {
                str3 = "?token=" + str2;
            }
            return sb.append(str3).toString();
        }
    }

    /**
     * Returns true only when it moved the web view back one page, telling the caller the back
     * press is used up; false when the web view was never set up or has no history.
     */
    public final boolean goBack() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a4593eed7b4318d2ddece7874ad2f121", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a4593eed7b4318d2ddece7874ad2f121", new Class[0], Boolean.TYPE)).booleanValue();
        } else if (this.webView == null || !this.webView.canGoBack()) {
            return false;
        } else {
            this.webView.goBack();
            return true;
        }
    }
}
