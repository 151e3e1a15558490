package com.meituan.android.cashier.common;

import android.content.Intent;
import android.os.Bundle;

/**
 * Base of the cashier adapters: they keep no state of their own across the screen's life unless
 * they override these steps.
 */
public abstract class BaseCashierAdapter implements ICashier {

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
}
