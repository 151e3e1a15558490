package com.meituan.android.qcsc.business.transaction.driverinfo.operate;

/**
 * Contract between the driver card's operate buttons and the presenter that acts on them.
 */
public interface OperateContract {

    interface OperateCallback {
        /**
         * Called with the action code of the button the rider pressed.
         */
        void onOperateAction(int actionCode);
    }
}
