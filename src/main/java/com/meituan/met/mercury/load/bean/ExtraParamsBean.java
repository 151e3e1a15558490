package com.meituan.met.mercury.load.bean;

/**
 * One extra parameter sent with a load request, such as the os version or the user id.
 */
public class ExtraParamsBean {
    public String key;
    public String value;

    public ExtraParamsBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
