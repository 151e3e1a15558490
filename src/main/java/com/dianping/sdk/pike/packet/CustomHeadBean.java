package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;

import java.util.Map;

/**
 * The custom header of a packet: fields the business adds, sent as JSON.
 */
public class CustomHeadBean {
    @Expose
    public Map<String, String> fields;

    public CustomHeadBean(Map<String, String> fields) {
        this.fields = fields;
    }
}
