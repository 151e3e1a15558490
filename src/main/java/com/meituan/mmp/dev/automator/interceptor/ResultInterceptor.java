package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.mmp.dev.automator.AutomatorWebSocketListener;
import com.meituan.mmp.dev.automator.WebSocketMessageBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The last step. A message without method is the tool's answer to a message of an app: to that
 * app's service. A method no step knows is answered to the tool with an error.
 */
public class ResultInterceptor implements MessageInterceptor {

    @Override
    public boolean intercept(@NonNull AutomatorWebSocketListener listener, @NonNull WebSocketMessageBean bean, @NonNull String message) {
        if (TextUtils.isEmpty(bean.method)) {
            if (listener.getServiceCallback() != null) {
                listener.getServiceCallback().onServiceMessage(bean.appId, message);
            }
        } else {
            listener.send(error(bean, "unknown method " + bean.method));
        }
        return true;
    }

    /**
     * The error answer to the message: {"id": its id, "error": {"message": ...}}.
     */
    static String error(WebSocketMessageBean bean, String text) {
        JSONObject answer = new JSONObject();
        try {
            answer.put("id", bean.id);
            answer.put("error", new JSONObject().put("message", text));
        } catch (JSONException e) {
            // put with a non-null name and a String value does not throw
        }
        return answer.toString();
    }
}
