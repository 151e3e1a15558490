/*
 * Handles a parsed click configuration for a native operation view: when it carries a taxi-call
 * section, its car type list goes to the Callback2 given at construction and the click counts as
 * handled. Any other configuration, and the page-name variant, report unhandled. The callback is
 * held until onDestroy, and onStop and start do nothing.
 */
package com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter;

import android.view.View;

import com.meituan.android.qcsc.business.operation.templates.dlnativeview.BaseDlNativeView;
import com.meituan.android.qcsc.business.operation.templates.dlnativeview.clickpresenter.model.ClickModel;
import com.meituan.android.qcsc.network.error.CarType;

import java.util.List;

/**
 * 点击事件处理基础类
 * 1.点击事件的基础处理
 */
public class ClickPresenterImpl extends BaseDlNativeView implements ClickPresenter {

    public Callback2 callback;

    public interface Callback2 {
        //唤起用车
        void onCarTypes(List<CarType> list);
    }

    public ClickPresenterImpl(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public boolean handleClick(View view, String pageName) {
        return false;
    }

    @Override
    public boolean handleClick(View item, ClickModel clickModel) {
        if (clickModel != null) {
            // The callback must still be set here, so this branch is only reachable before
            // onDestroy.
            if (clickModel.onlyCallTaxi != null) {
                callback.onCarTypes(clickModel.onlyCallTaxi.carTypes);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void start() {
    }

    @Override
    public void onDestroy() {
        callback = null;
    }
}
