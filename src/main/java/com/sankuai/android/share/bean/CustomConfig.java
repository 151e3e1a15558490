package com.sankuai.android.share.bean;

import java.util.HashMap;

/**
 * A custom item that a business hands to the share: its id and the parameters it carries.
 */
public class CustomConfig {
    public String id;
    public HashMap<String, String> params;

    public String getId() {
        return id;
    }

    public HashMap<String, String> getParams() {
        return params;
    }
}
