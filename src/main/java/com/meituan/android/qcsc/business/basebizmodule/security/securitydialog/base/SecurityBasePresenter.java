/*
 * Holds the state a concrete security-dialog presenter shares: the attached view, the scene guide
 * and the order id. SecurityBaseView supplies them through attachView and setOrderParams before it
 * first calls loadData.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.securitydialog.base;

import com.meituan.android.qcsc.business.basebizmodule.security.icon.sceneguide.SceneGuide;

public abstract class SecurityBasePresenter<T extends SecurityDialogContract.SecurityView> implements SecurityDialogContract.SecurityPresenter<T> {

    public T view;
    public SceneGuide sceneGuide;
    public String orderId;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    @Override
    public void setOrderParams(SceneGuide sceneGuide, String orderId) {
        this.sceneGuide = sceneGuide;
        this.orderId = orderId;
    }

}
