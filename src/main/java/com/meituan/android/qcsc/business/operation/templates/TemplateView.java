/*
 * The contract for the view side of a template, which is the type TemplateFactory returns. show
 * renders place data for a page and position, and hide and getView manage how it is displayed.
 * Implementers must supply onStop and onDestroy, while onResume can stay a no-op.
 */
package com.meituan.android.qcsc.business.operation.templates;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.ClickPresenterImpl.Callback2;

public interface TemplateView<T extends TemplatePresenter> {
    //View是否可用
    boolean isAvailable();

    //显示模板
    void show(int viewType, String pageId, String posId, OperationPlaceData data, DialogFragment fragment,
            final Callback2 callback);

    //隐藏模板
    void hide();

    //获取模板关联的View
    View getView();

    void onDestroy();

    void onStop();

    //页面回到前台; a template with nothing to resume keeps this default
    default void onResume() {
    }
}
