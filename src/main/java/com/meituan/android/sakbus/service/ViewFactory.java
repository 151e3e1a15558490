/*
 * Contract for creating, updating and releasing views of type T: createView and updateProps take a
 * props map and a ResultReporter, releaseView hands a view back, prepare takes a Context and
 * target, and two getters return ErrorInfo.
 */
package com.meituan.android.sakbus.service;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface ViewFactory<T extends View> {
    /**
     * 创建View
     *
     * @param resultReporter 回调
     * @param props          属性
     * @return View
     */
    T createView(ResultReporter resultReporter, Map<String, Object> props);

    void prepare(Context context, String target);

    void updateProps(T view, ResultReporter resultReporter, Map<String, Object> props);

    void releaseView(T view, ResultReporter resultReporter);

    ErrorInfo getErrorInfo();

    ErrorInfo getFallbackErrorInfo();
}
