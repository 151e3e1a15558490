package com.meituan.android.qcsc.business.order.evaluate;

import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;

/**
 * The contact-driver screen and the presenter that loads the order and closes the contact.
 */
public interface ContactContract {

    interface View {
        void bindOrder(OrderSnapshot order);

        void showLoading(boolean loading);

        void showLoadError();

        void onUnbindResult(boolean success);
    }

    interface Presenter {
        void attachView(View view);

        void detachView();

        void loadOrder(String orderId);

        void unbind(String orderId);
    }
}
