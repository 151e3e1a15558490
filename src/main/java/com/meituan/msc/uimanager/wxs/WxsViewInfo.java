package com.meituan.msc.uimanager.wxs;

import com.meituan.msc.jse.bridge.ReadableMap;

/**
 * Plain holder for a view's tag, its root tag, its name and its props.
 */
public class WxsViewInfo {

    public int tag;
    public int rootTag;

    public String name;

    public ReadableMap props;

    /**
     * The tag of the custom scroll list item the change lies in, set by the list's controller before
     * it lays the item out again; -1 outside such an item.
     */
    public int itemTag = -1;

    public WxsViewInfo(int tag, int rootTag, String name, ReadableMap props) {
        this.tag = tag;
        this.rootTag = rootTag;
        this.name = name;
        this.props = props;
    }
}
