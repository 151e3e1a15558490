/*
 * Gives bridge handlers a default implementation in which every outgoing message goes through the
 * BridgePresenter held in presenter. setPresenter must run first: the send methods and reportError
 * do nothing while presenter is null, whereas reloadPage and finishPage call it directly. The
 * lifecycle hooks are empty and getCustomResponse returns null by default. Subclasses supply only
 * getAction plus whichever hooks they need.
 */
package com.meituan.android.neohybrid.neo.bridge.handler;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.JsonObject;
import com.meituan.android.neohybrid.neo.bridge.BridgeContext;
import com.meituan.android.neohybrid.neo.bridge.presenter.BridgePresenter;
import com.meituan.android.neohybrid.util.NeoLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述: bridge 协议处理基类
 */
public abstract class BaseNeoBridgeHandler implements NeoBridgeCustomizeInterface {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This null is what getCustomResponse returns when a handler has no custom response to give.
     */
    public static final String DEFAULT_RESULT = null;
    public BridgePresenter presenter;

    @Override
    public void reportError(int errCode, String errMsg) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, 14855580)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, 14855580);
        } else {
            JSONObject jsonObject = new JSONObject();
            // For example, reportError(-1, "timeout") posts
            // {"status":"fail","errorCode":-1,"errMsg":"timeout"}. A null errMsg makes put drop
            // the errMsg key. If a put throws, the error is logged and nothing is posted.
            try {
                jsonObject.put("status", "fail");
                jsonObject.put("errorCode", errCode);
                jsonObject.put("errMsg", errMsg);
                if (presenter != null) {
                    presenter.postJson(jsonObject);
                }
            } catch (JSONException e) {
                NeoLogger.error(e.toString());
            }
        }
    }

    @Override
    public void sendJson(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, 9315860)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, 9315860);
        } else {
            // Both presenter and the message must be non-null; otherwise the call is dropped
            // without notice.
            if (presenter != null && jsonObject != null) {
                presenter.postJson(jsonObject);
            }
        }
    }

    public void sendCallback(int status, String functionName, JsonObject data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status), functionName, data}, this, changeQuickRedirect, 9526640)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status), functionName, data}, this, changeQuickRedirect, 9526640);
        } else {
            // Only presenter and functionName are checked; data is passed on even when it is null.
            if (presenter != null && functionName != null) {
                this.presenter.postCallback(status,functionName,data);
            }
        }
    }

    public void sendData(JsonObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, 2679498)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, 2679498);
        } else {
            if (presenter != null && data != null) {
                presenter.postData(data);
            }
        }
    }

    @Override
    public void setPresenter(BridgePresenter presenter) {
        // Replaces any earlier presenter; passing null turns the send methods into no-ops.
        this.presenter = presenter;
    }

    @Override
    public void onBridgeAction(BridgeContext context,String result) {

    }

    @Nullable
    @Override
    public String getCustomResponse(BridgeContext context, String result) {
        return DEFAULT_RESULT;
    }

    @Override
    public void onBridgeFinish(BridgeContext context,String result) {

    }

    @Override
    public void onActivityResult(int requetCode, int resultCode, Intent data) {
    }

    @Override
    @NonNull
    public abstract String getAction();

    public void reloadPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5964235)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5964235);
        } else {
            // There is no null check here: presenter must already be set, or this throws
            // NullPointerException.
            presenter.reloadPage();
        }
    }

    public void finishPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16260051)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16260051);
        } else {
            // Needs a non-null presenter, as reloadPage does.
            presenter.finishPage();
        }
    }
}
