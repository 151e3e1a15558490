package com.dianping.titans.js;

import org.json.JSONObject;

/**
 * One call from a page: the method name, its arguments (as text and parsed) and the id that its
 * answer goes back under.
 */
public class JsBean {

    public String method;
    public String args;
    public JSONObject argsJson;
    public String callbackId;
}
