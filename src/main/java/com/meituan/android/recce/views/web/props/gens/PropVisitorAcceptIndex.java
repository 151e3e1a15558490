/*
 * Routes a numeric property id to its Property handler by offsetting the id from 1000 into a fixed
 * array.
 */
package com.meituan.android.recce.views.web.props.gens;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.web.props.Property;

public class PropVisitorAcceptIndex {

    public static final Property[] props = {
            Url.prop(),
            OnError.prop(),
            OnLoadEnd.prop()};

    public static boolean accept(int nameId, View view, BinReader reader, PropVisitor visitor) {
        // Ids below 1000 or above 1002 return false. For example, 1003 gives index 3, which is not
        // less than the length of 3.
        int index = nameId - 1000;
        if (index >= 0 && index < props.length) {
            props[index].accept(view, reader, visitor);
            return true;
        }
        return false;
    }
}
