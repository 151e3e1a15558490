/*
 * Declares the paired view and presenter roles for a bottom content strip: the view renders
 * OperationData and reports how much of its height is exposed, while the presenter is set up with
 * a business type and page id and follows the view's start, stop and destroy lifecycle.
 */
package com.meituan.android.qcsc.business.operation.bottomswipe;

import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.operation.model.OperationData;

public interface BottomOperationContract {

    interface BottomView extends PresenterView<BottomPresenter> {
        void refreshUI(OperationData opData);
        void setup(int businessType, String pageId);
        void clearContent();
        int getOperationExposeHeight();
        /**
         * In BottomOperationView this simply delegates to the presenter's hasValidData.
         */
        boolean getValidOpData();
        void onDestroy();
        void onStart();
        void onStop();
    }

    interface BottomPresenter extends Presenter<BottomView> {
        void init(int businessType);
        void setPageId(String pageId);
        void onDestroy();
        void onStart();
        void onStop();
        boolean hasValidData();
    }
}
