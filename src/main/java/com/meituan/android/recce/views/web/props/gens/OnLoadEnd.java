/*
 * Binds the on-load-end property to a visitor callback. Like the error handler, it reads no
 * payload from the reader.
 */
package com.meituan.android.recce.views.web.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.web.props.Property;

public class OnLoadEnd implements Property {

    public static final String NAME = "on-load-end";
    public static final String LOWER_CASE_NAME = "onLoadEnd";
    /**
     * 1002 minus 1000 selects slot 2 of PropVisitorAcceptIndex.props, so the array order must
     * match this id.
     */
    public static final int INDEX_ID = 1002;

    public static Property prop() {
        return new OnLoadEnd();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        visitor.visitOnLoadEnd(view);
    }
}
