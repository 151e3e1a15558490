/*
 * Collects payment option views from a view tree and records a status for each, including whether
 * it is seen on the first screen. findPaymentViews walks a container to gather the views, and
 * findCheckedView picks the checked one. buildStatusList turns the views into PaymentViewStatus
 * entries through createStatus, which asks isFirstScreenExposed for each one. The scroll and
 * target views are located on screen once per list build, and those same locations are reused for
 * every item.
 */
package com.meituan.android.cashier.widget;

import android.view.View;
import android.view.ViewGroup;

import com.meituan.android.cashier.utils.ViewLocation;
import com.meituan.android.pay.base.utils.compute.FloatUtils;
import com.meituan.android.pay.desk.payment.view.BasePaymentView;
import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.paycommon.lib.widgets.ExtendedViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PaymentStatusUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Thresholds for isFirstScreenExposed: the distance to the scroll view must exceed
     * horizontalRatio, and the distance to the target view must stay below verticalRatio.
     */
    public static final float horizontalRatio = 0.5f;
    public static final float verticalRatio = 0.5f;

    /**
     * 创建支付方式状态记录
     *
     * @return PaymentViewStatus or NULL
     */
    public static PaymentViewStatus createStatus(final BasePaymentView paymentView, ViewLocation scrollView, ViewLocation targetView) {
        if (PatchProxy.isSupport(new Object[]{paymentView, scrollView, targetView}, null, changeQuickRedirect, 11800878)) {
            return (PaymentViewStatus) PatchProxy.accessDispatch(new Object[]{paymentView, scrollView, targetView}, null, changeQuickRedirect, 11800878);
        }
        // A null view still gets an empty status object rather than null, so buildStatusList keeps
        // an entry and an index for that position.
        if (paymentView == null) {
            return new PaymentViewStatus();
        }
        PaymentViewStatus status = PaymentViewStatus.initFromPayment(paymentView);
        // initFromPayment may return null; that null is passed back, and buildStatusList then
        // skips the view.
        if (status != null) {
            status.setIsFirstScreenExposed(isFirstScreenExposed(paymentView, scrollView, targetView));
        }
        return status;
    }

    /**
     * 构建支付方式状态列表
     */
    public static List<PaymentViewStatus> buildStatusList(List<BasePaymentView> paymentViews, View scrollView, View targetView) {
        if (PatchProxy.isSupport(new Object[]{paymentViews, scrollView, targetView}, null, changeQuickRedirect, 1488138)) {
            return (List<PaymentViewStatus>) PatchProxy.accessDispatch(new Object[]{paymentViews, scrollView, targetView}, null, changeQuickRedirect, 1488138);
        }
        List<PaymentViewStatus> statusList = new ArrayList<>();
        if (CollectionUtils.isEmpty(paymentViews)) {
            return statusList;
        }

        // Locating both views once before the loop means every payment view is measured against
        // the same screen positions.
        ViewLocation scrollViewLocation = ViewLocation.locateOnScreen(scrollView);
        ViewLocation targetViewLocation = ViewLocation.locateOnScreen(targetView);

        for (int i = 0; i < paymentViews.size(); i++) {
            final BasePaymentView paymentView = paymentViews.get(i);
            PaymentViewStatus status = createStatus(paymentView, scrollViewLocation, targetViewLocation);
            if (status != null) {
                // The index is the position in the input list, not in the output, so a skipped
                // view leaves a gap: if view 1 yields null, the list holds indexes 0 and 2.
                status.setItemIndex(i);
                statusList.add(status);
            }
        }
        return statusList;
    }

    /**
     * 查找所有 PaymentView
     */
    public static List<BasePaymentView> findPaymentViews(ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{viewGroup}, null, changeQuickRedirect, 4886262)) {
            return (List<BasePaymentView>) PatchProxy.accessDispatch(new Object[]{viewGroup}, null, changeQuickRedirect, 4886262);
        }
        List<BasePaymentView> paymentViews = new LinkedList<>();
        // Depth-first walk with an explicit stack. A null root is popped, matches no type check,
        // and gives an empty list.
        LinkedList<View> stack = new LinkedList<>();
        stack.push(viewGroup);
        while (!stack.isEmpty()) {
            View child = stack.pop();
            if (child instanceof ExtendedViewHolder) {
                // Wrapper views are swapped for the view they hold before the type checks, so a
                // payment view inside a holder is still found.
                child = ((ExtendedViewHolder) child).getExtendedView();
            }
            if (child instanceof BasePaymentView) {
                paymentViews.add((BasePaymentView) child);
                // Children of a payment view are not searched.
                continue;
            }
            if (child instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) child;
                // Pushing children last to first makes them pop first to last, so results come out
                // in layout order.
                for (int i = group.getChildCount() - 1; i >= 0; --i) {
                    stack.push(group.getChildAt(i));
                }
            }
        }
        return paymentViews;
    }

    /**
     * 查找选中的 PaymentView
     */
    public static BasePaymentView findCheckedView(List<BasePaymentView> paymentViews) {
        if (PatchProxy.isSupport(new Object[]{paymentViews}, null, changeQuickRedirect, 3478651)) {
            return (BasePaymentView) PatchProxy.accessDispatch(new Object[]{paymentViews}, null, changeQuickRedirect, 3478651);
        }
        if (CollectionUtils.isEmpty(paymentViews)) {
            return null;
        }
        // Returns the first checked view in list order, skipping null entries, or null when none
        // is checked.
        for (BasePaymentView paymentView : paymentViews) {
            if (paymentView != null && paymentView.isChecked()) {
                return paymentView;
            }
        }
        return null;
    }

    /**
     * 判断第一屏是否能看到
     */
    public static boolean isFirstScreenExposed(final BasePaymentView paymentView, ViewLocation scrollView, ViewLocation target) {
        if (PatchProxy.isSupport(new Object[]{paymentView, scrollView, target}, null, changeQuickRedirect, 9788414)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{paymentView, scrollView, target}, null, changeQuickRedirect, 9788414);
        }
        // Hidden views, detached views and a missing scroll view location count as not exposed
        // without measuring anything.
        if (paymentView == null || paymentView.getVisibility() != View.VISIBLE
                || !paymentView.isAttachedToWindow() || scrollView == null) {
            return false;
        }
        ViewLocation paymentLocation = ViewLocation.locateOnScreen(paymentView);
        final float scrollViewDistance = ViewLocation.distance(paymentLocation, scrollView);
        final float targetViewDistance = ViewLocation.distance(paymentLocation, target);
        // Both thresholds are 0.5 and are compared through FloatUtils rather than plain operators.
        return FloatUtils.isGreater(scrollViewDistance, horizontalRatio)
                && FloatUtils.isLess(targetViewDistance, verticalRatio);
    }
}
