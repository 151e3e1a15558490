package com.meituan.android.savior.base.model;

/**
 * One downgrade rule: the screen it applies to (a uri path or a class name), the web page that
 * takes its place and, when set, the key of the check that must allow it.
 */
public class DowngradeRule {
    public String target;
    public String url;
    public String checkKey;

    public DowngradeRule() {
    }

    public DowngradeRule(String target, String url, String checkKey) {
        this.target = target;
        this.url = url;
        this.checkKey = checkKey;
    }
}
