/*
 * When JavaScript calls pay.hybridRenderSuccess, exec looks up the ReadyListener observers already
 * registered with ObservableRegistry for the host activity. It fires onReady on each one through
 * the shared ContainerObservableConsumer and then answers the call with success. Listeners must be
 * registered for that activity before the page makes this call.
 */
package com.meituan.android.pay.common.bridge;

import android.app.Activity;

import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.common.component.container.observable.ReadyListener;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.webview.jshandler.PayBaseJSHandler;

/**
 * 混合渲染成功时由js调用，通知页面上注册的就绪监听者。
 */

public class HybridRenderSuccessJSHandler extends PayBaseJSHandler implements FinanceJsHandler {

    @Override
    public Class<?> getHandlerClass() {
        return getClass();
    }

    @Override
    public String getMethodName() {
        return "pay.hybridRenderSuccess";
    }

    @Override
    public String getSignature() {
        return "CoIi4QkLBg3WnwDGLIwuMt+d3hkEMl4VOoNHaokyeOt33us1cu6fbvMen87rJVe4+niiSmY00MRhQH2ZZcgKXQ==";
    }

    @Override
    public void exec() {
        super.exec();
        final Activity activity = jsHost().getActivity();
        // Without a host activity there is no registry to look up, so the call is answered with
        // error 20100 and no listener is notified.
        if (activity != null) {
            ObservableRegistry.ofExisting(activity).observersOf(ReadyListener.class).forEach(ContainerObservableConsumer.INSTANCE);
            jsCallback();
        } else {
            jsCallbackError(20100, "流程异常");
        }
    }


}
