package com.meituan.android.dynamiclayout.exception;

import com.meituan.android.dynamiclayout.vdom.eventlistener.ActionInfo;

/**
 * An attribute of a template action that could not be read; it names the action's tag and the
 * attribute, and keeps the cause.
 */
public class DynamicLayoutException extends RuntimeException {

    public ActionInfo actionInfo;
    public String attribute;

    public DynamicLayoutException(ActionInfo actionInfo, String attribute, Throwable cause) {
        super((actionInfo == null ? "null" : actionInfo.getTagName()) + "." + attribute + ": " + cause, cause);
        this.actionInfo = actionInfo;
        this.attribute = attribute;
    }
}
