package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

/**
 * A loading option used to describe loading behavior.
 *
 */
public class HornLoadOptions {
    @NonNull
    public HornController controller;
    public String type;
    public boolean forceRefresh;
    /**
     * Listening is on by default.
     */
    public boolean listening = true;
    public static final String CACHE_TYPE = "cache";

    /**
     * Constructor
     */
    public HornLoadOptions(@NonNull HornController controller) {
        this.controller = controller;
        // mark as pending
        controller.setPending(true);
    }

    /**
     * set this load request as forceRefresh
     * @return options self
     */
    public HornLoadOptions setForceRefresh() {
        this.forceRefresh = true;
        return this;
    }

    public boolean isCacheType() {
        return CACHE_TYPE.equals(type);
    }


    /**
     * release this options
     */
    public void release() {
        // Clearing pending can trigger a loss report in the controller.
        controller.setPending(false);
    }

    /**
     * set the load type
     * @param type load type
     * @return this options
     */
    public HornLoadOptions setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * stop listening the callback
     * @return this options
     */
    public HornLoadOptions stopListening() {
        listening = false;
        return this;
    }
}
