package com.meituan.android.cashier.common;

import android.content.Intent;
import android.os.Bundle;

import com.meituan.android.paybase.utils.PayLogger;

import java.util.HashMap;

/**
 * Base of the cashier adapters: they keep no state of their own across the screen's life unless
 * they override these steps.
 */
public abstract class BaseCashierAdapter implements ICashier {

    /** Whether the half page that this cashier opened has shown, and why not when it failed. */
    public boolean halfPageShown;
    public String halfPageFailReason;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroy(boolean activityShouldFinish) {
    }

    /**
     * Records whether the cashier's half page has shown (its page said so) or failed, with the
     * reason.
     */
    public void updateHalfPageStatus(boolean shown, String failReason) {
        this.halfPageShown = shown;
        this.halfPageFailReason = failReason;
        HashMap<String, Object> info = new HashMap<>();
        info.put("cashier_type", getCashierType());
        info.put("shown", shown);
        info.put("reason", failReason);
        PayLogger.info("half page status", info);
    }
}
