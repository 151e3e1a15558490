package com.meituan.android.barcodecashier.barcode;

import android.os.Bundle;

import com.meituan.android.barcodecashier.barcode.entity.BarcodePageInfo;
import com.meituan.android.paybase.common.activity.PayBaseActivity;
import com.meituan.android.paybase.net.PayRequestCallback;
import com.meituan.android.paycommon.lib.utils.ErrorHandler;

/**
 * The bar-code screen before a card is bound: it shows the bind-card guide
 * ({@link BarCodeBindCardFragment}) for the bar-code page it is opened with (extra "barcodeInfo"),
 * under its action bar; the guide's failed requests come here and are told to the user.
 */
public class BarCodePreActivity extends PayBaseActivity implements PayRequestCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BarcodePageInfo pageInfo = (BarcodePageInfo) getIntent().getSerializableExtra("barcodeInfo");
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, BarCodeBindCardFragment.newInstance(pageInfo)).commit();
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
    }

    @Override
    public void onError(int requestCode, Exception error) {
        ErrorHandler.handleException(this, error, BarCodePreActivity.class);
    }

    @Override
    public void onStartLoading(int requestCode) {
    }

    @Override
    public void onStopLoading(int requestCode) {
    }
}
