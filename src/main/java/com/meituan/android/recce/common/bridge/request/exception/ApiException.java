/*
 * Carries a structured API error as an IOException: a numeric code, message, level, type and extra
 * text, all held in public fields with getters and setters. It can be built from separate values
 * or from a JSON object, where missing keys fall back to defaults. The value-taking constructors
 * pass an empty string to the superclass and keep the real message in their own field, and
 * getMessage is overridden to return that field.
 */
package com.meituan.android.recce.common.bridge.request.exception;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;

public class ApiException extends IOException {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Level values; isLevel1, isLevel2 and isLevel3 compare against the literals 1 to 3, which
     * match LEVEL_1 to LEVEL_3.
     */
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_6 = 6;

    public static final long serialVersionUID = 5764939423622053276L;
    public int code;
    public String message;
    public int level;
    public String type;
    public String extra;

    /**
     * Leaves every field at its default: code 0, level 0, and null message, type and extra.
     */
    public ApiException() {
    }

    public ApiException(int code, String message, int level, String type) {
        super("");
        if (!PatchProxy.isSupport(new Object[]{new Integer(code), message,
                new Integer(level), type},
                this, changeQuickRedirect, 882650)) {
            this.code = code;
            this.message = message;
            this.level = level;
            this.type = type;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(code),
                    message, new Integer(level), type},
                    this, changeQuickRedirect, 882650);
        }
    }

    /**
     * Delegates to the four-argument constructor first, so extra is the only field this
     * constructor sets itself.
     */
    public ApiException(int code, String message, int level, String type, String extra) {
        this(code, message, level, type);

        if (!PatchProxy.isSupport(new Object[]{new Integer(code), message,
                new Integer(level), type, extra},
                this, changeQuickRedirect, 3013125)) {
            this.extra = extra;
        } else {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), message, new Integer(level), type,
                    extra}, this, changeQuickRedirect, 3013125);
        }
    }

    /**
     * The element must not be null. A non-object element, such as an array or a primitive, sets
     * nothing and leaves code 0 and the strings null.
     */
    public ApiException(JsonElement code) {
        super("");
        if (PatchProxy.isSupport(new Object[]{code},
                this, changeQuickRedirect, 14969822)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, 14969822);
        } else {
            if (code.isJsonObject()) {
                JsonObject object = code.getAsJsonObject();
                // Absent keys fall back to code 400, an empty message, type and extra, and level
                // 1; for example, {"code":500} gives code 500 and level 1. A present value that
                // Gson cannot read as an int or string, such as a JSON null, makes the getter
                // throw.
                int code1 = object.has("code") ? object.get("code").getAsInt() : 400;
                String message = object.has("message") ? object.get("message").getAsString() : "";
                String type = object.has("type") ? object.get("type").getAsString() : "";
                int level = object.has("level") ? object.get("level").getAsInt() : 1;
                String extra = object.has("extra") ? object.get("extra").getAsString() : "";
                this.code = code1;
                this.message = message;
                this.type = type;
                this.level = level;
                this.extra = extra;
            }
        }
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Formats the code in parentheses; for example, code 404 gives "(404)".
     */
    public String getCodeTag() {
        return PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 14085878) ? (String) PatchProxy.accessDispatch(new Object[0],
                this, changeQuickRedirect, 14085878) : "(" + this.code + ")";
    }

    public String getExtra() {
        return this.extra;
    }

    public int getLevel() {
        return this.level;
    }

    public String getType() {
        return this.type;
    }

    public boolean isLevel2() {
        return this.level == 2;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Returns the field set by the constructors or setMessage, not the empty string given to the
     * superclass.
     */
    @Override
    public String getMessage() {
        return this.message;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isLevel3() {
        return PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 15948035) ? (Boolean) PatchProxy.accessDispatch(new Object[0],
                this, changeQuickRedirect, 15948035) : this.level == 3;
    }

    public boolean isLevel1() {
        return PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 12914068) ? (Boolean) PatchProxy.accessDispatch(new Object[0],
                this, changeQuickRedirect, 12914068) : this.level == 1;
    }

    /**
     * Converts this exception to JSON with a new Gson instance on each call, so the output
     * reflects the current field values.
     */
    @Override
    public String toString() {
        return PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, 9427958) ? (String) PatchProxy.accessDispatch(new Object[0],
                this, changeQuickRedirect, 9427958) : (new Gson()).toJson(this);
    }
}
