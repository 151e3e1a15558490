/*
 * Runs the identity check that a balance withdrawal must pass: it shows either a password fragment
 * or an SMS-code fragment in one content container, chosen by the launch intent. The password
 * fragment calls back onPasswordSubmit, and the SMS fragment calls requestResend and submitCode.
 * Each of these sends a network request tagged with a request code (21 resend, 22 SMS verify, 23
 * password confirm), and onSuccess, onError and onStartLoading switch on that code. The
 * PasswordDialogConfig taken from the intent is kept in dialogConfig and supplies the token and
 * trade details for every request, so the SMS page still depends on it after the password step. A
 * successful confirmation opens the result web page with request code 24, and returning from it
 * starts BalanceActivity; every method first asks PatchProxy whether a replacement is registered
 * for it and, if so, runs that instead of its own body.
 */
package com.meituan.android.payaccount.balance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.meituan.android.pay.sms.SmsVerifyResultListener;
import com.meituan.android.pay.sms.VerifySMSFragment;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.PasswordDialogConfig;
import com.meituan.android.payaccount.balance.bean.WithdrawConfirmResult;
import com.meituan.android.payaccount.balance.bean.WithdrawExceedDialogInfo;
import com.meituan.android.payaccount.balance.bean.WithdrawVerifySmsPageConfig;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.common.dialog.PayDialog;
import com.meituan.android.paybase.common.dialog.builder;
import com.meituan.android.paybase.dialog.DialogActions;
import com.meituan.android.paybase.dialog.DialogUtils;
import com.meituan.android.paybase.password.retrievepassword.RetrievePasswordActivity;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.retrofit.PayException;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.utils.GsonProvider;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Collection;

public class WithdrawIdentityAuthActivity extends PayBaseActivity implements VerifySMSFragment.VerifyHost,
        WithdrawVerifyPasswordFragment.PasswordSubmitListener, PayRequestCallback {
    /**
     * Read by every PatchProxy check in the outer class; the anonymous dialog listeners further
     * down carry their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in onCreate from the "extra_psw_dialog_config" extra and also passed to
     * showVerifyPage for the first page. Requests go out only while it is a PasswordDialogConfig;
     * with any other type, or null, requestResend, submitCode and onPasswordSubmit do nothing.
     */
    private Serializable dialogConfig;
    /**
     * Null except between submitCode and the answer to its code-22 request. A code-22 error that
     * arrives while it is null is dropped, but a code-22 success still opens the result URL.
     */
    private SmsVerifyResultListener smsCallback;

    /**
     * Nothing to build beyond the dispatch check; both fields start null and are filled in
     * onCreate and submitCode.
     */
    public WithdrawIdentityAuthActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1adaa23d847bb347acdb1f250eaa9431", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1adaa23d847bb347acdb1f250eaa9431", new Class[0], Void.TYPE);
        }
    }

    /**
     * The layout must be set before showVerifyPage, because the fragments are placed into a
     * container view it provides. Without a verify_type extra the default -1 matches neither 25
     * nor 26, so the container stays empty.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "dbb7a0c58789b43a8fef80c204964d70", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "dbb7a0c58789b43a8fef80c204964d70", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        setContentView(PayAccountResources.LayoutRes.payaccount_balance_identity_authentication);
        this.dialogConfig = getIntent().getSerializableExtra("extra_psw_dialog_config");
        showVerifyPage(getIntent().getIntExtra("verify_type", -1), this.dialogConfig);
    }

    // 25 shows the password page, 26 the SMS verification page
    private void showVerifyPage(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, "511eba2d2a8338285a11b99f747aff46", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, "511eba2d2a8338285a11b99f747aff46", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Page type and config must match: 26 needs a WithdrawVerifySmsPageConfig and otherwise
        // does nothing, while for 25 a config of the wrong type skips the fragment but still hides
        // the action bar and clears the window background.
        if (i != 25) {
            if (i == 26) {
                if (obj instanceof WithdrawVerifySmsPageConfig) {
                    WithdrawVerifySmsPageConfig withdrawVerifySmsPageConfig = (WithdrawVerifySmsPageConfig) obj;
                    // The SMS page shows a titled action bar, the opposite of the password page;
                    // the title is set only when an action bar exists.
                    if (getSupportActionBar() != null) {
                        getSupportActionBar().show();
                        setTitle(withdrawVerifySmsPageConfig.getPageTitle());
                    }
                    // A second PatchProxy key covers just the fragment swap; when it dispatches,
                    // the method returns before the replace, with the action bar and title already
                    // set.
                    if (PatchProxy.isSupport(new Object[]{withdrawVerifySmsPageConfig}, this, changeQuickRedirect, false, "09b4c6bbab5c028b7cbb0e48bd1625c9", 4611686018427387904L, new Class[]{WithdrawVerifySmsPageConfig.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{withdrawVerifySmsPageConfig}, this, changeQuickRedirect, false, "09b4c6bbab5c028b7cbb0e48bd1625c9", new Class[]{WithdrawVerifySmsPageConfig.class}, Void.TYPE);
                        return;
                    }
                    // replace removes whatever fragment the container holds, so when onSuccess
                    // moves on to SMS the password fragment is dropped. commitAllowingStateLoss
                    // lets the transaction run even after the activity state was saved, as can
                    // happen when a network callback arrives late, at the cost of the change not
                    // being restored.
                    getSupportFragmentManager().beginTransaction().replace(PayAccountResources.IdRes.wallet__identity_authentication_content, VerifySMSFragment.newInstance(withdrawVerifySmsPageConfig.getPageTip(), null, 4)).commitAllowingStateLoss();
                    return;
                }
                return;
            }
            return;
        }
        if (obj instanceof PasswordDialogConfig) {
            PasswordDialogConfig passwordDialogConfig = (PasswordDialogConfig) obj;
            if (PatchProxy.isSupport(new Object[]{passwordDialogConfig}, this, changeQuickRedirect, false, "48dadc5d06a31b6e72c8913cda551295", 4611686018427387904L, new Class[]{PasswordDialogConfig.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{passwordDialogConfig}, this, changeQuickRedirect, false, "48dadc5d06a31b6e72c8913cda551295", new Class[]{PasswordDialogConfig.class}, Void.TYPE);
            } else {
                // Uses the same container as the SMS page; onError later finds this fragment by
                // that container id to show password errors on it.
                getSupportFragmentManager().beginTransaction().replace(PayAccountResources.IdRes.wallet__identity_authentication_content, WithdrawVerifyPasswordFragment.newInstance(passwordDialogConfig)).commitAllowingStateLoss();
            }
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // The password page runs with no action bar and a transparent window background, so only
        // the fragment's own views are drawn.
        getWindow().setBackgroundDrawableResource(PayAccountResources.ColorRes2.payaccount_transparent);
    }

    /**
     * Called by the SMS fragment. Only z == false sends a resend, and only when the launch config
     * is a PasswordDialogConfig whose token is sent with it; with z true nothing is requested
     * here.
     */
    @Override
    public final void requestResend(boolean z) {
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "af575938658fbb053ff806cdef72ae56", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "af575938658fbb053ff806cdef72ae56", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!z && this.dialogConfig != null && (this.dialogConfig instanceof PasswordDialogConfig)) {
            // Request code 21 tags the resend; its failures are routed to ErrorHandler in onError
            // and its success is not handled in onSuccess.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 21).resendSmsWithdraw(((PasswordDialogConfig) this.dialogConfig).getToken());
        }
    }

    /**
     * Called by the SMS fragment with the entered code. Without a PasswordDialogConfig the
     * listener is never stored and so never gets a result from this activity.
     */
    @Override
    public final void submitCode(String str, SmsVerifyResultListener smsVerifyResultListener) {
        if (PatchProxy.isSupport(new Object[]{str, smsVerifyResultListener}, this, changeQuickRedirect, false, "d59bd3e7b82ba5339779c3520f9aa393", 4611686018427387904L, new Class[]{String.class, SmsVerifyResultListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str, smsVerifyResultListener}, this, changeQuickRedirect, false, "d59bd3e7b82ba5339779c3520f9aa393", new Class[]{String.class, SmsVerifyResultListener.class}, Void.TYPE);
        } else if (this.dialogConfig != null && (this.dialogConfig instanceof PasswordDialogConfig)) {
            // The listener is kept until the code-22 request answers; onSuccess and onError both
            // clear it so it is notified at most once.
            this.smsCallback = smsVerifyResultListener;
            // Request code 22 links this verification to the SMS branches of onSuccess and onError.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 22).verifySmsWithdraw(((PasswordDialogConfig) this.dialogConfig).getToken(), str);
        }
    }

    /**
     * Request code 24 is the one onActivityResult matches to move on to the balance screen once
     * the result page closes.
     */
    private void openUrl(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "568e64fdf6a995e3c56c00bb6c7db7a4", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "568e64fdf6a995e3c56c00bb6c7db7a4", new Class[]{String.class}, Void.TYPE);
        } else {
            WebNavigator.openUrlForResult(this, str, 24);
        }
    }

    /**
     * The result code and data are not read: whenever the page opened with 24 returns,
     * BalanceActivity is started and the withdraw_result event is logged. Other request codes,
     * such as 303 from password retrieval, reach only super.
     */
    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "01215b63d55450d7f602548c520cef14", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), new Integer(i2), intent}, this, changeQuickRedirect, false, "01215b63d55450d7f602548c520cef14", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(i, i2, intent);
        if (i == 24) {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2874ca9a800a130fdaf5a4abb7c565d8", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2874ca9a800a130fdaf5a4abb7c565d8", new Class[0], Void.TYPE);
            } else {
                // BalanceActivity is started with the flags given as one int; this activity does
                // not call finish here.
                Intent intent2 = new Intent(this, BalanceActivity.class);
                intent2.addFlags(603979776);
                startActivity(intent2);
            }
            // Logged outside the nested dispatch check, so the event is recorded even when a
            // registered replacement handled the navigation.
            Analytics.logCustom(new Analytics.EventBuilder().put("withdraw_result", getString(PayAccountResources.StringRes.payaccount_balance_withdraw_result)).build());
        }
    }

    /**
     * Routes by request code: 22 is the SMS verify and 23 the password confirm. Other codes,
     * including 21, and payloads that are not a WithdrawConfirmResult are dropped.
     */
    @Override
    public final void onSuccess(int i, Object obj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, "6a03e803e0c70112b3af1eca671921c1", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), obj}, this, changeQuickRedirect, false, "6a03e803e0c70112b3af1eca671921c1", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
        } else if (i != 22) {
            // The success event is logged before branching, so it also counts confirmations that
            // go on to the SMS step. The SMS page config is built from the result, while the token
            // for later SMS requests still comes from dialogConfig.
            if (i == 23 && (obj instanceof WithdrawConfirmResult)) {
                Analytics.logCustom(new Analytics.EventBuilder().put("withdraw_verify_password", "success").build());
                WithdrawConfirmResult withdrawConfirmResult = (WithdrawConfirmResult) obj;
                if (!TextUtils.isEmpty(withdrawConfirmResult.getResultUrl())) {
                    openUrl(withdrawConfirmResult.getResultUrl());
                } else {
                    // no result page yet: SMS verification is still required
                    showVerifyPage(26, withdrawConfirmResult.getVerifySmsPageConfig(this));
                }
            }
        } else if (obj instanceof WithdrawConfirmResult) {
            // The listener is told first and then cleared, and the result URL is opened whether or
            // not a listener was waiting.
            if (this.smsCallback != null) {
                this.smsCallback.onVerifyFinished();
                this.smsCallback = null;
            }
            openUrl(((WithdrawConfirmResult) obj).getResultUrl());
        }
    }

    /**
     * Mirrors onSuccess: 21 goes straight to ErrorHandler, 22 to the SMS listener, and 23 to the
     * password fragment; other codes are ignored.
     */
    @Override
    public final void onError(int i, Exception exc) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i), exc}, this, changeQuickRedirect, false, "4e9276f31e83a9e8b962f925971df523", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i), exc}, this, changeQuickRedirect, false, "4e9276f31e83a9e8b962f925971df523", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        if (i == 21) {
            ErrorHandler.handleException(this, exc, BalanceActivity.class);
        } else if (i != 22) {
            if (i == 23) {
                // This nested key covers the whole password-error handling; the fail event below
                // is logged whether or not it dispatches.
                if (PatchProxy.isSupport(new Object[]{exc}, this, changeQuickRedirect, false, "00ee0e485f1459b4e19c57a84cd26e9b", 4611686018427387904L, new Class[]{Exception.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{exc}, this, changeQuickRedirect, false, "00ee0e485f1459b4e19c57a84cd26e9b", new Class[]{Exception.class}, Void.TYPE);
                } else {
                    // Errors are shown only while the container still holds the password fragment;
                    // if the SMS page or nothing is there, only the fail event is logged.
                    Fragment findFragmentById = getSupportFragmentManager().findFragmentById(PayAccountResources.IdRes.wallet__identity_authentication_content);
                    if (findFragmentById instanceof WithdrawVerifyPasswordFragment) {
                        WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment = (WithdrawVerifyPasswordFragment) findFragmentById;
                        // resetPasswordView runs first for every PayException, so the password
                        // view is reset before any tip, dialog or generic handling.
                        if (exc instanceof PayException) {
                            PayException payServerException = (PayException) exc;
                            withdrawVerifyPasswordFragment.resetPasswordView();
                            // The inline tip needs both level 5 and code 118012; the same code at
                            // another level falls through to the generic handler at the end of
                            // this chain.
                            if (payServerException.getLevel() == 5 && payServerException.getCode() == 118012) {
                                withdrawVerifyPasswordFragment.showErrorTip(payServerException.getMessage());
                                withdrawVerifyPasswordFragment.startShowAnimation();
                            } else if (payServerException.getCode() == 118013) {
                                // Offers cancel or retrieve. Cancel finishes the fragment with
                                // cancel; retrieve opens RetrievePasswordActivity with request
                                // code 303 and resets the fragment's animation state to 0, leaving
                                // the fragment in place.
                                new PayDialog.Builder(this).setMessage(exc.getMessage()).setSubMessage(payServerException.getSubMessage()).setLeftButton(getString(PayAccountResources.StringRes.mpay__btn_cancel), dialog -> onRetrieveCancelClick(withdrawVerifyPasswordFragment, dialog)).setRightButton(getString(PayAccountResources.StringRes.mpay__password_retrieve), dialog -> onRetrievePasswordClick(this, withdrawVerifyPasswordFragment, dialog)).create().show();
                            } else if (payServerException.getCode() == 1100020) {
                                // amount exceeds the withdrawable limit: the dialog content comes as JSON in the error detail
                                String detail = payServerException.getDetail();
                                // An empty or missing detail shows nothing for this code. Parsing
                                // and dialog building share one try, so malformed JSON or any
                                // exception while building only prints a stack trace, and no
                                // dialog appears.
                                if (!TextUtils.isEmpty(detail)) {
                                    try {
                                        WithdrawExceedDialogInfo withdrawExceedDialogInfo = GsonProvider.getGson().fromJson(detail, WithdrawExceedDialogInfo.class);
                                        if (withdrawExceedDialogInfo != null) {
                                            // Neither back nor a touch outside closes the dialog,
                                            // so it is left only through the buttons added below.
                                            builder.ActivityDialogBuilder builder = new PayDialog.Builder(this).setTitle(withdrawExceedDialogInfo.getTitle()).setMessage(withdrawExceedDialogInfo.getMessage()).setCancelable(false).setCanceledOnTouchOutside(false);
                                            // Nulls are removed before counting, so a list [null,
                                            // A, B] gives A on the left and B on the right; a
                                            // third or later button is never used.
                                            if (!CollectionUtils.isEmpty((Collection) withdrawExceedDialogInfo.getButtons())) {
                                                CollectionUtils.removeNulls(withdrawExceedDialogInfo.getButtons());
                                                if (withdrawExceedDialogInfo.getButtons().size() >= 2) {
                                                    // The left button goes through
                                                    // onExceedLeftButtonClick; the right button, in this
                                                    // anonymous class, opens the link of the second
                                                    // entry.
                                                    builder.setLeftButton(withdrawExceedDialogInfo.getButtons().get(0).getName(), dialog -> onExceedLeftButtonClick(withdrawExceedDialogInfo, withdrawVerifyPasswordFragment, dialog)).setRightButton(withdrawExceedDialogInfo.getButtons().get(1).getName(), new DialogActions.DialogButton() {
                                                        public static ChangeQuickRedirect changeQuickRedirect;

                                                        @Override
                                                        public final void onClickButton(Dialog dialog) {
                                                            if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "db37a777d1ec3244186f1e71d4331f52", 4611686018427387904L, new Class[]{Dialog.class}, Void.TYPE)) {
                                                                PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "db37a777d1ec3244186f1e71d4331f52", new Class[]{Dialog.class}, Void.TYPE);
                                                                return;
                                                            }
                                                            // The click is logged with the info's from value
                                                            // before the link is checked, so it is counted even
                                                            // when the link is empty.
                                                            Analytics.logEvent("b_qgmuujhw", "超出可提现额度_右按钮", new Analytics.EventBuilder().put("from", withdrawExceedDialogInfo.getFrom()).build(), Analytics.EventType.CLICK, -1);
                                                            if (!TextUtils.isEmpty(withdrawExceedDialogInfo.getButtons().get(1).getLink())) {
                                                                WebNavigator.openUrl(WithdrawIdentityAuthActivity.this, withdrawExceedDialogInfo.getButtons().get(1).getLink());
                                                            } else {
                                                                ErrorLogger.logError("urlIsNull", "超出可提现额度_右按钮链接为空");
                                                            }
                                                            // Each exceed-dialog button ends by finishing the
                                                            // fragment with cancel, whether or not a link was
                                                            // opened.
                                                            withdrawVerifyPasswordFragment.finishWithCancel();
                                                        }
                                                    });
                                                } else if (withdrawExceedDialogInfo.getButtons().size() == 1) {
                                                    // With a single button it is placed on the right and
                                                    // uses entry 0 for both its name and its link.
                                                    builder.setRightButton(withdrawExceedDialogInfo.getButtons().get(0).getName(), dialog -> onExceedSingleButtonClick(this, withdrawExceedDialogInfo, withdrawVerifyPasswordFragment, dialog));
                                                }
                                            }
                                            // The highlighted message is optional; clicking it
                                            // opens its link but, unlike the buttons, does not
                                            // call finishWithCancel.
                                            if (withdrawExceedDialogInfo.getHighlightedMsg() != null) {
                                                builder.setHighlightedMessage(withdrawExceedDialogInfo.getHighlightedMsg().getText(), getResources().getColor(PayAccountResources.ColorRes2.paybase__agreement_color), new DialogActions.HighlightClickListener() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public final void onHighlightedMsgClick(Dialog dialog, String str) {
                                                        if (PatchProxy.isSupport(new Object[]{dialog, str}, this, changeQuickRedirect, false, "c5327118127c2c339998ff8c602d24b6", 4611686018427387904L, new Class[]{Dialog.class, String.class}, Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[]{dialog, str}, this, changeQuickRedirect, false, "c5327118127c2c339998ff8c602d24b6", new Class[]{Dialog.class, String.class}, Void.TYPE);
                                                        } else if (!TextUtils.isEmpty(withdrawExceedDialogInfo.getHighlightedMsg().getLink())) {
                                                            WebNavigator.openUrl(WithdrawIdentityAuthActivity.this, withdrawExceedDialogInfo.getHighlightedMsg().getLink());
                                                        } else {
                                                            ErrorLogger.logError("urlIsNull", "超出可提现额度弹窗高亮文案链接为空");
                                                        }
                                                    }
                                                });
                                            }
                                            // The show listener is attached before show() so that
                                            // onExceedDialogShow logs the view event for this
                                            // first display.
                                            Dialog create = builder.build();
                                            create.setOnShowListener(dialogInterface -> onExceedDialogShow(withdrawExceedDialogInfo, dialogInterface));
                                            create.show();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Any other PayException goes to the generic handler with
                                // BalanceActivity as its target class, and the fragment replays
                                // its show animation so the user can try again.
                                ErrorHandler.handleException(this, exc, BalanceActivity.class);
                                withdrawVerifyPasswordFragment.startShowAnimation();
                            }
                        } else {
                            // A failure that is not a PayException gets a generic try-later
                            // message, and the fragment finishes with cancel instead of allowing a
                            // retry.
                            DialogUtils.showMessage(this, getString(PayAccountResources.StringRes.paycommon__error_msg_load_later));
                            withdrawVerifyPasswordFragment.finishWithCancel();
                        }
                    }
                }
                // Logged for every code-23 error, including those where the fragment lookup found
                // nothing or the handling was dispatched elsewhere.
                Analytics.logCustom(new Analytics.EventBuilder().put("withdraw_verify_password", "fail").build());
            }
        } else {
            // onVerifyError returns whether the SMS fragment handled the error itself; on false
            // the generic handler runs. Clearing the field afterwards means a second error for the
            // same request is dropped.
            if (this.smsCallback != null) {
                if (!this.smsCallback.onVerifyError(exc)) {
                    ErrorHandler.handleException(this, exc, BalanceActivity.class);
                }
                this.smsCallback = null;
            }
        }
    }

    @Override
    public final void onStopLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "884435dcd812a075557d12615158aa67", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "884435dcd812a075557d12615158aa67", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    /**
     * Only the password confirmation (23) shows the progress indicator; resend and SMS verify run
     * without it, while onStopLoading hides progress for any code.
     */
    @Override
    public final void onStartLoading(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "237a20bde2dd18631afb102405dbac71", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "237a20bde2dd18631afb102405dbac71", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (i == 23) {
            showProgress();
        }
    }

    /**
     * Called by the password fragment with the entered password; without a PasswordDialogConfig
     * the submission is dropped and no request is made.
     */
    @Override
    public final void onPasswordSubmit(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "bf935fd31767440232008abc63f677d5", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "bf935fd31767440232008abc63f677d5", new Class[]{String.class}, Void.TYPE);
        } else if (this.dialogConfig != null && (this.dialogConfig instanceof PasswordDialogConfig)) {
            PasswordDialogConfig passwordDialogConfig = (PasswordDialogConfig) this.dialogConfig;
            // Request code 23 ties the confirmation to the password branches of onSuccess and
            // onError; all fields but the password come from the launch config.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 23).confirmWithdraw(passwordDialogConfig.getTradeNo(), passwordDialogConfig.getBankCode(), passwordDialogConfig.getCardNo(), str, passwordDialogConfig.getToken());
        }
    }

    /**
     * Passing 0 for both animations makes the activity close with no transition.
     */
    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf920a3cc20d4ce946867d835753c362", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf920a3cc20d4ce946867d835753c362", new Class[0], Void.TYPE);
            return;
        }
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Cancel in the 118013 dialog: only ends the password fragment with cancel, without opening
     * anything.
     */
    public static void onRetrieveCancelClick(WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{withdrawVerifyPasswordFragment, dialog}, null, changeQuickRedirect, true, "34ec6e15f674fe9726ce4f1e403f5330", 4611686018427387904L, new Class[]{WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{withdrawVerifyPasswordFragment, dialog}, null, changeQuickRedirect, true, "34ec6e15f674fe9726ce4f1e403f5330", new Class[]{WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE);
        } else {
            withdrawVerifyPasswordFragment.finishWithCancel();
        }
    }

    /**
     * Static with the activity passed in, so the dialog lambda can hand over this; the PatchProxy
     * check uses that activity as its target. The 303 passed to RetrievePasswordActivity.start is
     * a request code.
     */
    public static void onRetrievePasswordClick(WithdrawIdentityAuthActivity withdrawIdentityAuthActivity, WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{withdrawVerifyPasswordFragment, dialog}, withdrawIdentityAuthActivity, changeQuickRedirect, false, "3e18f8adeba84a5a94680896545c0f1d", 4611686018427387904L, new Class[]{WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{withdrawVerifyPasswordFragment, dialog}, withdrawIdentityAuthActivity, changeQuickRedirect, false, "3e18f8adeba84a5a94680896545c0f1d", new Class[]{WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE);
            return;
        }
        RetrievePasswordActivity.start(withdrawIdentityAuthActivity, 303);
        withdrawVerifyPasswordFragment.resetAnimationState(0);
    }

    /**
     * The left exceed button opens no link: it logs the click with the info's from value and ends
     * the password fragment with cancel.
     */
    public static void onExceedLeftButtonClick(WithdrawExceedDialogInfo withdrawExceedDialogInfo, WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{withdrawExceedDialogInfo, withdrawVerifyPasswordFragment, dialog}, null, changeQuickRedirect, true, "52736a62681061db53a2169eb3fff37a", 4611686018427387904L, new Class[]{WithdrawExceedDialogInfo.class, WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{withdrawExceedDialogInfo, withdrawVerifyPasswordFragment, dialog}, null, changeQuickRedirect, true, "52736a62681061db53a2169eb3fff37a", new Class[]{WithdrawExceedDialogInfo.class, WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE);
            return;
        }
        Analytics.logEvent("b_detvb4a8", "超出可提现额度_左按钮", new Analytics.EventBuilder().put("from", withdrawExceedDialogInfo.getFrom()).build(), Analytics.EventType.CLICK, -1);
        withdrawVerifyPasswordFragment.finishWithCancel();
    }

    /**
     * Relies on the caller having checked that exactly one button remains. Opens that button's
     * link when it is non-empty and logs an error otherwise; either way the fragment then finishes
     * with cancel.
     */
    public static void onExceedSingleButtonClick(WithdrawIdentityAuthActivity withdrawIdentityAuthActivity, WithdrawExceedDialogInfo withdrawExceedDialogInfo, WithdrawVerifyPasswordFragment withdrawVerifyPasswordFragment, Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{withdrawExceedDialogInfo, withdrawVerifyPasswordFragment, dialog}, withdrawIdentityAuthActivity, changeQuickRedirect, false, "40fb8eb703c4f682bdeb9957d304e391", 4611686018427387904L, new Class[]{WithdrawExceedDialogInfo.class, WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{withdrawExceedDialogInfo, withdrawVerifyPasswordFragment, dialog}, withdrawIdentityAuthActivity, changeQuickRedirect, false, "40fb8eb703c4f682bdeb9957d304e391", new Class[]{WithdrawExceedDialogInfo.class, WithdrawVerifyPasswordFragment.class, Dialog.class}, Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(withdrawExceedDialogInfo.getButtons().get(0).getLink())) {
            WebNavigator.openUrl(withdrawIdentityAuthActivity, withdrawExceedDialogInfo.getButtons().get(0).getLink());
        } else {
            ErrorLogger.logError("urlIsNull", "超出可提现额度单button弹窗按钮链接为空");
        }
        withdrawVerifyPasswordFragment.finishWithCancel();
    }

    /**
     * Logs a view event carrying the info's from value each time the exceed dialog is shown.
     */
    public static void onExceedDialogShow(WithdrawExceedDialogInfo withdrawExceedDialogInfo, DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{withdrawExceedDialogInfo, dialogInterface}, null, changeQuickRedirect, true, "c3f3981da6d48afd331a2c96a16431c3", 4611686018427387904L, new Class[]{WithdrawExceedDialogInfo.class, DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{withdrawExceedDialogInfo, dialogInterface}, null, changeQuickRedirect, true, "c3f3981da6d48afd331a2c96a16431c3", new Class[]{WithdrawExceedDialogInfo.class, DialogInterface.class}, Void.TYPE);
        } else {
            Analytics.logEvent("c_74ztqahd", null, new Analytics.EventBuilder().put("from", withdrawExceedDialogInfo.getFrom()).build(), Analytics.EventType.VIEW, -1);
        }
    }
}
