package com.meituan.msc.mmpviews.shell;

import com.meituan.msc.uimanager.ReactShadowNodeImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout node of the mini-program's own components (the MP view managers' shadow nodes): a
 * page's shadow node laid out by its Yoga node.
 */
public class MPLayoutShadowNode extends ReactShadowNodeImpl {

    /**
     * Adds what this node changes to the style serialized for it; the base node changes nothing.
     */
    public void serializeStyle(JSONObject serializedStyle) throws JSONException {
    }

    /**
     * Pushes the offsets of the nested scroll views this node links (see MPScrollShadowNode); the
     * base node links none.
     */
    public void updateNestedScrollOffsets(boolean isLayoutEditor) {
    }
}
