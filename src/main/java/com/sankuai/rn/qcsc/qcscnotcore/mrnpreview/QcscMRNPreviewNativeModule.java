/*
 * Exposes to React Native a method that shows a dialog through whatever TemContractDialogHandler
 * PreviewHandlerProvider holds when the call runs. The work is posted through getMainHandler, so
 * the handler lookup and the dialog happen later on that handler's thread, after the bridge call
 * has returned. The script's promise is passed to the handler to settle.
 */
package com.sankuai.rn.qcsc.qcscnotcore.mrnpreview;

import android.support.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.PreviewHandlerProvider;
import com.meituan.android.qcsc.business.bizmodule.home.preview.car.mrnpreview.TemContractDialogHandler;
import com.sankuai.rn.qcsc.QcscReactContextBaseJavaModule;
import com.sankuai.rn.qcsc.QcscTracer;

public class QcscMRNPreviewNativeModule extends QcscReactContextBaseJavaModule {

    public QcscMRNPreviewNativeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "QcscMRNPreviewModule";
    }

    @ReactMethod
    public void showTemContractDialog(
            final int type, final double price, final String title, final String content, final Promise promise) {
        QcscTracer.trace(getName() + ".showTemContractDialog");
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TemContractDialogHandler handler = PreviewHandlerProvider.getInstance().getHandler();
                // With no handler registered the promise is rejected, so the script side
                // does not wait indefinitely.
                if (handler != null) {
                    // The price arrives from the script as a double and is truncated toward zero
                    // before the handler sees it, so 12.9 becomes 12.
                    handler.showDialog(type, (long) price, title, content, promise);
                } else {
                    promise.reject("E_NO_HANDLER", "No dialog handler is registered");
                }
            }
        });
    }

}
