package com.meituan.android.cashier.fragment.revision;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.cashier.R;
import com.meituan.android.cashier.base.view.PaymentView;
import com.meituan.android.cashier.model.bean.CashierPayment;
import com.meituan.android.cashier.model.bean.CashierPopWindowBean;

import java.util.List;

/**
 * The revised standard cashier page, so far only what its handlers call: the "more" entries
 * ($2 in the list, $3 at the bottom) hide themselves and add the folded pay types in a wrapper
 * under the pay button's container, which grows into place while the page's scroll view ($4)
 * stays still. Nothing in the tree opens this page yet.
 */
public class MTCashierRevisionFragment extends Fragment {

    private boolean moreShown = true;
    private boolean bottomMoreShown = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier__revision_fragment, container, false);
    }

    static void setMoreShown(MTCashierRevisionFragment fragment, boolean shown) {
        fragment.moreShown = shown;
    }

    static void setBottomMoreShown(MTCashierRevisionFragment fragment, boolean shown) {
        fragment.bottomMoreShown = shown;
    }

    static LinearLayout createWrapperLayout(MTCashierRevisionFragment fragment, LinearLayout goBtnContainer) {
        LinearLayout wrapper = new LinearLayout(fragment.getActivity());
        wrapper.setOrientation(LinearLayout.VERTICAL);
        goBtnContainer.addView(wrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wrapper;
    }

    static void addPayTypes(MTCashierRevisionFragment fragment, LinearLayout wrapper, List<CashierPayment> payTypes) {
        if (payTypes == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        for (CashierPayment payment : payTypes) {
            PaymentView paymentView = (PaymentView) inflater.inflate(R.layout.cashier__pay_type_common_payment, wrapper, false);
            paymentView.bind(fragment.getActivity(), payment, null);
            wrapper.addView(paymentView);
        }
    }

    /**
     * Grows the wrapper from no height to its measured one; $4 ends it with the real params.
     */
    static void animateLayout(MTCashierRevisionFragment fragment, View wrapper, LinearLayout.LayoutParams realLayoutParams) {
        int width = ((View) wrapper.getParent()).getWidth();
        wrapper.measure(View.MeasureSpec.makeMeasureSpec(width, width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ValueAnimator animator = ValueAnimator.ofInt(0, wrapper.getMeasuredHeight());
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = wrapper.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            wrapper.setLayoutParams(params);
        });
        animator.addListener(new ExpandAnimatorListener(fragment, wrapper, realLayoutParams));
        animator.start();
    }

    /**
     * Whether the page may show the pop window in this scene: the window is the scene's and has
     * something to show (a guess: no file tells the page's rule).
     */
    public static boolean canShowPopWindow(CashierPopWindowBean popWindowBean, String scene) {
        return popWindowBean != null && popWindowBean.getPopDetailInfo() != null
                && TextUtils.equals(scene, popWindowBean.getPopScene());
    }
}
