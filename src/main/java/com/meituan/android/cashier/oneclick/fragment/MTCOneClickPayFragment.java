package com.meituan.android.cashier.oneclick.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.meituan.android.cashier.process.ProcessCallback;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;

/**
 * The one-click pay page that OneClickCashierProcess makes for an order (its arguments: trade
 * number, pay token, callback url, extra data). It answers the process through the ProcessCallback
 * that CashierProcessStarter registered on it. No one-click pay request is in the tree, so the page
 * cannot pay: once started it answers "fail" and leaves its host.
 */
public class MTCOneClickPayFragment extends Fragment {

    private boolean answered;

    @Override
    public void onStart() {
        super.onStart();
        if (answered) {
            return;
        }
        answered = true;
        ProcessCallback callback = ObservableRegistry.ofExisting(this).getValue(ProcessCallback.class);
        if (callback != null) {
            callback.onFail(new Intent("fail"));
        }
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
