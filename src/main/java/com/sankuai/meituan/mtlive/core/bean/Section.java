/*
 * A Section holds a title and a list of Group objects, giving a Section to Group to Item nesting.
 * Its accessors pass references straight through with no checks.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class Section {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String title;
    /**
     * Shared by reference with whoever set it; null until set.
     */
    public List<Group> groups;

    public String getTitle() {
        return title;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }
}
