/*
 * Declares a template view that can be handed the native-view presenter driving it.
 */
package com.meituan.android.qcsc.business.operation.templates.nativeview;

import com.meituan.android.qcsc.business.operation.templates.TemplateView;

public interface NativeView<T extends NativeViewPresenter> extends TemplateView<T>{
    void attachPresenter(T presenter);
}
