/*
 * Shows one automatic deduction agreement, identified by the "type" and "deductCode" intent
 * extras, and lets the user close it or switch the card it charges. Every server call goes through
 * PayRequestFactory with this activity as callback and a request code, so onSuccess and onError
 * branch on that code, while onStartLoading and onStopLoading drive the progress dialog for all of
 * them. Closing runs click, confirm dialog, close request, then finish with a result. Changing
 * runs click, card list request, SelectBankDialogFragment, onPaymentSelected, then either a direct
 * change request or a web page whose result arrives in onActivityResult; a successful change
 * reloads the detail. Most methods first ask PatchProxy.isSupport and, when it answers true, hand
 * the call to PatchProxy.accessDispatch instead of running their own body.
 */
package com.meituan.android.payaccount.deductpay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.pay.selection.CancelRequestAction;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.payaccount.R;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailChangeInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailCloseInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailInfo;
import com.meituan.android.payaccount.deductpay.bean.DeductDetailPage;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.dialog.PayToast;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The same instance is passed as listener or callback to the views, the progress dialog, the
 * request factory, the bank selection dialog and the error view, so all user actions and server
 * results come back to the methods below.
 */
public class DeductDetailActivity extends PayBaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener, CancelRequestAction.Callback, PayRequestCallback, ErrorView.OnRetryListener {
    /**
     * Shared by every PatchProxy guard in this class; each guard passes it along with that
     * method's arguments and parameter types.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read from the "deductCode" extra in onCreate and sent with every request; if it is missing
     * the activity finishes before any request is made.
     */
    private String deductCode;
    /**
     * Null until a detail response carries info; the close button needs it for the agreement name
     * in the confirm dialog.
     */
    private DeductDetailInfo deductDetailInfo;
    /**
     * Read from the "type" extra and sent together with deductCode in every request.
     */
    private String deductType;
    /**
     * Content container, hidden until a detail load succeeds and set to gone while the error view
     * is shown.
     */
    private LinearLayout normalPageLayout;

    public DeductDetailActivity() {
        // With no redirect the constructor does nothing beyond the superclass constructor.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4627dc8616432cf647ccfbb1fabf1577", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4627dc8616432cf647ccfbb1fabf1577", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "5d136aecb88755f31bfeb2abefd71c4e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "5d136aecb88755f31bfeb2abefd71c4e", new Class[]{Bundle.class}, Void.TYPE);
            // Returning here skips the whole body, including super.onCreate.
            return;
        }
        super.onCreate(bundle);
        // The extras check only runs when an intent is present.
        if (getIntent() != null) {
            this.deductType = getIntent().getStringExtra("type");
            this.deductCode = getIntent().getStringExtra("deductCode");
            // Missing either extra ends the activity before any layout is set or request is sent.
            if (this.deductType == null || this.deductCode == null) {
                finish();
                return;
            }
        }
        // The view setup has its own guard and can be dispatched separately; loadDeductDetail
        // below runs in both cases.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "980f5cee5d9fdf3a23a1d63366acf12d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "980f5cee5d9fdf3a23a1d63366acf12d", new Class[0], Void.TYPE);
        } else {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(R.string.payaccount_deduct_detail_title);
            }
            setContentView(R.layout.payaccount_deduct_detail_page);
            this.normalPageLayout = (LinearLayout) findViewById(R.id.deduct_detail_network_normal_page);
            // 4 is INVISIBLE, so the content keeps its space but stays hidden until onSuccess for
            // 7943 sets it to 0 (VISIBLE).
            this.normalPageLayout.setVisibility(4);
            findViewById(R.id.deduct_detail_type_change).setOnClickListener(this);
            findViewById(R.id.deduct_detail_button_close).setOnClickListener(this);
            // Cancelling the loading dialog is routed to onCancel, which backs out of the page.
            if (getProgressDialog() != null) {
                getProgressDialog().setOnCancelListener(this);
            }
        }
        loadDeductDetail();
    }

    /**
     * Sends the detail request under code 7943. It is called on create, on retry from the error
     * view and after a successful card change, and each response lands in onSuccess or onError
     * under that code.
     */
    private void loadDeductDetail() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c1721159db1d7d44f3b8b5feec2aa753", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c1721159db1d7d44f3b8b5feec2aa753", new Class[0], Void.TYPE);
        } else {
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 7943).getDeductPayDetailPage(this.deductType, this.deductCode);
        }
    }

    /**
     * str is the pay type and str2 the card value, sent with the stored type and code under code
     * 523. Callers pass either a chosen payment's type and bank card, or "cardpay" with the ID
     * returned by the add-card page.
     */
    private void requestChangeDeductPay(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, this, patchRedirect, false, "46e2cfda1fe25d9447b8f27b66fb6bb4", 4611686018427387904L, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, this, patchRedirect, false, "46e2cfda1fe25d9447b8f27b66fb6bb4", new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 523).changeDeductPay(this.deductType, this.deductCode, str, str2);
        }
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, patchRedirect, false, "e27a21f36fcb7cf8b6d84c02c54cb56f", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, patchRedirect, false, "e27a21f36fcb7cf8b6d84c02c54cb56f", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            // Cancelling the progress dialog during any request is treated as the user leaving the
            // page.
            onBackPressed();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "8d8bb8785084933213ab92384f70cc83", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "8d8bb8785084933213ab92384f70cc83", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == R.id.deduct_detail_button_close) {
            // The dialog text needs the agreement name, so before the first successful load a tap
            // on close shows nothing; the click is still logged below.
            if (this.deductDetailInfo != null) {
                // The message is prefix + agreement name + symbol string. The left button only
                // dismisses; the right button goes through confirmCloseDeductPay, which dismisses
                // and sends the close request.
                new PayDialog.Builder(this).setMessage(getResources().getString(R.string.payaccount_deduct_detail_close_dialog_prefix) + this.deductDetailInfo.getDeductName() + getResources().getString(R.string.payaccount_deduct_detail_close_dialog_symbol)).setLeftButton(getResources().getString(R.string.payaccount_deduct_detail_close_dialog_left_button), dialog -> dismissDialog(dialog)).setRightButton(getResources().getString(R.string.payaccount_deduct_detail_close_dialog_right_button), dialog -> confirmCloseDeductPay(this, dialog)).build().show();
            }
            Analytics.logEvent("b_dauh8o3r", "点击关闭自动扣款", null, Analytics.EventType.CLICK, -1);
        } else if (view.getId() != R.id.deduct_detail_type_change) {
        } else {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf4b00307e68ac56317cc3a940fe3d43", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf4b00307e68ac56317cc3a940fe3d43", new Class[0], Void.TYPE);
            } else {
                // The card list response under 42381 opens the bank selection dialog in onSuccess.
                PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 42381).getDeductPayBankCardList(this.deductType, this.deductCode);
            }
        }
    }

    // Request codes: 7943 detail page, 9123 close, 42381 bank card list, 523 change card
    @Override
    public final void onSuccess(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, patchRedirect, false, "67ea4a45d3f92c0684c1afd70e2d7740", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, patchRedirect, false, "67ea4a45d3f92c0684c1afd70e2d7740", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (i == 7943) {
            // Any successful detail response reveals the content and removes an error view left
            // from an earlier failure, even when the page carries no info.
            this.normalPageLayout.setVisibility(0);
            hideErrorView();
            DeductDetailPage deductDetailPage = (DeductDetailPage) obj;
            // A response without info keeps the previous deductDetailInfo and view texts, so the
            // close dialog still uses the last known name.
            if (deductDetailPage.getDeductDetailInfo() != null) {
                this.deductDetailInfo = deductDetailPage.getDeductDetailInfo();
                DeductDetailInfo deductDetailInfo = this.deductDetailInfo;
                if (PatchProxy.isSupport(new Object[]{deductDetailInfo}, this, patchRedirect, false, "7e585f1f6ad034f03ad037f25b88a7b9", 4611686018427387904L, new Class[]{DeductDetailInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{deductDetailInfo}, this, patchRedirect, false, "7e585f1f6ad034f03ad037f25b88a7b9", new Class[]{DeductDetailInfo.class}, Void.TYPE);
                } else if (deductDetailInfo != null) {
                    // An empty name or open time leaves whatever the view already shows, such as
                    // the text from the load before a card change.
                    if (!TextUtils.isEmpty(deductDetailInfo.getDeductName())) {
                        ((TextView) findViewById(R.id.deduct_detail_name_content)).setText(deductDetailInfo.getDeductName());
                    }
                    if (!TextUtils.isEmpty(deductDetailInfo.getOpenTime())) {
                        ((TextView) findViewById(R.id.deduct_detail_time_content)).setText(deductDetailInfo.getOpenTime());
                    }
                    // Type 1 hides the pay-mode cell (8 is GONE); type 2 shows it (0 is VISIBLE)
                    // and fills the pay mode text if it is not empty; any other type leaves the
                    // cell's visibility unchanged.
                    if (deductDetailInfo.getType() == 1) {
                        findViewById(R.id.deduct_detail_cell_type).setVisibility(8);
                    } else if (deductDetailInfo.getType() == 2) {
                        findViewById(R.id.deduct_detail_cell_type).setVisibility(0);
                        if (!TextUtils.isEmpty(deductDetailInfo.getPayModeText())) {
                            ((TextView) findViewById(R.id.deduct_detail_type_content)).setText(deductDetailInfo.getPayModeText());
                        }
                    }
                }
            }
        } else if (i == 9123) {
            DeductDetailCloseInfo deductDetailCloseInfo = (DeductDetailCloseInfo) obj;
            // Only a result exactly equal to "true" counts as closed. Any other result, including
            // empty or null, leaves the page open with no message, and onError is not called for
            // it.
            if (PatchProxy.isSupport(new Object[]{deductDetailCloseInfo}, this, patchRedirect, false, "2f36e29e25a7e0f09156daa989293749", 4611686018427387904L, new Class[]{DeductDetailCloseInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{deductDetailCloseInfo}, this, patchRedirect, false, "2f36e29e25a7e0f09156daa989293749", new Class[]{DeductDetailCloseInfo.class}, Void.TYPE);
            } else if (deductDetailCloseInfo != null && !TextUtils.isEmpty(deductDetailCloseInfo.getResult()) && TextUtils.equals(deductDetailCloseInfo.getResult(), "true")) {
                PayToast.show(this, getResources().getString(R.string.payaccount_deduct_detail_close_toast_success), PayToast.ToastType.TOAST_TYPE_SUCCESS);
                // Result code 1316 is only set after a confirmed close, just before finish returns
                // to the caller.
                setResult(1316);
                finish();
            }
        } else if (i == 42381) {
            MtPaymentListPage mtPaymentListPage = (MtPaymentListPage) obj;
            if (PatchProxy.isSupport(new Object[]{mtPaymentListPage}, this, patchRedirect, false, "4b919491f016ede0bdce0968f3811eb6", 4611686018427387904L, new Class[]{MtPaymentListPage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{mtPaymentListPage}, this, patchRedirect, false, "4b919491f016ede0bdce0968f3811eb6", new Class[]{MtPaymentListPage.class}, Void.TYPE);
            } else if (mtPaymentListPage != null) {
                // The list and getHungCard() go to the selection dialog with Mode.CLOSE, and the
                // user's choice comes back through onPaymentSelected.
                SelectBankDialogFragment.newInstance(mtPaymentListPage, mtPaymentListPage.getHungCard(), CancelRequestAction.Mode.CLOSE).show(getSupportFragmentManager());
            }
        } else if (i != 523) {
        } else {
            DeductDetailChangeInfo deductDetailChangeInfo = (DeductDetailChangeInfo) obj;
            // Same rule as the close branch: only a result of "true" counts, and anything else is
            // silently ignored.
            if (PatchProxy.isSupport(new Object[]{deductDetailChangeInfo}, this, patchRedirect, false, "0e1bb349049a799f18e41271ed98d8d6", 4611686018427387904L, new Class[]{DeductDetailChangeInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{deductDetailChangeInfo}, this, patchRedirect, false, "0e1bb349049a799f18e41271ed98d8d6", new Class[]{DeductDetailChangeInfo.class}, Void.TYPE);
            } else if (deductDetailChangeInfo != null && !TextUtils.isEmpty(deductDetailChangeInfo.getResult()) && TextUtils.equals(deductDetailChangeInfo.getResult(), "true")) {
                PayToast.show(this, getResources().getString(R.string.payaccount_deduct_detail_change_toast_success), PayToast.ToastType.TOAST_TYPE_SUCCESS);
                // Sends request 7943 again so the page shows the detail as the server now reports
                // it.
                loadDeductDetail();
            }
        }
    }

    /**
     * Only codes 7943, 9123 and 523 are handled; a failed card list request (42381) shows nothing
     * here beyond the progress callbacks.
     */
    @Override
    public final void onError(int i, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), exc}, this, patchRedirect, false, "752f53efa2cb35d7ecf59e93b938e41a", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), exc}, this, patchRedirect, false, "752f53efa2cb35d7ecf59e93b938e41a", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
        } else if (i == 7943) {
            // The content is set to gone rather than invisible, so the error page gets the full
            // space. Retrying from that page leads to onRetry, which reloads the detail.
            this.normalPageLayout.setVisibility(8);
            // Retrying from the error view calls onRetry on this activity.
            showErrorView((ErrorView.OnRetryListener) this);
        } else if (i == 9123) {
            // A failed close leaves the page open, so the user can tap close again.
            PayToast.show(this, getResources().getString(R.string.payaccount_deduct_detail_close_toast_failed), PayToast.ToastType.TOAST_TYPE_EXCEPTION);
        } else if (i != 523) {
        } else {
            // A failed change keeps the current detail on screen; nothing is reloaded.
            PayToast.show(this, getResources().getString(R.string.payaccount_deduct_detail_change_toast_failed), PayToast.ToastType.TOAST_TYPE_EXCEPTION);
        }
    }

    @Override
    public final void onStartLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "9cef008fde61d9ebd7500313f00f8939", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "9cef008fde61d9ebd7500313f00f8939", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // Runs for every request code, so each request is covered by the progress dialog whose
            // cancel leads to onCancel.
            showProgress();
        }
    }

    @Override
    public final void onStopLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, patchRedirect, false, "18bcb9eff767c1751c909e8175596da9", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, patchRedirect, false, "18bcb9eff767c1751c909e8175596da9", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    /**
     * A null payment is ignored. A "cardpay" entry that is not abnormal means adding a new card
     * through a web page; any other choice with card info changes the deduction at once; a choice
     * without card info does nothing.
     */
    @Override
    public final void onPaymentSelected(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, patchRedirect, false, "af2a6b369eaaff3581a116681a550c16", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, patchRedirect, false, "af2a6b369eaaff3581a116681a550c16", new Class[]{Payment.class}, Void.TYPE);
        } else if (payment == null) {
        } else {
            if (TextUtils.equals("cardpay", payment.getPayType()) && !payment.isPaymentAbnormal()) {
                if (PatchProxy.isSupport(new Object[]{payment}, this, patchRedirect, false, "848854ffe9317c197c509e8b50029785", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{payment}, this, patchRedirect, false, "848854ffe9317c197c509e8b50029785", new Class[]{Payment.class}, Void.TYPE);
                } else if (payment != null) {
                    if (!TextUtils.isEmpty(payment.getSubmitUrl())) {
                        // 98 is the request code that onActivityResult matches; an empty submit
                        // URL only logs an error and nothing is opened.
                        WebNavigator.openUrlForResult(this, payment.getSubmitUrl(), 98);
                    } else {
                        PayLogger.error("urlIsNull", "代扣详情页面添加新卡链接为空");
                    }
                }
            } else if (payment.getCardInfo() != null) {
                // The payment's type and getCardInfo().getBankCard() become str and str2 of the
                // change request.
                requestChangeDeductPay(payment.getPayType(), payment.getCardInfo().getBankCard());
            }
        }
    }

    @Override
    public final void onDismissed() {
    }

    /**
     * Reached from the error view shown when the detail request fails, and reloads the detail with
     * the same stored type and code.
     */
    @Override
    public final void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be2a755a8e1bd16e345af047e6c856e8", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be2a755a8e1bd16e345af047e6c856e8", new Class[0], Void.TYPE);
        } else {
            loadDeductDetail();
        }
    }

    /**
     * Only request 98 with result code 10 and a non-null intent goes on. resultData must be JSON
     * with a numeric bankCardID: for example {"bankCardID": 123} leads to
     * requestChangeDeductPay("cardpay", "123"). Bad JSON or a missing key throws JSONException,
     * which is logged, and no change is sent.
     */
    @Override // android.app.Activity
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "2c4dc8dbfeeb76176d1160250fcb8f4e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, patchRedirect, false, "2c4dc8dbfeeb76176d1160250fcb8f4e", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // The superclass sees every result before this class filters for request 98.
        super.onActivityResult(i, i2, intent);
        if (i == 98 && i2 == 10 && intent != null) {
            String stringExtra = intent.getStringExtra("resultData");
            try {
                requestChangeDeductPay("cardpay", String.valueOf(new JSONObject(stringExtra).getLong("bankCardID")));
            } catch (JSONException e) {
                PayLogger.error("DeductDetailActivity", e);
            }
        }
    }

    /**
     * Returns a fixed identifier that does not depend on the deduct type or code.
     */
    public final String getPageCid() {
        return "c_ambzqy9t";
    }

    /**
     * Static so the dialog's left-button lambda can call it directly; a null dialog is ignored.
     */
    public static void dismissDialog(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, null, patchRedirect, true, "138e66797320cde6f39e33c9b508b661", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, null, patchRedirect, true, "138e66797320cde6f39e33c9b508b661", new Class[]{Dialog.class}, Void.TYPE);
        } else if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Static, so the activity is passed explicitly and used as the guard target. If the first
     * guard dispatches, the method returns before dismissing, requesting or logging. Otherwise the
     * dialog is dismissed before the close request goes out, and the click is logged even when the
     * request step is dispatched.
     */
    public static void confirmCloseDeductPay(DeductDetailActivity deductDetailActivity, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, deductDetailActivity, patchRedirect, false, "e73c33d1049c2182fcd88eb378760246", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, deductDetailActivity, patchRedirect, false, "e73c33d1049c2182fcd88eb378760246", new Class[]{Dialog.class}, Void.TYPE);
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (PatchProxy.isSupport(new Object[0], deductDetailActivity, patchRedirect, false, "b66f9e9b4d5353e5b7c3106e6eb5e75f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], deductDetailActivity, patchRedirect, false, "b66f9e9b4d5353e5b7c3106e6eb5e75f", new Class[0], Void.TYPE);
        } else {
            // Uses the activity's stored type and code; the answer returns under 9123 to onSuccess
            // or onError.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, deductDetailActivity, 9123).closeDeductPay(deductDetailActivity.deductType, deductDetailActivity.deductCode);
        }
        Analytics.logEvent("b_48nu3ree", "点击确认关闭", null, Analytics.EventType.CLICK, -1);
    }
}
