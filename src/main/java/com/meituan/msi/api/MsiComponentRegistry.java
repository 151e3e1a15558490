package com.meituan.msi.api;

import org.json.JSONObject;

/**
 * The native components MSI offers to pages, by namespace, each with its description (its props
 * and events). No component registers itself in this build, so the description is empty.
 */
public class MsiComponentRegistry {

    public static JSONObject getComponentInfos() {
        return new JSONObject();
    }
}
