package com.meituan.qcs.c.android.ui.msg.home;

/**
 * One row of the message home list: which data it shows (dataType, dataIndex), how it looks
 * (viewType) and which divider follows it (dividerKey).
 */
public class HomeItem {
    /**
     * 0, 1, 2: a message of the service, activity or notice group; 3, 4, 5: the group itself;
     * other values: a row without data.
     */
    public int dataType;
    public int viewType;
    /**
     * Position in the group's message list, -1 for rows that are not messages.
     */
    public int dataIndex;
    public int dividerKey;

    public HomeItem(int dataType, int viewType, int dividerKey) {
        this(dataType, viewType, -1, dividerKey);
    }

    public HomeItem(int dataType, int viewType, int dataIndex, int dividerKey) {
        this.dataType = dataType;
        this.viewType = viewType;
        this.dataIndex = dataIndex;
        this.dividerKey = dividerKey;
    }
}
