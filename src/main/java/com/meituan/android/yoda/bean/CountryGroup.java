package com.meituan.android.yoda.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One section of the country list (e.g. "A") with its countries and their dialing codes.
 */
public class CountryGroup {

    public String title;
    public List<CountryItem> items;

    public String getTitle() {
        return title;
    }

    public List<CountryItem> getItems() {
        return items == null ? new ArrayList<>() : items;
    }

    /**
     * A country: its name and its dialing code with "+", e.g. "+86".
     */
    public static class CountryItem {
        public String name;
        public String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
