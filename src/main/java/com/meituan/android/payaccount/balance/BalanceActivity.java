/*
 * Shows the wallet balance page and starts the deposit and withdraw flows from it. Three requests
 * share this activity as their callback and are told apart by request code: 16 loads the page, and
 * 14 and 15 fetch the deposit and withdraw routes. A page reply fills the views and keeps the
 * BalancePage that the FAQ link and the balance-detail menu later read. A route reply either opens
 * real-name authentication for a result under code 17 or 18, whose success re-requests the same
 * route, or starts DepositActivity or WithdrawActivity with the route attached. Each method first
 * checks PatchProxy; when a patch is present, the call is dispatched there and the body is
 * skipped.
 */
package com.meituan.android.payaccount.balance;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.android.payaccount.PayAccountResources;
import com.meituan.android.payaccount.balance.bean.BalancePage;
import com.meituan.android.payaccount.balance.bean.BalanceRoute;
import com.meituan.android.payaccount.retrofit.PayAccountRetrofitService;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.common.analytics.Analytics;
import com.meituan.android.paybase.dialog.PayToast;
import com.meituan.android.paybase.utils.WebNavigator;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.retrofit.PayRequestFactory;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;
import com.meituan.android.paycommon.lib.utils.report.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

public class BalanceActivity extends PayBaseActivity implements View.OnClickListener, DialogInterface.OnCancelListener, PayRequestCallback, ErrorView.OnRetryListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Last page reply. It is null until a code-16 success and is set back to null in onDestroy,
     * and onClick and onOptionsItemSelected test it before reading links.
     */
    private BalancePage balancePage;
    private TextView balanceView;
    private Button depositButton;
    private TextView faqView;
    /**
     * Holds the normal content. It is INVISIBLE from onCreate until the page loads, VISIBLE after
     * a page success, and GONE when the page request fails.
     */
    private RelativeLayout networkNormalPage;
    /**
     * Query parameter from the launch URI. Any non-empty value other than "0" makes onNewIntent
     * close the page unless the new intent sets isPressBack.
     */
    private String returnToBiz;
    /**
     * Also taken from the launch URI. It is reported in getPageProperties and in every
     * trackItemClick event, and stays null when the intent has no data.
     */
    private String scene;
    private Button withdrawButton;

    public BalanceActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "79f837926782877e4d16b1bb933d708a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "79f837926782877e4d16b1bb933d708a", new Class[0], Void.TYPE);
        }
    }

    @Override // android.app.Activity, com.meituan.android.paybase.common.activity.PayBaseActivity
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, patchRedirect, false, "faf73c6852cbbadd48f76cf701e10432", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, patchRedirect, false, "faf73c6852cbbadd48f76cf701e10432", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "92ff8cc3d66771c0fe2d0d4e9461f14b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Reads both values from the launch URI's query. For a URI ending in
            // ?scene=a&returnToBiz=1, scene becomes "a" and returnToBiz becomes "1"; without URI
            // data both stay null.
            Uri data = getIntent().getData();
            if (data != null) {
                this.scene = data.getQueryParameter("scene");
                this.returnToBiz = data.getQueryParameter("returnToBiz");
            }
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "92ff8cc3d66771c0fe2d0d4e9461f14b", new Class[0], Void.TYPE);
        }
        // The page request is sent before the layout is inflated. Its reply handling in onSuccess
        // uses the views that are bound below.
        loadBalancePage();
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cb7d28027c19e2e515cd2da3b46d25e1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cb7d28027c19e2e515cd2da3b46d25e1", new Class[0], Void.TYPE);
            return;
        }
        setContentView(PayAccountResources.LayoutRes.payaccount_balance_page);
        this.balanceView = (TextView) findViewById(PayAccountResources.IdRes.balance_sum);
        this.faqView = (TextView) findViewById(PayAccountResources.IdRes.balance_faq);
        this.faqView.setOnClickListener(this);
        this.depositButton = (Button) findViewById(PayAccountResources.IdRes.deposit);
        this.depositButton.setOnClickListener(this);
        this.withdrawButton = (Button) findViewById(PayAccountResources.IdRes.withdraw);
        this.withdrawButton.setOnClickListener(this);
        this.networkNormalPage = (RelativeLayout) findViewById(PayAccountResources.IdRes.network_normal_page);
        // Hidden with INVISIBLE (4) until a code-16 reply arrives; an error switches it to GONE
        // instead.
        this.networkNormalPage.setVisibility(4);
        if (getProgressDialog() != null) {
            // Canceling the progress dialog goes through onCancel, which acts like the back key.
            getProgressDialog().setOnCancelListener(this);
        }
    }

    @Override // com.meituan.android.paybase.common.activity.PayBaseActivity
    public final HashMap<String, Object> getPageProperties() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2a81556824e37f39892cfbe1f5c3db67", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2a81556824e37f39892cfbe1f5c3db67", new Class[0], HashMap.class);
        }
        // Adds scene to the inherited properties; a null scene is still put under its key.
        HashMap<String, Object> pageProperties = super.getPageProperties();
        pageProperties.put("scene", this.scene);
        return pageProperties;
    }

    @Override // android.app.Activity
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, patchRedirect, false, "11d5333220c13f6b5bc42fd2830484ee", 4611686018427387904L, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, patchRedirect, false, "11d5333220c13f6b5bc42fd2830484ee", new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        // This test and the next one are independent. After it, ErrorHandler.shouldFinish chooses
        // between finishing the page and reloading it.
        if (!intent.getBooleanExtra("isPressBack", false) && !TextUtils.isEmpty(this.returnToBiz) && !TextUtils.equals(this.returnToBiz, "0")) {
            finish();
        }
        if (ErrorHandler.shouldFinish(intent)) {
            finish();
        } else {
            loadBalancePage();
        }
    }

    /**
     * Called from onCreate, onNewIntent and onRetry, so every reload passes through the same
     * callbacks and refreshes balancePage.
     */
    private void loadBalancePage() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "91b95f2bc8023f7cba5051ff75650bdf", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Code 16 routes the reply to the page branches of onSuccess and
            // onError.
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 16).balancePage();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "91b95f2bc8023f7cba5051ff75650bdf", new Class[0], Void.TYPE);
        }
    }

    /**
     * Requests the deposit route under code 14. onSuccess turns a BalanceRoute reply into
     * navigation, and onActivityResult calls this again after a successful real-name check.
     */
    private void loadDepositRoute() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c8c80a4d26039b914602d33365ab9976", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 14).depositRoute();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c8c80a4d26039b914602d33365ab9976", new Class[0], Void.TYPE);
        }
    }

    /**
     * Works like loadDepositRoute but for withdrawal, under code 15.
     */
    private void loadWithdrawRoute() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0a644969363a7593c0359c39e3692f26", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PayRequestFactory.getInstance().create(PayAccountRetrofitService.class, this, 15).withdrawRoute();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0a644969363a7593c0359c39e3692f26", new Class[0], Void.TYPE);
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onSuccess(int requestCode, Object result) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), result}, this, patchRedirect, false, "0a554a4977bb49bb3007777d4bd6ec63", 4611686018427387904L, new Class[]{Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), result}, this, patchRedirect, false, "0a554a4977bb49bb3007777d4bd6ec63", new Class[]{Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }
        // For every code, a reply of the wrong type is dropped without any message.
        switch (requestCode) {
            case 14:
                if (result instanceof BalanceRoute) {
                    // 17 becomes the activity-result code if authentication is needed, so
                    // onActivityResult knows to fetch the deposit route again.
                    startRouteActivity(this, DepositActivity.class, (BalanceRoute) result, 17);
                    return;
                }
                return;
            case 15:
                if (result instanceof BalanceRoute) {
                    // 18 plays the same role for withdrawal.
                    startRouteActivity(this, WithdrawActivity.class, (BalanceRoute) result, 18);
                    return;
                }
                return;
            case 16:
                // Content is shown and progress hidden before the type check, so a reply that is
                // not a BalancePage still reveals the page with its layout defaults.
                this.networkNormalPage.setVisibility(0);
                hideProgress();
                if (result instanceof BalancePage) {
                    this.balancePage = (BalancePage) result;
                    if (!PatchProxy.isSupport(new Object[]{this.balancePage}, this, patchRedirect, false, "20607f9969ea2e3b449f7cfc55f2921d", 4611686018427387904L, new Class[]{BalancePage.class}, Void.TYPE)) {
                        if (this.balancePage != null) {
                            this.balanceView.setText(this.balancePage.getAmount());
                            this.faqView.setText(this.balancePage.getBottomText());
                            // A flag of 1 gives VISIBLE (0); any other value, such as 0 or 2,
                            // gives GONE (8). The withdraw button follows the same rule.
                            this.depositButton.setVisibility(this.balancePage.getDepositButtonFlag() == 1 ? 0 : 8);
                            this.withdrawButton.setVisibility(this.balancePage.getWithdrawButtonFlag() == 1 ? 0 : 8);
                            return;
                        }
                        return;
                    }
                    PatchProxy.accessDispatch(new Object[]{this.balancePage}, this, patchRedirect, false, "20607f9969ea2e3b449f7cfc55f2921d", new Class[]{BalancePage.class}, Void.TYPE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onError(int requestCode, Exception exception) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), exception}, this, patchRedirect, false, "97fcaa24daf4e47880d04ebc132c096c", 4611686018427387904L, new Class[]{Integer.TYPE, Exception.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), exception}, this, patchRedirect, false, "97fcaa24daf4e47880d04ebc132c096c", new Class[]{Integer.TYPE, Exception.class}, Void.TYPE);
            return;
        }
        switch (requestCode) {
            case 14:
            case 15:
                // Route failures are handed to ErrorHandler together with this class; the page
                // itself stays as it is.
                ErrorHandler.handleException(this, exception, BalanceActivity.class);
                return;
            case 16:
                // A page failure hides the content and shows the error view. Its retry action
                // calls onRetry, which sends the page request again.
                this.networkNormalPage.setVisibility(8);
                showErrorView((ErrorView.OnRetryListener) this);
                return;
            default:
                return;
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onStartLoading(int requestCode) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "367933c5d7ce63666d1f1883348b8d0c", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Progress is shown for every request code, including the route fetches started by the
            // buttons.
            showProgress();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "367933c5d7ce63666d1f1883348b8d0c", new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override // com.meituan.android.paybase.net.PayRequestCallback
    public final void onStopLoading(int requestCode) {
        if (!PatchProxy.isSupport(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "134818d22011e27733405e197536c234", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            // Progress is hidden for every code; onSuccess for code 16 also hides it on its own.
            hideProgress();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode)}, this, patchRedirect, false, "134818d22011e27733405e197536c234", new Class[]{Integer.TYPE}, Void.TYPE);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, patchRedirect, false, "c4055c06dae064b7d6d646436892dfd9", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, patchRedirect, false, "c4055c06dae064b7d6d646436892dfd9", new Class[]{View.class}, Void.TYPE);
        } else if (view.getId() == PayAccountResources.IdRes.deposit) {
            // A deposit click logs two analytics events before the route is requested.
            Analytics.logEvent("b_24q19ccm", getString(PayAccountResources.StringRes.payaccount_balance_click_deposit), null, Analytics.EventType.CLICK, -1);
            Analytics.logCustomEvent(new Analytics.EventBuilder().put("click_deposit", getString(PayAccountResources.StringRes.payaccount_balance_click_deposit)).build());
            // Only the route is fetched here. Navigation happens in onSuccess once the
            // route arrives.
            loadDepositRoute();
        } else if (view.getId() == PayAccountResources.IdRes.withdraw) {
            Analytics.logEvent("b_x2hi01f2", getString(PayAccountResources.StringRes.payaccount_balance_click_withdraw), null, Analytics.EventType.CLICK, -1);
            Analytics.logCustomEvent(new Analytics.EventBuilder().put("click_withdraw", getString(PayAccountResources.StringRes.payaccount_balance_click_withdraw)).build());
            loadWithdrawRoute();
        } else if (view.getId() == PayAccountResources.IdRes.balance_faq && this.balancePage != null) {
            // An empty link opens nothing and only logs an error.
            if (!TextUtils.isEmpty(this.balancePage.getBottomLink())) {
                WebNavigator.openUrl(this, this.balancePage.getBottomLink());
                Analytics.logCustomEvent(new Analytics.EventBuilder().put("click_balance_faq", getString(PayAccountResources.StringRes.payaccount_balance_click_balance_faq)).build());
                trackItemClick("点击常见问题");
                return;
            }
            ErrorLogger.logError("urlIsNull", "余额页面常见问题链接为空");
        }
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, patchRedirect, false, "fa504e1828d938ffe67396bd841f5691", 4611686018427387904L, new Class[]{Menu.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menu}, this, patchRedirect, false, "fa504e1828d938ffe67396bd841f5691", new Class[]{Menu.class}, Boolean.TYPE)).booleanValue();
        }
        // Adds the balance-detail menu item that onOptionsItemSelected handles.
        getMenuInflater().inflate(PayAccountResources.MenuRes.payaccount_menu_balance_detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (PatchProxy.isSupport(new Object[]{menuItem}, this, patchRedirect, false, "3526d6e90c5dda2ad9cf3d35293d070c", 4611686018427387904L, new Class[]{MenuItem.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{menuItem}, this, patchRedirect, false, "3526d6e90c5dda2ad9cf3d35293d070c", new Class[]{MenuItem.class}, Boolean.TYPE)).booleanValue();
        }
        if (menuItem.getItemId() == PayAccountResources.IdRes.balance_detail) {
            // The detail link needs both a loaded page and a non-empty link. Otherwise a
            // network-error toast is shown and an error is logged.
            if (this.balancePage != null && !TextUtils.isEmpty(this.balancePage.getBalanceDetailLink())) {
                WebNavigator.openUrl(this, this.balancePage.getBalanceDetailLink());
                Analytics.logCustomEvent(new Analytics.EventBuilder().put("click_balance_detail", getString(PayAccountResources.StringRes.payaccount_balance_click_balance_detail)).build());
                trackItemClick("点击余额明细");
                return true;
            }
            PayToast.show(this, getString(PayAccountResources.StringRes.payaccount_network_error_toast), PayToast.ToastType.TOAST_TYPE_EXCEPTION);
            ErrorLogger.logError("urlIsNull", "余额页面余额明细链接为空");
            // The item counts as handled in both cases, so the superclass never receives it.
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Opens the next step for a route reply. The context parameter only builds the Intent; the web
     * page and startActivity calls run on this activity.
     */
    private void startRouteActivity(Context context, Class<?> activityClass, BalanceRoute balanceRoute, int requestCode) {
        if (!PatchProxy.isSupport(new Object[]{context, activityClass, balanceRoute, new Integer(requestCode)}, this, patchRedirect, false, "e81db574696acf54055e05deff050735", 4611686018427387904L, new Class[]{Context.class, Class.class, BalanceRoute.class, Integer.TYPE}, Void.TYPE)) {
            String realNameAuthenticationUrl = balanceRoute.getRealNameAuthenticationUrl();
            // real-name authentication comes first when the server asks for it
            if (!TextUtils.isEmpty(realNameAuthenticationUrl)) {
                // The result returns to onActivityResult under requestCode (17 or 18), which
                // fetches the route again on success.
                WebNavigator.openUrlForResult(this, realNameAuthenticationUrl, requestCode);
                Analytics.logCustomEvent(new Analytics.EventBuilder().put("real_name_auth", getString(PayAccountResources.StringRes.payaccount_balance_real_name_authentication)).build());
                return;
            }
            Intent intent = new Intent(context, activityClass);
            // The whole route object travels to the target activity under the key
            // extra_balance_route.
            intent.putExtra("extra_balance_route", balanceRoute);
            startActivity(intent);
            return;
        }
        PatchProxy.accessDispatch(new Object[]{context, activityClass, balanceRoute, new Integer(requestCode)}, this, patchRedirect, false, "e81db574696acf54055e05deff050735", new Class[]{Context.class, Class.class, BalanceRoute.class, Integer.TYPE}, Void.TYPE);
    }

    @Override // android.app.Activity
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "767bc137a54c16ba2eabbeb7c61fa079", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "767bc137a54c16ba2eabbeb7c61fa079", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 10 counts as a successful authentication: the route is fetched again, and
        // the new reply goes back through startRouteActivity. Any other result, including
        // cancellation, only logs a failure.
        switch (requestCode) {
            case 17:
                if (resultCode == 10) {
                    Analytics.logEvent("b_5gkiqo59", getString(PayAccountResources.StringRes.payaccount_balance_click_deposit_confirm), null, Analytics.EventType.CLICK, -1);
                    loadDepositRoute();
                    Analytics.logCustomEvent(new Analytics.EventBuilder().put("real_name_auth_result", "success").build());
                    return;
                }
                Analytics.logCustomEvent(new Analytics.EventBuilder().put("real_name_auth_result", "fail").build());
                return;
            case 18:
                if (resultCode == 10) {
                    Analytics.logEvent("b_5gkiqo59", getString(PayAccountResources.StringRes.payaccount_balance_click_deposit_confirm), null, Analytics.EventType.CLICK, -1);
                    loadWithdrawRoute();
                    Analytics.logCustomEvent(new Analytics.EventBuilder().put("real_name_auth_result", "success").build());
                    return;
                }
                Analytics.logCustomEvent(new Analytics.EventBuilder().put("real_name_auth_result", "fail").build());
                return;
            default:
                return;
        }
    }

    @Override // com.meituan.android.paybase.widgets.error.ErrorView.OnRetryListener
    public final void onRetry() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63c4019710c280f2354e83dc306f941f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // Retrying from the error view reloads the page through the same code-16 path.
            loadBalancePage();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "63c4019710c280f2354e83dc306f941f", new Class[0], Void.TYPE);
        }
    }

    @Override // android.app.Activity, com.meituan.android.paybase.common.activity.PayBaseActivity
    public void onDestroy() {
        if (!PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7e120b69451cc3db0207169b7ac8d668", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // The cached page is dropped after the superclass teardown.
            super.onDestroy();
            this.balancePage = null;
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7e120b69451cc3db0207169b7ac8d668", new Class[0], Void.TYPE);
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, patchRedirect, false, "65dd887a43d1069df995c0e1ffd4c589", 4611686018427387904L, new Class[]{DialogInterface.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, patchRedirect, false, "65dd887a43d1069df995c0e1ffd4c589", new Class[]{DialogInterface.class}, Void.TYPE);
        } else {
            // Canceling the progress dialog is treated as a back press, which leaves the page.
            onBackPressed();
        }
    }

    private void trackItemClick(String item) {
        if (!PatchProxy.isSupport(new Object[]{item}, this, patchRedirect, false, "f34c6974441242e8646c8e5037192b01", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            // Sends one click event that carries scene, the clicked item's text and a fixed wallet
            // SDK version string.
            Analytics.logEvent("b_b80wwu7r", "余额页面点击", new Analytics.EventBuilder().put("scene", this.scene).put("item", item).put("wallet_sdk_version", "5.1.0").build(), Analytics.EventType.CLICK, -1);
        } else {
            PatchProxy.accessDispatch(new Object[]{item}, this, patchRedirect, false, "f34c6974441242e8646c8e5037192b01", new Class[]{String.class}, Void.TYPE);
        }
    }
}
