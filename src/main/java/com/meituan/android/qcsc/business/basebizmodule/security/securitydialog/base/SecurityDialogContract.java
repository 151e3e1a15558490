/*
 * Declares the view and presenter operations that SecurityBaseView and SecurityBasePresenter
 * implement. The view supplies the layout ids, share URL, page name and close-icon color and
 * exposes loading, error and hide states. The presenter loads data for the scene guide and order
 * id it is given.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base;

import android.view.View;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;

/**
 * 安心中心弹窗的View层和Presenter层的Contract
 */
public interface SecurityDialogContract {

    interface SecurityView<T extends SecurityPresenter> extends PresenterView<T> {
        void dismiss();

        View getView();

        int getLoadingLayoutId();

        void showError();

        void showLoading();

        void reload();

        String getPageName();

        int getLayoutId();

        void bindViews(View rootView);

        void hideAll();

        String getShareUrl();

        void onWindowFocusChanged(boolean hasFocus);

        int getCloseIconColor();

    }

    interface SecurityPresenter<T extends SecurityView> extends Presenter<T> {
        void loadData();

        void setOrderParams(SceneGuide sceneGuide, String orderId);
    }

}
