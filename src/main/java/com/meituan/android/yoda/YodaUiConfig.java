/*
 * Builder-style UI settings handed to the library through the BaseUiConfig interface. The setters
 * store fields and return this for chaining, and the interface getters read them back:
 * faceMaskMode as the animation type, pageType as the layout type, styleRes as the theme and
 * extras as the extra JSON. A fresh instance from create or the constructor has an H5 page, style
 * -1, the mask off and an empty JSONObject for extras.
 */
package com.meituan.android.yoda;

import android.support.annotation.StyleRes;

import com.meituan.android.yoda.config.ui.BaseUiConfig;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public final class YodaUiConfig implements BaseUiConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "YodaUIConfig";

    public static final int PAGE_TYPE_NATIVE = 0;
    public static final int PAGE_TYPE_H5 = 1;

    public static final int FACE_MASK_OFF = 0;
    public static final int FACE_MASK_ON = 1;

    public int styleRes; //自定义style
    public String title;
    /**
     * Either PAGE_TYPE_NATIVE (0) or PAGE_TYPE_H5 (1); the constructor picks H5, and getLayoutType
     * returns it.
     */
    public int pageType;
    public String bizCode;
    /**
     * FACE_MASK_OFF or FACE_MASK_ON. setFaceMaskMode stores any int without checking it, and
     * getAnimationType reports the value as stored.
     */
    public int faceMaskMode = FACE_MASK_OFF;
    public JSONObject extras;

    public YodaUiConfig() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 15018569)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 15018569);
            return;
        }
        this.pageType = PAGE_TYPE_H5;
        // getThemeResId returns this -1 until setStyleRes stores a real style resource.
        this.styleRes = -1;
        this.title = null;
        this.bizCode = null;
        faceMaskMode = FACE_MASK_OFF;
        this.extras = new JSONObject();
    }

    @Override
    public int getAnimationType() {
        return faceMaskMode;
    }

    public YodaUiConfig setFaceMaskMode(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, this, changeQuickRedirect, 4226546)) {
            return (YodaUiConfig) PatchProxy.accessDispatch(new Object[]{mode}, this, changeQuickRedirect, 4226546);
        }
        // Every mode change is logged as a warning, including a repeat of the current mode.
        YodaLogger.warn(TAG, "setFaceMaskMode, mode = " + mode, true);
        this.faceMaskMode = mode;
        return this;
    }

    public static YodaUiConfig create() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, 12878305)) {
            return (YodaUiConfig) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, 12878305);
        }
        return new YodaUiConfig();
    }

    @Override
    public int getLayoutType() {
        return pageType;
    }

    public YodaUiConfig setBizCode(String bizCode) {
        this.bizCode = bizCode;
        return this;
    }

    public YodaUiConfig setStyleRes(@StyleRes int styleRes) {
        this.styleRes = styleRes;
        return this;
    }

    public YodaUiConfig setTitle(String title) {
        this.title = title;
        return this;
    }

    // 传入null时保留原有的extras
    public YodaUiConfig setExtras(JSONObject extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, 2733537)) {
            return (YodaUiConfig) PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, 2733537);
        }
        if (extras != null) {
            this.extras = extras;
        }
        return this;
    }

    /**
     * Sets the tip the check's page may show (passport's sign-in checks give one), kept in the
     * extras under "toast". The name is the shrunk one passport's caller uses; nothing tells the
     * setter's own name.
     */
    public YodaUiConfig M(String toast) {
        // setExtras never stores null, so this put writes into the JSONObject most recently passed
        // to setExtras, or into the one the constructor made.
        try {
            extras.put("toast", toast);
        } catch (JSONException e) {
            // a string value is always accepted
        }
        return this;
    }

    @Override
    public int getThemeResId() {
        return styleRes;
    }

    @Override
    public ViewParams getViewParams() {
        return null;
    }

    /**
     * The interface's title comes from bizCode, and the description below comes from the title
     * field. For example, setBizCode("x") makes getTitle() return "x".
     */
    @Override
    public String getTitle() {
        return bizCode;
    }

    @Override
    public String getDescription() {
        return title;
    }

    @Override
    public JSONObject getExtraJson() {
        return extras;
    }
}
