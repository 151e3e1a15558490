/*
 * Shows the barcode payment settings page with its option for paying by WeChat without a password.
 * onCreate inflates the layout, restores the cached tip text from shared preferences, and opens
 * WechatPayNoPasswordActivity when the row is clicked. Each onResume requests the current settings
 * with tag 0. onSuccess applies the returned WxNoPassPay title, tip and row visibility, then
 * caches the tip back in preferences, so the next onCreate shows the latest known text before any
 * response arrives. onStartLoading and onStopLoading show and hide progress around the request.
 */
package com.meituan.android.barcodecashier.barcodemanager;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.BarCodeActivity;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.barcodecashier.setting.PaySettingInfo;
import com.meituan.android.barcodecashier.setting.WxNoPassPay;
import com.meituan.android.pay.utils.PreferenceUtils;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.wxpay.WechatPayNoPasswordActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarcodePayManagerActivity extends PayBaseActivity implements PayRequestCallback {

    // Robust hotfix redirect; when a patch is loaded, calls are dispatched to it.
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the cached tip under the key IfWxpayWithoutPswIsOpen. It is assigned in onCreate, and
     * onSuccess writes through it, so it relies on onCreate having run first.
     */
    private SharedPreferences prefs;
    private TextView titleView;
    private TextView tipView;
    /**
     * The last WxNoPassPay received in onSuccess. It is null before the first response and when a
     * response carries none.
     */
    private WxNoPassPay noPassPayConfig;

    public BarcodePayManagerActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "97e29ac088f687397477e8db20e08253", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "97e29ac088f687397477e8db20e08253", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "b76709fee4a0b3372ada3c00020a595f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "b76709fee4a0b3372ada3c00020a595f", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.barcode__pay_manager);
        getSupportActionBar().setTitle(R.string.barcode__pay_setting_title);
        this.prefs = PreferenceUtils.getPreferences(this);
        this.titleView = (TextView) findViewById(R.id.barcode_wxnopass_title);
        this.tipView = (TextView) findViewById(R.id.barcode_wxnopass_tips);
        // Shows an empty string on first run, before any response has been cached, until onSuccess
        // fills in a fresh tip.
        this.tipView.setText(this.prefs.getString("IfWxpayWithoutPswIsOpen", ""));
        findViewById(R.id.wechat_pay_without_password).setOnClickListener(new View.OnClickListener() {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "d020183094908a57ee14d5a7b9cc817e", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "d020183094908a57ee14d5a7b9cc817e", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Uses request code 0; the result returns through onActivityResult and onResume
                // then refetches the setting.
                BarcodePayManagerActivity.this.startActivityForResult(new Intent(BarcodePayManagerActivity.this, WechatPayNoPasswordActivity.class), 0);
            }
        });
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fac5706763047170d36bb8e633fb4559", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fac5706763047170d36bb8e633fb4559", new Class[0], Void.TYPE);
            return;
        }
        // Fetching on every resume, not only in onCreate, refreshes the row each time the page
        // comes back to the front, including after the no-password page closes.
        super.onResume();
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0d89fc6bd1614d410b9e0d6eec1d491f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0d89fc6bd1614d410b9e0d6eec1d491f", new Class[0], Void.TYPE);
        } else {
            // Tag 0 routes the response to case 0 in onSuccess and to the loading hooks.
            PayRequestFactory.getInstance().create(BarcodeRequestService.class, this, 0).startPayCodeSetting(PayConfig.getProvider().getUserToken());
        }
    }

    @Override
    public final void onSuccess(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, patchRedirect, false, "bd6bf692cff0bb08c9823eb4eb248d94", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, patchRedirect, false, "bd6bf692cff0bb08c9823eb4eb248d94", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Only tag 0 is handled; responses with any other tag are ignored.
        switch (i) {
            case 0:
                // The cast expects tag 0 responses to be PaySettingInfo. A null WxNoPassPay leaves
                // the views and the cache unchanged.
                this.noPassPayConfig = ((PaySettingInfo) obj).getWxNoPassPay();
                if (this.noPassPayConfig == null) {
                    return;
                }
                // An empty title or tip keeps the current text, so the layout default or the
                // cached tip stays on screen.
                if (!TextUtils.isEmpty(this.noPassPayConfig.getTitle())) {
                    this.titleView.setText(this.noPassPayConfig.getTitle());
                }
                if (!TextUtils.isEmpty(this.noPassPayConfig.getTip())) {
                    this.tipView.setText(this.noPassPayConfig.getTip());
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so a hidden row also takes up no layout
                // space.
                if (this.noPassPayConfig.isIfShow()) {
                    findViewById(R.id.wechat_pay_without_password).setVisibility(0);
                } else {
                    findViewById(R.id.wechat_pay_without_password).setVisibility(8);
                }
                // This block can be redirected on its own; when it is, the caching below does not
                // run in this code.
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "87b419a886c8066aa89242440318a8e6", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "87b419a886c8066aa89242440318a8e6", new Class[0], Void.TYPE);
                    return;
                }
                SharedPreferences.Editor edit = this.prefs.edit();
                edit.putString("IfWxpayWithoutPswIsOpen", this.noPassPayConfig.getTip());
                // apply queues the write asynchronously, so the UI thread is not blocked. The
                // cached value is read back in the next onCreate.
                edit.apply();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onStopLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "17ad857ce8d37b3c77931f25d4f005ac", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "17ad857ce8d37b3c77931f25d4f005ac", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    @Override
    public final void onError(int i, Exception exc) {
    }

    @Override
    public final void onStartLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "23fc1d1faa68e10f18ebab84c29d24f9", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "23fc1d1faa68e10f18ebab84c29d24f9", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Shows progress when a request starts. onStopLoading hides it again.
            showProgress();
        }
    }

    /**
     * Only request code 1111 is acted on, calling ErrorHandler.backToActivity with
     * BarCodeActivity. Any other code only reaches the superclass handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "741b2d7fe61583f18f76f9ceaa39bf36", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, patchRedirect, false, "741b2d7fe61583f18f76f9ceaa39bf36", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1111) {
            ErrorHandler.backToActivity(this, BarCodeActivity.class);
        }
    }
}
