/*
 * The contract for the presenter side of a template, typed by the TemplateView it drives. show
 * receives that view plus the page and position IDs, the place data, the host DialogFragment and a
 * click callback.
 */
package com.meituan.android.qcsc.business.operation.templates;

import android.support.v4.app.DialogFragment;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.ClickPresenterImpl.Callback2;

public interface TemplatePresenter<T extends TemplateView> {
    //模板显示方法
    void show(T view, int viewType, String pageId, String posId, OperationPlaceData data, DialogFragment fragment, final Callback2 callback);

    //View是否可用
    boolean isAvailable();

    void onDestroy();

    void onStop();
}
