package com.meituan.android.qcsc.business.operation.templates.dlnativeview;

import android.content.Context;
import android.view.View;

import com.meituan.android.qcsc.business.operation.model.OperationPlaceData;

/**
 * Contract for native templates rendered from dynamic layout data, with lifecycle hooks and
 * JSON-driven click handling.
 */
public interface DlNativeView {
    /**
     * 传递将要渲染的数据
     *
     * @param context   Activity
     * @param viewType  viewType
     * @param pageId    pageId
     * @param placeData 模板数据
     */
    void init(Context context, int viewType, String pageId, OperationPlaceData placeData);

    /**
     * 处理模板view的点击事件
     *
     * @param view 被点击的view
     * @param json 具体点击的事件的json数据
     * @return 返回是否处理成功
     */
    boolean handleClick(View view, String json);

    /**
     * 模板内部需要在启动时处理的代码在start中
     */
    void start();

    /**
     * 模板内部需要处理时关联时机的代码在stop中
     */
    void onStop();

    /**
     * 模板内部需要处理时关联时机的代码在Destroy中
     */
    void onDestroy();
}
