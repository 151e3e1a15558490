package com.meituan.android.mrn.component.bottomSheet;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The content view of a bottom sheet, the one its drags and heights apply to (a type only: the
 * sheet also takes a view described as {@link RCTBottomSheetView#CORE_VIEW_TAG}).
 */
public class BottomSheetCoreView extends FrameLayout {

    public BottomSheetCoreView(Context context) {
        super(context);
    }
}
