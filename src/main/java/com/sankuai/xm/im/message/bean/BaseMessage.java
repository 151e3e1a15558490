package com.sankuai.xm.im.message.bean;

import org.json.JSONObject;

import java.util.Map;

/**
 * The IM message: the base of every Message2, so any message of a session is one.
 */
public abstract class BaseMessage {

    public abstract int getMsgType();

    public abstract String getExtension();

    public abstract void setExtension(String extension);

    /** Sets the message's extension to the map, as a JSON object. */
    public void setExtensionMap(Map<String, Object> extension) {
        setExtension(extension == null ? null : new JSONObject(extension).toString());
    }
}
