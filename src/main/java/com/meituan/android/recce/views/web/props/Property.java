package com.meituan.android.recce.views.web.props;

import android.view.View;

import com.meituan.android.recce.host.binary.BinReader;
import com.meituan.android.recce.views.web.props.gens.PropVisitor;

/**
 * One prop of a view that a bundle sets: it reads its value from the reader and hands it to the
 * visitor.
 */
public interface Property {
    void accept(View view, BinReader reader, PropVisitor visitor);
}
