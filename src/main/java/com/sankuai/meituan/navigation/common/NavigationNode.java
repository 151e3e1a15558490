package com.sankuai.meituan.navigation.common;

/**
 * A page of a navigation graph: its id, its label and the fragment class that shows it.
 */
public class NavigationNode {

    private final int id;
    private final CharSequence label;
    private final String fragmentClass;

    public NavigationNode(int id, CharSequence label, String fragmentClass) {
        this.id = id;
        this.label = label;
        this.fragmentClass = fragmentClass;
    }

    public int getId() {
        return id;
    }

    public CharSequence getLabel() {
        return label;
    }

    public String getFragmentClass() {
        return fragmentClass;
    }
}
