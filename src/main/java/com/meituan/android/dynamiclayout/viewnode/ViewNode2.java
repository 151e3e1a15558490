// Stand-in for the dynamic-layout template engine: the attributes of a pop-view node as a parsed
// template would give them.
package com.meituan.android.dynamiclayout.viewnode;

import java.util.Map;

/**
 * Template attributes of a pop-view node, kept as raw strings; every field stays null until it is
 * assigned.
 */
public class ViewNode2 {
    /**
     * Kept as the template's text; DensityUtils.parseColor is the shown helper that turns such
     * text into a colour with a fallback.
     */
    public String backgroundColor;
    public String position;
    public String clickMode;
    /**
     * Each event name is a plain string and may be null when the template names no event.
     */
    public String moduleEventName;
    public String showEventName;
    public String clickEventName;
    public String dismissEventName;
    public String enterAnimation;
    public String exitAnimation;
    /**
     * ReportUtils.buildExtra takes a tag and an extra map of this shape, copies the map and puts
     * the tag under the key "tag"; these two fields have no getters.
     */
    public String reportTag;
    public Map<String, Object> reportExtra;

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getPosition() {
        return position;
    }

    public String getClickMode() {
        return clickMode;
    }

    public String getModuleEventName() {
        return moduleEventName;
    }

    public String getShowEventName() {
        return showEventName;
    }

    public String getClickEventName() {
        return clickEventName;
    }

    public String getDismissEventName() {
        return dismissEventName;
    }

    public String getEnterAnimation() {
        return enterAnimation;
    }

    public String getExitAnimation() {
        return exitAnimation;
    }
}
