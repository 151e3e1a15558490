/*
 * Checks, at priority 5000 on homepage and presubmit pages, whether a logged-in user has an
 * unfinished order, and hands the check to OrderReinstateController with checkType. The task ends
 * here only when the user is not logged in, the check fails, or the order is null. For a non-null
 * order this class does not call finish, so the task keeps its place with the scheduler.
 */
package com.meituan.android.qcsc.business.bizmodule.home.dialogtask;

import android.app.Activity;

import com.meituan.android.qcsc.business.operation.adtouch.AdTouchConfig;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchManager;
import com.meituan.android.qcsc.business.operation.adtouch.AdTouchScheduler;
import com.meituan.android.qcsc.business.operation.adtouch.task.PrioritizedTask;
import com.meituan.android.qcsc.business.order.model.order.UnfinishedOrder;
import com.meituan.android.qcsc.business.order.reinstate.OrderReinstateController;
import com.meituan.passport.UserCenter;

import rx.Subscriber;

public class UnfinishedOrderDialogTask extends PrioritizedTask {
    /**
     * Passed unchanged as the first argument of reinstateOrderWithSubscriber.
     */
    public int checkType;

    public UnfinishedOrderDialogTask(int checkType) {
        super(5000, AdTouchConfig.getHomepageAndPresubmitPages());
        this.checkType = checkType;
    }

    @Override
    public void setController(AdTouchScheduler controller) {
        if (AdTouchManager.getInstance().isShowingIn(getTags())) {
            super.setController(controller);
            checkUnfinishedOrder(AdTouchManager.getInstance().getActivity());
        }
    }

    public final void checkUnfinishedOrder(Activity activity) {
        // A user who is not logged in has no order to restore, so the task ends without sending a
        // request.
        if (!UserCenter.getInstance(activity).isLogin()) {
            finish();
            return;
        }
        OrderReinstateController.getInstance()
                .reinstateOrderWithSubscriber(checkType, "", new Subscriber<UnfinishedOrder>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        finish();
                    }

                    @Override
                    public void onNext(UnfinishedOrder unfinishedOrder) {
                        // Only a null order finishes the task; a non-null one leaves it running.
                        if (unfinishedOrder == null) {
                            finish();
                        }
                    }
                });
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onHide() {
        super.onHide();
    }
}
