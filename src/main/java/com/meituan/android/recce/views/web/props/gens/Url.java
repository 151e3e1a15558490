/*
 * Handles the url property: accept reads one string from the reader and passes it to the visitor
 * with the view.
 */
package com.meituan.android.recce.views.web.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.web.props.Property;

public class Url implements Property {

    public static final String NAME = "url";
    public static final String LOWER_CASE_NAME = "url";
    /**
     * Index 1000 maps to slot 0 of PropVisitorAcceptIndex.props.
     */
    public static final int INDEX_ID = 1000;

    public static Property prop() {
        return new Url();
    }

    @Override
    public void accept(View view, BinReader reader, PropVisitor visitor) {
        visitor.visitUrl(view, reader.getString());
    }
}
