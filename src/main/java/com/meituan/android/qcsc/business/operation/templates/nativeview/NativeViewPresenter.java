/*
 * Marks presenters of native template views, tying each one to its matching view type.
 */
package com.meituan.android.qcsc.business.operation.templates.nativeview;

import com.meituan.android.qcsc.business.operation.templates.TemplatePresenter;

public interface NativeViewPresenter<T extends NativeView> extends TemplatePresenter<T>{
}
