/*
 * Hosts the wallet home screen: onCreate reads the backURL and scene query parameters from the
 * launching Uri, picks one of two fragments according to a remote config value, and puts it in
 * R.id.content. The choice is kept in newWallet, which getPageTag later reads, and backUrl is kept
 * for openBackUrl when the user presses back. Each method first asks PatchProxy whether a redirect
 * is registered for it; if so, the call is handed off and the body below is skipped.
 */
package com.meituan.android.wallet.index;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.downgrading.DowngradingManager;
import com.meituan.android.paybase.monitor.LaunchTimeMonitor;
import com.meituan.android.paybase.utils.EmergencyPresenterImpl;
import com.meituan.android.paybase.utils.PayDeviceUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.wallet.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLDecoder;

public class WalletActivity extends PayBaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    private String backUrl;
    /**
     * Starts true and is overwritten in onCreate, so getPageTag adds the new-wallet suffix if it
     * runs before onCreate sets the real choice.
     */
    private boolean newWallet = true;

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "c8aede9b2d8711b54f4df1eb9d786b59", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "c8aede9b2d8711b54f4df1eb9d786b59", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        LaunchTimeMonitor.record("Wallet_launch_time", getClass().getName() + " onCreate");
        super.onCreate(bundle);
        setContentView(R.layout.wallet__index_activity);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Runs before isNewWallet, which reads config values from this same manager.
        DowngradingManager.getInstance().init(this);
        backUrl = backUrl(getIntent().getData());
        String scene = scene(getIntent().getData());
        // Both flags become "1" or "0" strings; note that WalletIndexFragment receives the
        // device-support flag first and the emergency flag second.
        String str = EmergencyPresenterImpl.isEmergency(this) ? "1" : "0";
        String str2 = PayDeviceUtils.isSupported() ? "1" : "0";


        newWallet = isNewWallet();
        if (newWallet) {
            // commitAllowingStateLoss lets the replace go through even when the activity's state
            // is already saved, at the cost of possibly losing the transaction on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.content, WalletIndexFragment.newInstance(str2, str, scene)).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, WalletFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "f69360e0da72963fc55477250c30652f", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "f69360e0da72963fc55477250c30652f", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // When ErrorHandler says so, a new intent delivered to this running instance closes it.
        if (ErrorHandler.shouldFinish(intent)) {
            finish();
        }
    }

    /**
     * Returns null for a null Uri and also when the parameter is absent; getQueryParameter already
     * decodes it once, and no further decoding is done here.
     */
    String backUrl(Uri data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "7475f654eb06f4711ef4bf37a205797c", 4611686018427387904L, new Class[]{Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "7475f654eb06f4711ef4bf37a205797c", new Class[]{Uri.class}, String.class);
        } else if (data == null) {
            return null;
        } else {
            String queryParameter = data.getQueryParameter("backURL");
            return queryParameter;
        }
    }

    String scene(Uri data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, patchRedirect, false, "52f5a391f50411017d369c91e5337dff", 4611686018427387904L, new Class[]{Uri.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, this, patchRedirect, false, "52f5a391f50411017d369c91e5337dff", new Class[]{Uri.class}, String.class);
        } else if (data == null) {
            return null;
        } else {
            String queryParameter = data.getQueryParameter("scene");
            // The value is decoded a second time, so "a%2520b" arrives as "a%20b" and becomes "a
            // b"; a "+" also turns into a space. Null and empty values pass through unchanged.
            return !TextUtils.isEmpty(queryParameter) ? URLDecoder.decode(queryParameter) : queryParameter;
        }
    }

    @Override
    public final String getPageTag() {
        // With newWallet true a base tag T becomes T + "_new_wallet"; otherwise the base tag is
        // used as is.
        return PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b3553a6d8ae3eb47b0848bbe98f40b38", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b3553a6d8ae3eb47b0848bbe98f40b38", new Class[0], String.class) : newWallet ? super.getPageTag() + "_new_wallet" : super.getPageTag();
    }

    private static boolean isNewWallet() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "1fa81947f8087e57817eb9eb38faf31a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "1fa81947f8087e57817eb9eb38faf31a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // This value is only sent in the analytics event; it does not affect the result.
        String hornValue = DowngradingManager.getInstance().getConfig("horn_performance_test");
        Analytics.logEvent("b_7ofc8cxy", new Analytics.Builder().put("horn_performance_test", hornValue).params);
        // TextUtils.equals treats null as not equal to "a", so a missing config value still
        // selects the new wallet; only the exact value "a" selects WalletFragment.
        return !TextUtils.equals("a", DowngradingManager.getInstance().getConfig("dynamic_layout_wallet_index"));
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "76190d4485a7878b3adf1360d619d8b6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "76190d4485a7878b3adf1360d619d8b6", new Class[0], Void.TYPE);
            return;
        }
        // The back URL is opened before the default back handling runs, so the new page is started
        // while this activity is still alive.
        openBackUrl();
        super.onBackPressed();
    }

    public final void openBackUrl() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6e2ecbe08901bd3bd1da6c92ffe1ea4a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6e2ecbe08901bd3bd1da6c92ffe1ea4a", new Class[0], Void.TYPE);
        } else if (!TextUtils.isEmpty(backUrl)) {
            WebNavigator.openUrl(this, backUrl);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4b699f5406c5454b7af1e9162b0a91f1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4b699f5406c5454b7af1e9162b0a91f1", new Class[0], Void.TYPE);
            return;
        }
        // Recorded with the key only, unlike the keyed, labelled record made at the start of
        // onCreate.
        LaunchTimeMonitor.record("Wallet_launch_time");
        super.onDestroy();
    }
}
