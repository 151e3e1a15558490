/*
 * Shows the payment limits of one bank card, read from the server and drawn as a list of name and
 * description cells. onCreate takes the card id from the "bankcardId" query parameter of the
 * launching Intent's data URI. If the id parses, loadPayLimit sends a request with code 11 and
 * this activity as the callback. The request layer then calls onStartLoading and onStopLoading
 * around the work, and either onSuccess, which fills the container, or onError, which shows an
 * error view. Retrying from that view calls loadPayLimit again with the same stored id.
 */
package com.meituan.android.payaccount.bankcardmanager.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.bankcardmanager.bean.BankCardPayLimit;
import com.meituan.android.payaccount.bankcardmanager.bean.QuotaItem;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;
import java.util.List;

public class BankCardPayLimitActivity extends PayBaseActivity implements PayRequestCallback, ErrorView.OnRetryListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the card id parsed in onCreate, with -1 meaning there is no usable id; loadPayLimit
     * sends this value, so onRetry requests the same card.
     */
    private int bankCardId;

    public BankCardPayLimitActivity() {
        // When PatchProxy reports support for this member through changeQuickRedirect, the call is
        // handed to accessDispatch instead; the same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9b98476dbe118eb286da6de959b1b1af", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9b98476dbe118eb286da6de959b1b1af", new Class[0], Void.TYPE);
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13e970336b65537a9d31562870b53223", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "13e970336b65537a9d31562870b53223", new Class[]{Bundle.class}, Void.TYPE);
            // Returning here skips the whole normal setup, because the dispatched call has already
            // handled onCreate.
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(PayAccountResources.LayoutRes.payaccount_activity_bank_card_pay_limit);
        getSupportActionBar().setTitle(PayAccountResources.StringRes.payaccount_bankcard_pay_limit_title);
        // Starting from -1 means a missing, empty or unparsable parameter leaves the screen
        // without a request.
        this.bankCardId = -1;
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            // For a URI ending in ?bankcardId=42 this yields "42" and the id becomes 42; "abc"
            // throws NumberFormatException, which is caught, so the id stays -1.
            String bankCardIdParam = getIntent().getData().getQueryParameter("bankcardId");
            if (!TextUtils.isEmpty(bankCardIdParam)) {
                try {
                    this.bankCardId = Integer.parseInt(bankCardIdParam);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // An explicit "-1" parameter also lands here and sends no request, so only the layout and
        // title show.
        if (this.bankCardId != -1) {
            loadPayLimit();
        }
    }

    private void loadPayLimit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e703e0a89a662c5bd97304cb3113347", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e703e0a89a662c5bd97304cb3113347", new Class[0], Void.TYPE);
        } else {
            // Request code 11 is the value that onSuccess checks to know the result is a
            // BankCardPayLimit.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 11).getBankCardPayLimit(this.bankCardId);
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onSuccess(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "92f50341a184f306502c4b11f8fc00e4", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, changeQuickRedirect, false, "92f50341a184f306502c4b11f8fc00e4", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // Hides any error view left from an earlier failed attempt before the cells are drawn.
        hideErrorView();
        if (requestCode == 11) {
            List<QuotaItem> quotaMap = ((BankCardPayLimit) result).getQuota();
            LayoutInflater inflater = LayoutInflater.from(this);
            ViewGroup quotaContainer = (ViewGroup) findViewById(PayAccountResources.IdRes.pay_limit_container);
            // A null or empty quota list adds no cells, so the container keeps whatever it already
            // holds.
            if (!CollectionUtils.isEmpty((Collection) quotaMap)) {
                for (int i = 0; i < quotaMap.size(); i++) {
                    // Inflating with attachToRoot false gives the cell layout params generated by
                    // the container without adding it yet; addView below adds it with those
                    // params.
                    View view = inflater.inflate(PayAccountResources.LayoutRes.payaccount_activity_bank_card_pay_limit_cell, quotaContainer, false);
                    QuotaItem item = quotaMap.get(i);
                    ((TextView) view.findViewById(PayAccountResources.IdRes.quota_name)).setText(item.getName());
                    ((TextView) view.findViewById(PayAccountResources.IdRes.quota_desc)).setText(item.getDesc());
                    // Cells are appended in list order after any views already in the container.
                    quotaContainer.addView(view, view.getLayoutParams());
                }
            }
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onError(int requestCode, Exception error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect, false, "6ea8c5a0f9108164baacbc38216e672d", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), error}, this, changeQuickRedirect, false, "6ea8c5a0f9108164baacbc38216e672d", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        // ErrorHandler reacts to the exception first; then the error view is shown with this
        // activity as its retry listener, which leads to onRetry.
        ErrorHandler.handleException(this, error, BankCardPayLimitActivity.class);
        showErrorView((ErrorView.OnRetryListener) this);
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onStartLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "40e562eb97805965a32af66bbd10b10f", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "40e562eb97805965a32af66bbd10b10f", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            showProgress();
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onStopLoading(int requestCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "a0c3ef1d491544ee0b7a6ccca58e24bb", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, changeQuickRedirect, false, "a0c3ef1d491544ee0b7a6ccca58e24bb", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            hideProgress();
        }
    }

    @Override // com.meituan.android.paybase.widgets.error.ErrorView.OnRetryListener
    public final void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc55558017b50f0b4ec357fc93844023", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc55558017b50f0b4ec357fc93844023", new Class[0], Void.TYPE);
        } else {
            // Retry reuses the stored bankCardId, so it needs no fresh Intent data.
            loadPayLimit();
        }
    }
}
