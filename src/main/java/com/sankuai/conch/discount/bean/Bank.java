package com.sankuai.conch.discount.bean;

import java.io.Serializable;

/**
 * A bank of the discount filter: its id, name and icon, and whether the user picked it.
 */
public class Bank implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String icon;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
