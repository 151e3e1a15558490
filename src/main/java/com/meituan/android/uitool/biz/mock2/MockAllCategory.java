/*
 * Parsed by Gson from the category request; each entry's id builds one tab page and its name
 * labels that tab.
 */
package com.meituan.android.uitool.biz.mock2;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class MockAllCategory {

    public List<Category> data;

    public int code;
    public String message;

    @Keep
    public static class Category {
        public int categoryID;
        public String categoryName;
    }


}
