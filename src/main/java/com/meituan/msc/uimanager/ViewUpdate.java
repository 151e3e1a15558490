package com.meituan.msc.uimanager;

import com.meituan.msc.jse.bridge.ReadableMap;

/**
 * An update of the props of the view of one tag, which a view store applies at once or holds back
 * while it batches (see {@link ViewIdStore#enqueueViewUpdate}).
 */
public class ViewUpdate {
    public final int tag;
    public final ReadableMap props;

    public ViewUpdate(int tag, ReadableMap props) {
        this.tag = tag;
        this.props = props;
    }
}
