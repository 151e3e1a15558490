package com.meituan.msc.mmpviews.icon;

import android.content.Context;
import android.view.View;

/**
 * The icon component's view. Written with its icon types only: the names the shadow node accepts.
 */
public class IconView extends View {

    /**
     * The icon types a page may name (a guess: the mini-program icon component's types; of them
     * only success_no_circle is named in the tree).
     */
    public enum IconType {
        success, success_no_circle, info, warn, waiting, cancel, download, search, clear
    }

    public IconView(Context context) {
        super(context);
    }
}
