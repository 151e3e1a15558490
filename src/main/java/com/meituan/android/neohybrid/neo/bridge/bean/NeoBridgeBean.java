/*
 * Holds the standard bridge result: an integer code, a message string, a Gson data object and a
 * Gson statData object. Every constructor normalizes its inputs the same way: a null or empty
 * message becomes "", and null objects become fresh empty JsonObjects. toString serializes the
 * whole bean with Gson. When PatchProxy reports a patch for a method, the call goes to
 * accessDispatch and the body below is skipped. A patched constructor therefore leaves the fields
 * at their Java defaults unless the patch sets them.
 */
package com.meituan.android.neohybrid.neo.bridge.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

/**
 * 描述: 标准数据结构
 */
@Keep
@JsonBean
public class NeoBridgeBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public String message;
    /**
     * Payload; each constructor body makes it non-null, either taken from the caller or a new
     * empty object.
     */
    public JsonObject data;
    public JsonObject statData;

    public NeoBridgeBean(int code, @Nullable String message) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 389042)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, 389042);
        } else {
            this.code = code;
            // TextUtils.isEmpty is true for both null and "", so either input leaves message as
            // "".
            this.message = TextUtils.isEmpty(message) ? "" : message;
            this.data = new JsonObject();
            this.statData = new JsonObject();
        }
    }

    public NeoBridgeBean(int code, @Nullable String message, @Nullable JSONObject jsObj) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, jsObj}, this, changeQuickRedirect, 57582)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, jsObj}, this, changeQuickRedirect, 57582);
        } else {
            this.code = code;
            this.message = TextUtils.isEmpty(message) ? "" : message;
            // Converts the org.json object into a Gson tree by printing it to text and parsing
            // that text back, which gives an object separate from jsObj. The cast holds because an
            // object's text always parses to a JsonObject.
            this.data = jsObj == null ? new JsonObject() : (JsonObject) new JsonParser().parse(jsObj.toString());
            this.statData = new JsonObject();
        }
    }

    public NeoBridgeBean(int code, @Nullable String message, @Nullable JsonObject param) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, param}, this, changeQuickRedirect, 1866207)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, param}, this, changeQuickRedirect, 1866207);
        } else {
            this.code = code;
            this.message = TextUtils.isEmpty(message) ? "" : message;
            // Unlike the JSONObject constructors, the Gson object is kept by reference, so later
            // changes to param show up in data.
            this.data = param == null ? new JsonObject() : param;
            this.statData = new JsonObject();
        }
    }

    public NeoBridgeBean(int code, @Nullable String message, @Nullable JSONObject jsObj, JsonObject statData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, jsObj, statData}, this, changeQuickRedirect, 5805006)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, jsObj, statData}, this, changeQuickRedirect, 5805006);
        } else {
            this.code = code;
            this.message = TextUtils.isEmpty(message) ? "" : message;
            this.data = jsObj == null ? new JsonObject() : (JsonObject) new JsonParser().parse(jsObj.toString());
            this.statData = statData == null ? new JsonObject() : statData;
        }
    }

    public NeoBridgeBean(int code, @Nullable String message, @Nullable JsonObject param, JsonObject statData) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), message, param, statData}, this, changeQuickRedirect, 3958887)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, param, statData}, this, changeQuickRedirect, 3958887);
        } else {
            this.code = code;
            this.message = TextUtils.isEmpty(message) ? "" : message;
            this.data = param == null ? new JsonObject() : param;
            this.statData = statData == null ? new JsonObject() : statData;
        }
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8626269)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8626269);
        }
        // Gson writes the instance fields and skips the static changeQuickRedirect. For example,
        // new NeoBridgeBean(0, null).toString() gives code 0, message "", and empty data and
        // statData objects.
        return new Gson().toJson(this);
    }
}
