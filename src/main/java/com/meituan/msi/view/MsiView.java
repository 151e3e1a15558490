package com.meituan.msi.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an MSI native component shows in a page (a map, a video, ...): the container it is put
 * into hides, shows and removes it.
 */
public class MsiView extends FrameLayout {

    public MsiView(Context context) {
        super(context);
    }
}
