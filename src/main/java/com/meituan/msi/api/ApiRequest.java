package com.meituan.msi.api;

import com.google.gson.JsonObject;

/**
 * One call of an msi API: the API's name, who asked (the page's bundle, its container and scope)
 * and its arguments.
 */
public class ApiRequest {
    public String name;
    public String referrer;
    public String source;
    public String scope;
    public JsonObject args;
    /** The privacy scene token of the container, for calls that give none of their own. */
    public String defaultSceneToken;
    /** Where a component call's view sits: its page ("pageId") and view ("viewId"); empty for other calls. */
    public JsonObject uiArgs;

    public String getName() {
        return name;
    }

    /** The bundle of the page that made the call. */
    public String getReferrer() {
        return referrer;
    }

    /** The container the call came from. */
    public String getSource() {
        return source;
    }

    public String getScope() {
        return scope;
    }

    public JsonObject getArgs() {
        return args;
    }

    public JsonObject getUiArgs() {
        return uiArgs;
    }
}
