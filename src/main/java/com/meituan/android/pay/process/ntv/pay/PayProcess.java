package com.meituan.android.pay.process.ntv.pay;

import com.meituan.android.pay.model.bean.BankInfo;

import java.util.HashMap;

/**
 * One native pay under way: the card it goes with (its submit url takes the verified pay), the
 * pay's params and the listener that hears how it ends.
 */
public class PayProcess {

    /**
     * The screen that runs a pay process; its pages reach the process through it.
     */
    public interface ProcessHost {
        PayProcess getPayProcess();
    }

    private final BankInfo bankInfo;
    private final HashMap<String, String> params;
    private final PayProcessListener listener;

    public PayProcess(BankInfo bankInfo, HashMap<String, String> params, PayProcessListener listener) {
        this.bankInfo = bankInfo;
        this.params = params;
        this.listener = listener;
    }

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    /**
     * The pay's params with the given ones put over them (null: a copy of the pay's own).
     */
    public HashMap<String, String> getParams(HashMap<String, String> extra) {
        HashMap<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        if (extra != null) {
            all.putAll(extra);
        }
        return all;
    }

    /**
     * The server took the verify: the pay is done, and its listener hears so.
     */
    public void onVerifySuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
