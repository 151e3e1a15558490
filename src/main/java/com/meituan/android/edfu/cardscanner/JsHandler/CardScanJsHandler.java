/*
 * Connects a web page's JS call to the card scanner. exec picks an adapter, registers this
 * handler's listener on the CardScanner singleton, asks the adapter for a config and starts
 * scanning on the host activity. When scanning ends, the listener turns the outcome into JSON
 * through the same adapter, answers the JS call and then detaches itself. Errors found by the
 * adapter come back through onJsError.
 */
package com.meituan.android.edfu.cardscanner.JsHandler;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.android.edfu.cardscanner.config.RecognizeConfig;
import com.meituan.android.edfu.cardscanner.constants.ErrorCodes;
import com.meituan.android.edfu.cardscanner.recognize.RecognizeResult;

import org.json.JSONObject;

public class CardScanJsHandler extends BaseJsHandler implements JsErrorListener {
    /**
     * Created once in the constructor; this same instance is the one passed to setListener and to
     * detachListener.
     */
    public CardScanner.ResultListener2 callback;

    /**
     * Assigned in exec before scanning starts, so onResult formats the result with the adapter
     * chosen for the current call.
     */
    public JsAdapter jsAdapter;

    public static final String TAG = "CardScanJsHandler";

    // data keys
    public static final String KEY_APP_ID = "appID";

    public CardScanJsHandler() {
        callback = new CardScanner.ResultListener2() {
            @Override
            public void onResult(int code, RecognizeResult result) {
                // The message is empty here: the full-result adapter stores it as is, and the
                // ID-card adapter replaces it for known codes.
                JSONObject resultData = jsAdapter.buildResult(code, "", result);
                jsCallback(resultData);
                CardScanner.getInstance().detachListener(callback);
            }

            @Override
            public void onError(int code, String message) {
                jsCallbackError(code, message);
                CardScanner.getInstance().detachListener(callback);
            }
        };
    }

    @Override
    public void exec() {
        // If appID appears in the args, the full-result adapter is used; otherwise the ID-card
        // adapter is used, and it reports bad params back through this handler.
        if (jsBean().args.contains(KEY_APP_ID)) {
            jsAdapter = new FullResultJsAdapter();
        } else {
            jsAdapter = new IdCardJsAdapter(this);
        }

        // 尝试打开OCR
        if (jsHost().getActivity() != null) {
            // 注册结果监听器
            CardScanner.getInstance().setListener(callback);
            // 启动入口
            RecognizeConfig config = jsAdapter.buildConfig(jsBean());
            // A null config means the adapter has already sent an error to JS, so the scanner is
            // not started.
            if (config == null) {
                return;
            }
            CardScanner.getInstance().startScanner(jsHost().getActivity(), config);
        } else {
            // Without an activity there is nothing to start the scanner from, so the call fails at
            // once with code 1000.
            jsCallbackError(1000, ErrorCodes.getMessage(1000));
        }
    }

    @Override
    public String getSignature() {
        return "fQdvfG9rhcwTbEvYdmIiIL7vnutK2Y4fZ6X4uEYukGMk88RZ9Nt6/zKS1Nhs9zo6ojtDvgw6LhWWJz7lIzGBTg==";
    }

    @Override
    public void onJsError(int code, String message) {
        jsCallbackError(code, message);
    }
}
