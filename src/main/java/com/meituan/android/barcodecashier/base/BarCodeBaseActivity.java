package com.meituan.android.barcodecashier.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.meituan.android.barcodecashier.R;
import com.meituan.android.barcodecashier.barcode.entity.BarcodeError;
import com.meituan.android.barcodecashier.retrofit.BarcodeRequestService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.dialog.PayToast;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the bar-code pay screens: the pay parameters they hand to the channel payers, and what a
 * payment's end does to a screen that was opened for a result. It also opens a pay type for the
 * bar code (pre-open under request code 14, open under 13), shows the page's title and menu, and
 * holds the styles of the screens' dialogs.
 */
public class BarCodeBaseActivity extends PayBaseActivity {

    public static final int REQUEST_OPEN = 13;
    public static final int REQUEST_PRE_OPEN = 14;

    /** The extra parameters of a channel payment; none unless the screen sets them. */
    public String payParams;

    /** The style of the screens' dialogs and of the time-out dialog (0: the default one). */
    public int dialogStyle;
    public int timeoutDialogStyle;

    /** The background colour of the bind-card button. */
    public int cardBgColor;

    /** Set once the screen is gone: a channel's late answer is not shown any more. */
    public boolean payInactive;

    /** A paid order: the screen answers RESULT_OK and closes. */
    public void onPaySuccess(String payType) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /** A failed payment: the channel's message shows and the screen stays for another try. */
    protected void onPayFail(String payType, String message) {
        PayToast.show(this, message, PayToast.ToastType.TOAST_TYPE_EXCEPTION);
    }

    /** A payment the user left: the screen stays as it was. */
    protected void onPayCancel(String payType) {
    }

    @Override
    protected void onDestroy() {
        payInactive = true;
        super.onDestroy();
    }

    /** Screens that poll the order switch their polling here. */
    public void setPollingEnabled(boolean enable) {
    }

    public void setPageTitle(String title) {
        if (!TextUtils.isEmpty(title) && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    /** The menu entries of the page; none unless the page has some. */
    public ArrayList<com.meituan.android.barcodecashier.barcode.entity.Menu> getMenus() {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        ArrayList<com.meituan.android.barcodecashier.barcode.entity.Menu> menus = getMenus();
        if (menus != null) {
            for (int i = 0; i < menus.size(); i++) {
                menu.add(Menu.NONE, i, i, menus.get(i).getName());
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ArrayList<com.meituan.android.barcodecashier.barcode.entity.Menu> menus = getMenus();
        if (menus != null && item.getItemId() >= 0 && item.getItemId() < menus.size()) {
            onMenuClick(menus.get(item.getItemId()).getUrl());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** A menu entry opens its page. */
    public void onMenuClick(String url) {
        WebNavigator.openUrl(this, url);
    }

    /** The name the screen's events are logged under. */
    public String getPageTag() {
        return "";
    }

    /** Asks what opening the pay type needs first; the answer comes under {@link #REQUEST_PRE_OPEN}. */
    public final void requestPreOpen(String payType, PayRequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_type", payType);
        PayRequestFactory.getInstance().create(BarcodeRequestService.class, callback, REQUEST_PRE_OPEN).preOpenPaycode(params);
    }

    /** Opens the pay type for the bar code; the answer comes under {@link #REQUEST_OPEN}. */
    public final void requestOpenPayCode(String payType, PayRequestCallback callback) {
        requestOpenPayCodeWithToken(payType, null, callback);
    }

    /** Opens the pay type with the token of a passed password check. */
    public final void requestOpenPayCodeWithToken(String payType, String payToken, PayRequestCallback callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("pay_type", payType);
        if (!TextUtils.isEmpty(payToken)) {
            params.put("pay_token", payToken);
        }
        PayRequestFactory.getInstance().create(BarcodeRequestService.class, callback, REQUEST_OPEN).openPaycode(params);
    }

    /** Tells that a card has to be bound first; its button opens the bind-card page for a result. */
    public final void showBindCardNotice(String message, final String url, final int requestCode) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.barcode__bind_card, (dialog, which) ->
                        WebNavigator.openUrlForResult(this, url, requestCode))
                .show();
    }

    /** Whether the pay type's result is logged on its own: the two wallets. */
    public final boolean shouldReportPayType(String payType) {
        return isWxPay(payType) || isAliPay(payType);
    }

    public final boolean isWxPay(String payType) {
        return TextUtils.equals("wxpay", payType);
    }

    public final boolean isAliPay(String payType) {
        return TextUtils.equals("alipaysimple", payType);
    }

    /** The fields an error is logged with: its code and message. */
    public final Map<String, Object> buildErrorMap(Object error) {
        Map<String, Object> map = new HashMap<>();
        if (error instanceof PayException) {
            map.put("code", ((PayException) error).getErrorCodeStr());
            map.put("message", ((PayException) error).getMessage());
        } else if (error instanceof BarcodeError) {
            map.put("code", ((BarcodeError) error).getErrorCodeStr());
            map.put("message", ((BarcodeError) error).getMessage());
        } else if (error instanceof Exception) {
            map.put("message", ((Exception) error).getMessage());
        }
        return map;
    }
}
