package com.meituan.android.common.holmes.bean;

/**
 * A method listened to on the device: the listened method's name and how many calls were seen.
 */
public class Listener {

    public String method;
    public int count;

    public Listener(String method) {
        this.method = method;
    }
}
