package com.meituan.android.uitool.biz.mock.model;

/**
 * A tab of the mock page: its label and the list type it asks the platform for.
 */
public class MockTab {
    public String name;
    public String key;

    public MockTab(String name, String key) {
        this.name = name;
        this.key = key;
    }
}
