package com.meituan.android.cashier.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.cashier.bean.CashierParams;
import com.meituan.android.paybase.retrofit.RequestCallback;

import java.util.Map;

/**
 * One kind of cashier that the cashier screen can hand an order to. The implementations are
 * registered in ServiceRegistry under their cashier type: the screen loads the one of the order's
 * product type, asks it to consume the parameters and, when it does, invokes it.
 */
public interface ICashier {

    String getCashierType();

    <T extends FragmentActivity & PromotionCallback & RequestCallback> ConsumeResult consume(T activity, CashierParams params);

    void invoke(String cashierFrom, Map<String, Object> extra);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean onBackPressed();

    void onDestroy(boolean activityShouldFinish);

    /**
     * Whether a cashier takes an order, and why not when it doesn't.
     */
    class ConsumeResult {
        private final boolean consumed;
        private final String errorCode;
        private final String errorMessage;

        public ConsumeResult(boolean consumed) {
            this(consumed, null, null);
        }

        public ConsumeResult(boolean consumed, String errorCode, String errorMessage) {
            this.consumed = consumed;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public boolean isConsumed() {
            return consumed;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * Whether a cashier can show an order at all.
     */
    class CheckResult {
        private final boolean canConsume;

        public CheckResult(boolean canConsume) {
            this.canConsume = canConsume;
        }

        public boolean isCanConsume() {
            return canConsume;
        }
    }
}
