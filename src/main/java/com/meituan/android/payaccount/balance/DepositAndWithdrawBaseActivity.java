/*
 * Shared logic for a balance screen where an amount is entered and confirmed against a chosen bank
 * payment. Subclasses supply the confirm action and how hints, errors and card payments are shown,
 * while this class builds the layout, tracks the current payment and returns to BalanceActivity.
 * onCreate reads a BalanceRoute from the intent and then builds the views. It then calls
 * updatePayment, which redraws the bank row, the confirm button text and the contract row from
 * hungPayment and balanceRoute. Clicks, checkbox toggles and payment selections all end in
 * showHint or showError with the current input text. Each non-empty method first offers its call
 * to PatchProxy and skips its own body when that call is dispatched elsewhere.
 */
package com.meituan.android.payaccount.balance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meituan.android.pay.selection.CancelRequestAction;
import com.meituan.android.pay.dialogfragment.SelectBankDialogFragment;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.balance.widget.BalanceInputView;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.utils.MTPayNeedToPersist;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.ProgressButton;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.math.BigDecimal;

public abstract class DepositAndWithdrawBaseActivity extends PayBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, CancelRequestAction.Callback, BalanceInputView.TextChangedListener {
    /**
     * Static and shared by all instances; every PatchProxy check in this class passes it, so a
     * registered redirect can take over any method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read from the intent in onCreate and null when the extra is absent; every use below checks
     * for null before reading it.
     */
    @MTPayNeedToPersist
    protected BalanceRoute balanceRoute;
    protected TextView contractContent;
    protected CheckBox contractCheckBox;
    protected LinearLayout contractContainer;
    protected ProgressButton confirmButton;
    /**
     * Currently chosen bank payment. It is seeded from the route's hung card only while still
     * null, replaced by a 'quickbank' selection, and cleared in onDestroy.
     */
    @MTPayNeedToPersist
    protected Payment hungPayment;
    /**
     * Created in code rather than found in the layout; until it exists, getInputText returns an
     * empty string and updatePayment skips its view refresh.
     */
    private BalanceInputView inputView;
    protected ImageView promptIcon;
    protected LinearLayout promptContainer;
    protected TextView promptText;
    private TextView selectPrefix;
    private TextView selectResult;
    protected LinearLayout selectBankContainer;
    protected TextView withdrawAllView;

    /**
     * Runs only the redirect check; no fields are set here.
     */
    public DepositAndWithdrawBaseActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0de3feb15b38142e2223266bb53e4ee4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0de3feb15b38142e2223266bb53e4ee4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "a482a516a0db97a65edbfde2c8cc3fbf", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "a482a516a0db97a65edbfde2c8cc3fbf", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The route must be set before setContentView() runs, because that method uses it to seed
        // hungPayment and the contract row.
        this.balanceRoute = (BalanceRoute) getIntent().getSerializableExtra("extra_balance_route");
        super.onCreate(bundle);
        setContentView();
    }

    /**
     * Builds the view tree once. It inflates the base layout, inserts a BalanceInputView into
     * input_container, and wires each clickable view to this activity. Then it picks the initial
     * payment.
     */
    private void setContentView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c132213ed728e6132507e1403b904579", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c132213ed728e6132507e1403b904579", new Class[0], Void.TYPE);
            return;
        }
        setContentView(PayAccountResources.LayoutRes.payaccount_balance_deposit_and_withdraw_base);
        this.inputView = new BalanceInputView(this, (LinearLayout) findViewById(PayAccountResources.IdRes.root_view), (ScrollView) findViewById(PayAccountResources.IdRes.scroll_view));
        ((LinearLayout) findViewById(PayAccountResources.IdRes.input_container)).addView(this.inputView);
        this.inputView.setTextChangedListener(this);
        this.confirmButton = (ProgressButton) findViewById(PayAccountResources.IdRes.confirm_btn);
        this.confirmButton.setOnClickListener(this);
        // showHint runs here before the select, prompt and contract fields are looked up, so a
        // subclass showHint called at this point still sees those fields as null.
        showHint(getInputText());
        this.selectBankContainer = (LinearLayout) findViewById(PayAccountResources.IdRes.select_bank_container);
        this.selectPrefix = (TextView) findViewById(PayAccountResources.IdRes.select_prefix);
        this.selectResult = (TextView) findViewById(PayAccountResources.IdRes.select_result);
        this.selectResult.setOnClickListener(this);
        this.promptContainer = (LinearLayout) findViewById(PayAccountResources.IdRes.prompt_container);
        this.promptText = (TextView) findViewById(PayAccountResources.IdRes.prompt);
        this.promptIcon = (ImageView) findViewById(PayAccountResources.IdRes.prompt_icon);
        this.promptIcon.setOnClickListener(this);
        this.withdrawAllView = (TextView) findViewById(PayAccountResources.IdRes.withdraw_all);
        this.withdrawAllView.setOnClickListener(this);
        this.contractContainer = (LinearLayout) findViewById(PayAccountResources.IdRes.qdb_contract_container);
        this.contractCheckBox = (CheckBox) findViewById(PayAccountResources.IdRes.qdb_contract_checkbox);
        this.contractCheckBox.setOnCheckedChangeListener(this);
        this.contractContent = (TextView) findViewById(PayAccountResources.IdRes.qdb_contract_content);
        this.contractContent.setOnClickListener(this);
        // Fills hungPayment only when it is null, so a payment that is already set is kept rather
        // than replaced by the route's hung card.
        if (this.balanceRoute != null && this.balanceRoute.getPaymentListPage() != null && this.hungPayment == null) {
            this.hungPayment = this.balanceRoute.getPaymentListPage().getHungCard();
        }
        // Called even when hungPayment is null; updatePayment then hides the bank row and falls
        // back to the route's bind-card button text.
        updatePayment(this.hungPayment);
    }

    /**
     * Refreshes three areas: the bank row from the given payment, the confirm button text from the
     * hungPayment field rather than the argument, and the contract row from balanceRoute. The
     * first two areas are skipped while inputView is null, but the contract area runs regardless.
     * Nested PatchProxy checks let each area be redirected on its own.
     */
    public final void updatePayment(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "8745f71ea640bb29381d6849df8bb0ea", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "8745f71ea640bb29381d6849df8bb0ea", new Class[]{Payment.class}, Void.TYPE);
            return;
        }
        if (this.inputView != null) {
            if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "f57ff890a986f66940317a9ce31e834d", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "f57ff890a986f66940317a9ce31e834d", new Class[]{Payment.class}, Void.TYPE);
            } else if (payment != null) {
                // The shown name is the payment name followed directly by the card's name
                // extension when one exists, with no separator. For example, name 'Bank' and
                // extension '(1234)' give 'Bank(1234)'.
                String name2 = payment.getName();
                if (payment.getCardInfo() != null && !TextUtils.isEmpty(payment.getCardInfo().getNameExt())) {
                    name2 = name2 + payment.getCardInfo().getNameExt();
                }
                this.selectResult.setText(name2);
                // 0 is View.VISIBLE. With no payment the row gets 8 (View.GONE), so it takes up no
                // space.
                this.selectBankContainer.setVisibility(0);
            } else {
                this.selectBankContainer.setVisibility(8);
            }
            // showError runs before the button text is updated and showHint runs after it, so a
            // subclass hint sees the new button text.
            showError(getInputText());
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9854e0c179d823ec3a6feb97c0b22b96", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9854e0c179d823ec3a6feb97c0b22b96", new Class[0], Void.TYPE);
            } else if (this.hungPayment != null) {
                this.confirmButton.setText(this.hungPayment.getConfirmButtonText());
            } else if (this.balanceRoute != null) {
                this.confirmButton.setText(this.balanceRoute.getBindcardButtonText());
            }
            showHint(getInputText());
        }
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e2c329c0aba51a317309171de840149f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e2c329c0aba51a317309171de840149f", new Class[0], Void.TYPE);
        } else if (this.contractContainer != null) {
            // The contract row is shown only when the route requires signing. A missing contract
            // URL is only logged: the title still appears, and tapping it is then ignored in
            // onClick.
            if (this.balanceRoute != null && this.balanceRoute.getNeedSign()) {
                this.contractContainer.setVisibility(0);
                if (this.contractContent != null) {
                    this.contractContent.setText(this.balanceRoute.getContractTitle());
                    if (TextUtils.isEmpty(this.balanceRoute.getContractUrl())) {
                        ErrorLogger.logError("urlIsNull", "DepositAndWithdrawBaseActivity 协议链接为空");
                    }
                }
            } else {
                this.contractContainer.setVisibility(8);
            }
        }
    }

    /**
     * Dispatches on view id. Tapping the bank row opens the selection dialog only when a route,
     * its payment list and a current payment all exist. The other ids go to the confirm flow, the
     * subclass hooks or the contract link.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "f436664b6d82c4fbaf07a484d4917c6d", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "f436664b6d82c4fbaf07a484d4917c6d", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == PayAccountResources.IdRes.select_result) {
            if (this.balanceRoute != null && this.balanceRoute.getPaymentListPage() != null && this.hungPayment != null) {
                MtPaymentListPage paymentListPage = this.balanceRoute.getPaymentListPage();
                Payment payment = this.hungPayment;
                if (PatchProxy.isSupport(new Object[]{this, paymentListPage, payment}, this, changeQuickRedirect, false, "9ecbebb44bcf063007b92393750b71fa", 4611686018427387904L, new Class[]{FragmentActivity.class, MtPaymentListPage.class, Payment.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{this, paymentListPage, payment}, this, changeQuickRedirect, false, "9ecbebb44bcf063007b92393750b71fa", new Class[]{FragmentActivity.class, MtPaymentListPage.class, Payment.class}, Void.TYPE);
                } else {
                    SelectBankDialogFragment.newInstance(paymentListPage, payment, CancelRequestAction.Mode.CLOSE).show(getSupportFragmentManager());
                }
            }
        } else if (view.getId() == PayAccountResources.IdRes.confirm_btn) {
            // Loading starts before onConfirm, so the button already shows progress while the
            // subclass works. It stays in that state until stopConfirmProgress is called.
            this.confirmButton.startLoading();
            onConfirm();
        } else if (view.getId() == PayAccountResources.IdRes.prompt_icon) {
            onPromptIconClick();
        } else if (view.getId() == PayAccountResources.IdRes.withdraw_all) {
            onWithdrawAllClick();
        } else if (view.getId() == PayAccountResources.IdRes.qdb_contract_content && this.balanceRoute != null && !TextUtils.isEmpty(this.balanceRoute.getContractUrl())) {
            WebNavigator.openUrl(this, this.balanceRoute.getContractUrl());
        }
    }

    /**
     * Toggling the contract checkbox re-runs showHint with the current input, so the subclass can
     * take the agreement state into account. Other buttons are ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (PatchProxy.isSupport(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "be21dfad6de383b7641e6e84394ff9b8", 4611686018427387904L, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{compoundButton, Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "be21dfad6de383b7641e6e84394ff9b8", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
        } else if (compoundButton.getId() == PayAccountResources.IdRes.qdb_contract_checkbox) {
            showHint(getInputText());
        }
    }

    /**
     * Sends one message to both displays, hint first and then error.
     */
    @Override
    public final void showMessage(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "4ae4f143c6dec9ff1c07a90ea0aeb822", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "4ae4f143c6dec9ff1c07a90ea0aeb822", new Class[]{String.class}, Void.TYPE);
            return;
        }
        showHint(str);
        showError(str);
    }

    /**
     * Only two pay types are acted on. 'cardpay' goes to showCardPayment and leaves hungPayment
     * unchanged. 'quickbank' becomes the new hungPayment and redraws the screen. A null payment or
     * any other type does nothing.
     */
    @Override
    public final void onPaymentSelected(Payment payment) {
        if (PatchProxy.isSupport(new Object[]{payment}, this, changeQuickRedirect, false, "6b3dffe8d451aedff732ac2ebb0019dd", 4611686018427387904L, new Class[]{Payment.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{payment}, this, changeQuickRedirect, false, "6b3dffe8d451aedff732ac2ebb0019dd", new Class[]{Payment.class}, Void.TYPE);
        } else if (payment != null && payment.getPayType().equals("cardpay")) {
            showCardPayment(payment);
        } else if (payment != null && payment.getPayType().equals("quickbank")) {
            this.hungPayment = payment;
            updatePayment(this.hungPayment);
        }
    }

    @Override
    public final void onDismissed() {
    }

    /**
     * Hides the keyboard, then starts BalanceActivity marked with isPressBack, and only after that
     * runs the inherited back handling.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "721db2a483249e4a9806b10103e6f8da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "721db2a483249e4a9806b10103e6f8da", new Class[0], Void.TYPE);
            return;
        }
        if (this.inputView != null) {
            this.inputView.hideKeyboard();
        }
        backToBalance(true);
        super.onBackPressed();
    }

    /**
     * BalanceActivity is brought forward, with the activities above it cleared. The isPressBack
     * extra is added only when z is true, so a false call sends no extra at all rather than false.
     */
    public final void backToBalance(boolean z) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f13dafe254018924c23fd7d3a28b1e5c", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(z ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f13dafe254018924c23fd7d3a28b1e5c", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(this, BalanceActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
        intent.addFlags(603979776);
        if (z) {
            intent.putExtra("isPressBack", true);
        }
        startActivity(intent);
    }

    /**
     * Subclass hook for the prompt icon; does nothing unless overridden.
     */
    public void onPromptIconClick() {
    }

    /**
     * Subclass hook for the withdraw-all view; does nothing unless overridden.
     */
    public void onWithdrawAllClick() {
    }

    /**
     * Parses the current input text with BigDecimalUtils. Any handling of empty or non-numeric
     * text, including the empty string returned before inputView exists, is left to that utility.
     */
    public final BigDecimal getInputAmount() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ac9278231621a02b05946193de7ca7e", 4611686018427387904L, new Class[0], BigDecimal.class) ? (BigDecimal) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ac9278231621a02b05946193de7ca7e", new Class[0], BigDecimal.class) : BigDecimalUtils.parseBigDecimal(getInputText());
    }

    /**
     * Before inputView exists, this yields an empty string instead of touching the view.
     */
    public final String getInputText() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7f7f6f6fd76ef419deedb8216ee515f", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7f7f6f6fd76ef419deedb8216ee515f", new Class[0], String.class) : this.inputView != null ? this.inputView.getInputContent() : "";
    }

    /**
     * Takes a string resource id. The call is ignored until setContentView has found the prefix
     * view.
     */
    public final void setSelectPrefix(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "da21b06aff2940b9d951fc99ed1aa685", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "da21b06aff2940b9d951fc99ed1aa685", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.selectPrefix != null) {
            this.selectPrefix.setText(getString(i));
        }
    }

    /**
     * Takes a string resource id and shows it as the input title; ignored while inputView is null.
     */
    public final void setInputTitle(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "927d4f53176e16a6f286f5d22ddc16d2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, "927d4f53176e16a6f286f5d22ddc16d2", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (this.inputView != null) {
            this.inputView.setTitle(getString(i));
        }
    }

    /**
     * Writes text into the input view; ignored while the view is null.
     */
    public final void setContent(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "7eeb4efc4a562fa1d415727347cf2df1", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "7eeb4efc4a562fa1d415727347cf2df1", new Class[]{String.class}, Void.TYPE);
        } else if (this.inputView != null) {
            this.inputView.setContent(str);
        }
    }

    /**
     * Only hides the keyboard; the entered text is left as it is.
     */
    public final void resetInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "916532f0b0c3459e44fef4756ba49aa3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "916532f0b0c3459e44fef4756ba49aa3", new Class[0], Void.TYPE);
        } else if (this.inputView != null) {
            this.inputView.hideKeyboard();
        }
    }

    /**
     * After the base teardown, clears the route and payment and ends any loading on the confirm
     * button.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "623fac3e8664b09d4c030d0cde2d8ecd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "623fac3e8664b09d4c030d0cde2d8ecd", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        this.hungPayment = null;
        this.balanceRoute = null;
        stopConfirmProgress();
    }

    public final void stopConfirmProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7db02fe07850bf92a211edef3b7e850", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7db02fe07850bf92a211edef3b7e850", new Class[0], Void.TYPE);
        } else if (this.confirmButton != null && this.confirmButton.isLoading()) {
            this.confirmButton.stopLoading();
        }
    }

    /**
     * Called right after the confirm button starts loading. The subclass performs the action and
     * ends loading with stopConfirmProgress.
     */
    public abstract void onConfirm();

    /**
     * Receives a 'cardpay' selection; hungPayment is not updated for it.
     */
    public abstract void showCardPayment(Payment payment);

    /**
     * Called with the current input text after each payment refresh, and with an arbitrary message
     * from showMessage.
     */
    public abstract void showError(String str);

    /**
     * Called with the input text from setContentView, updatePayment and checkbox changes, and with
     * messages from showMessage. The first call can happen before the select, prompt and contract
     * fields are set.
     */
    public abstract void showHint(String str);
}
