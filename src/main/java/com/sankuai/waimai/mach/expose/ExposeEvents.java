/*
 * Collects a template node's event entries into typed fields: plain keys keep action strings or
 * report parameter maps, and keys starting with @ keep ActionHandler objects. bindEvents walks the
 * node's event map and passes each entry to bindEvent, which switches on the key, and the getters
 * read back what was stored. Fields are never reset, so binding a second node only overwrites the
 * keys that node supplies.
 */
package com.sankuai.waimai.mach.expose;

import com.sankuai.waimai.mach.TemplateNode;
import com.sankuai.waimai.mach.parser.ActionHandler;

import java.util.Map;

public class ExposeEvents {
    public ActionHandler defaultHandler;
    public String clickAction;
    public ActionHandler clickHandler;
    public String longPressAction;
    public ActionHandler longPressHandler;
    public ActionHandler touchCancelHandler;
    public ActionHandler touchEndHandler;
    public ActionHandler touchStartHandler;

    public Map<String, Object> viewLxReportParams;
    public ActionHandler viewLxReportHandler;
    public Map<String, Object> clickLxReportParams;
    public Map<String, Object> viewShReportParams;
    public Map<String, Object> clickShReportParams;
    public ActionHandler viewShReportHandler;
    public ActionHandler clickShReportHandler;

    /**
     * Entries are handled in the map's own iteration order, so entries bound before an exception
     * keep their values while later ones are never reached.
     */
    public void bindEvents(TemplateNode node) {
        // A missing node, a null event map or an empty one leaves every field untouched.
        if (node == null || node.getEvents() == null || node.getEvents().isEmpty()) {
            return;
        }

        try {
            for (Map.Entry<String, Object> entry : node.getEvents().entrySet()) {
                bindEvent(entry);
            }
        } catch (Exception e) {
            // a malformed event value stops binding silently
        }
    }

    /**
     * Keys that match no case are ignored, and a null value returns early so the field keeps any
     * earlier value. A null key throws NullPointerException from the string switch, which
     * bindEvents catches.
     */
    public final void bindEvent(Map.Entry<String, Object> entry) {
        String key = entry.getKey();
        Object value = entry.getValue();

        if (value == null) {
            return;
        }

        switch (key) {
            case "click":
                // Any value type is accepted and turned into text, so a number 42 is stored as the
                // string "42".
                clickAction = value.toString();
                break;
            case "@click":
                // A value of another type under an @ key is dropped without error and the field
                // stays as it was.
                if (value instanceof ActionHandler) {
                    clickHandler = (ActionHandler) value;
                }
                break;
            case "long-press":
                longPressAction = value.toString();
                break;
            case "@long-press":
                if (value instanceof ActionHandler) {
                    longPressHandler = (ActionHandler) value;
                }
                break;
            case "@touch-start":
                if (value instanceof ActionHandler) {
                    touchStartHandler = (ActionHandler) value;
                }
                break;
            case "@touch-cancel":
                if (value instanceof ActionHandler) {
                    touchCancelHandler = (ActionHandler) value;
                }
                break;
            case "@touch-end":
                if (value instanceof ActionHandler) {
                    touchEndHandler = (ActionHandler) value;
                }
                break;
            case "view-lx-report":
                // Unlike the handler cases there is no type check: a Map is stored as it is, while
                // a non-Map value throws ClassCastException here. Generic parameters are not
                // checked at runtime, so the map's key and value types are not verified.
                viewLxReportParams = (Map<String, Object>) value;
                break;
            case "click-lx-report":
                clickLxReportParams = (Map<String, Object>) value;
                break;
            case "view-sh-report":
                viewShReportParams = (Map<String, Object>) value;
                break;
            case "click-sh-report":
                clickShReportParams = (Map<String, Object>) value;
                break;
            case "@view-lx-report":
                if (value instanceof ActionHandler) {
                    viewLxReportHandler = (ActionHandler) value;
                }
                break;
            case "@view-sh-report":
                if (value instanceof ActionHandler) {
                    viewShReportHandler = (ActionHandler) value;
                }
                break;
            // This handler is stored in defaultHandler, which getDefaultHandler returns.
            case "@click-lx-report":
                if (value instanceof ActionHandler) {
                    defaultHandler = (ActionHandler) value;
                }
                break;
            case "@click-sh-report":
                if (value instanceof ActionHandler) {
                    clickShReportHandler = (ActionHandler) value;
                }
                break;
        }
    }

    public String getClickAction() {
        return clickAction;
    }

    public ActionHandler getClickHandler() {
        return clickHandler;
    }

    public Map<String, Object> getClickLxReportParams() {
        return clickLxReportParams;
    }

    public ActionHandler getDefaultHandler() {
        return defaultHandler;
    }

    public Map<String, Object> getClickShReportParams() {
        return clickShReportParams;
    }

    public ActionHandler getClickShReportHandler() {
        return clickShReportHandler;
    }

    public String getLongPressAction() {
        return longPressAction;
    }

    public ActionHandler getLongPressHandler() {
        return longPressHandler;
    }

    public ActionHandler getTouchCancelHandler() {
        return touchCancelHandler;
    }

    public ActionHandler getTouchEndHandler() {
        return touchEndHandler;
    }

    public ActionHandler getTouchStartHandler() {
        return touchStartHandler;
    }

    /**
     * Returns the same map object that was the event value, so changes made through it are seen by
     * anything else holding that map.
     */
    public Map<String, Object> getViewLxReportParams() {
        return viewLxReportParams;
    }

    public ActionHandler getViewLxReportHandler() {
        return viewLxReportHandler;
    }

    public Map<String, Object> getViewShReportParams() {
        return viewShReportParams;
    }

    public ActionHandler getViewShReportHandler() {
        return viewShReportHandler;
    }
}
