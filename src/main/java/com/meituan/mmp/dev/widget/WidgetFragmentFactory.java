package com.meituan.mmp.dev.widget;

import android.net.Uri;

import com.meituan.mmp.lib.DebugHelper;
import com.meituan.mmp.lib.MMPWidgetFragment;

/**
 * Makes the widget that the widget debug screen shows when it is given no url: the debug
 * default widget.
 */
public class WidgetFragmentFactory {

    public static MMPWidgetFragment create() {
        return MMPWidgetFragment.newInstance(Uri.parse(DebugHelper.widgetDefaultUrl), null);
    }
}
