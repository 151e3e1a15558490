/*
 * Pairs a view that can show or hide an entrance with a presenter typed to that view.
 */
package com.meituan.qcs.c.android.ui.msg.entrance;

import com.meituan.android.qcsc.business.base.PresenterView;

public interface EntranceContract {

    interface View2 extends PresenterView<Presenter> {

        void setEntranceVisible(boolean visible);
    }

    interface Presenter extends com.meituan.android.qcsc.business.base.Presenter<View2> {
    }


}
