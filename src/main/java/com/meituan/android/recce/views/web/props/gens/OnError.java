/*
 * Binds the on-error property to a visitor callback: accept takes no value from the reader and
 * only passes the view on.
 */
package com.meituan.android.recce.views.web.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.web.props.Property;

public class OnError implements Property {

    public static final String NAME = "on-error";
    public static final String LOWER_CASE_NAME = "onError";
    /**
     * 1001 minus 1000 selects slot 1 of PropVisitorAcceptIndex.props.
     */
    public static final int INDEX_ID = 1001;

    public static Property prop() {
        return new OnError();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        visitor.visitOnError(view);
    }
}
