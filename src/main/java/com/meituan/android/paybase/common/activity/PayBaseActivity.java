package com.meituan.android.paybase.common.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.meituan.android.paybase.payrouter.RouterActivityProxy;
import com.meituan.android.paybase.payrouter.callback.RouterCallback;
import com.meituan.android.paybase.widgets.error.ErrorView;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;

import java.util.HashMap;

/**
 * Base of the payment screens: an AppCompatActivity with a modal progress indicator. It hosts the
 * routes it opens: their results and saved state go through its RouterActivityProxy, and it is the
 * RouterCallback of a route opened without one.
 */
public class PayBaseActivity extends AppCompatActivity implements RouterCallback {

    public ProgressDialog progressDialog;
    public ErrorView errorView;
    /** Set once onDestroy has run. */
    public boolean activityDestroyed;
    private boolean stopped;
    /** The pay token of the payment under way, handed by the cashier's ActivityCallbackRegistrar. */
    public String payToken;

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }

    /** Whether the screen is stopped (not visible) now. */
    public boolean isStopped() {
        return stopped;
    }

    /** Shows the progress indicator, which blocks the screen until hideProgress. */
    public void showProgress() {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setCancelable(false);
        progressDialog.setMessage(null);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * The progress styles of the pay flows.
     */
    public enum PayMode {
        HELLO_PAY, CASHIER, COMMON_PAY
    }

    /**
     * Shows the progress indicator of a pay flow; a cancelable one closes on back, a text (when
     * given) shows beside it.
     */
    public void showProgress(boolean cancelable, PayMode mode, String text) {
        showProgress();
        if (progressDialog != null) {
            progressDialog.setCancelable(cancelable);
            progressDialog.setMessage(text);
        }
    }

    /**
     * The loading dialog; null until it was first shown.
     */
    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Covers the page's content with the error view, whose tap goes to the listener.
     */
    public void showErrorView(ErrorView.OnRetryListener listener) {
        if (isFinishing()) {
            return;
        }
        if (errorView == null) {
            errorView = new ErrorView(this);
        }
        errorView.setOnRetryListener(listener);
        if (errorView.getParent() == null) {
            ViewGroup content = findViewById(android.R.id.content);
            content.addView(errorView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void hideErrorView() {
        if (errorView != null && errorView.getParent() instanceof ViewGroup) {
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            RouterActivityProxy.forActivity(this).onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!RouterActivityProxy.forActivity(this).onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        RouterActivityProxy.forActivity(this).onSaveInstanceState(outState);
    }

    /** The name the screen's events are logged under: its class name. */
    public String getPageTag() {
        return getClass().getSimpleName();
    }

    /** The page name the screen's traces are logged under: its page tag unless it names one. */
    public String getPageName() {
        return getPageTag();
    }

    /** The id of the page in the statistics; null for a screen that has none. */
    public String getPageCid() {
        return null;
    }

    /** The analytics properties of the page; a screen adds its own to this empty map. */
    public HashMap<String, Object> getPageProperties() {
        return new HashMap<>();
    }

    /** A screen that opens routes overrides the three route callbacks; by default they are ignored. */
    @Override
    public void onRouterCashierReady(String routerType, Object params) {
    }

    @Override
    public void onRouterComplete(CompletionResult result) {
    }

    @Override
    public void onRouterError(String routerType, int errorCode, String errorMsg) {
    }

    @Override
    protected void onDestroy() {
        activityDestroyed = true;
        hideProgress();
        super.onDestroy();
    }

    private Promotion promotion;
    private boolean promotionTimeout;

    /** The promotion of the last pay answer; nothing in the build reads it yet. */
    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    /** The promotion's window ran out; nothing in the build reads it yet. */
    public void setPromotionTimeout(boolean promotionTimeout) {
        this.promotionTimeout = promotionTimeout;
    }
}
