package com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter;

import android.content.Context;
import android.view.View;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.model.ClickModel;

/**
 * dlNativeView点击事件处理接口
 * 1.完成点击事件的处理
 */
public interface ClickPresenter {

    /**
     * 初始化
     *
     * @param context
     * @param type
     * @param pageId
     * @param data    运营位信息
     */
    void init(Context context, int type, String pageId, OperationPlaceData data);

    /**
     * 点击事件的处理
     *
     * @param view
     * @param data 点击配置信息
     * @return 是否已处理
     */
    boolean handleClick(final View view, ClickModel data);

    /**
     * Called when the host stops; the base implementation does nothing here.
     */
    void onStop();

    /**
     * Implementations release what they hold here; no further clicks should be handled afterwards.
     */
    void onDestroy();

    void start();
}
