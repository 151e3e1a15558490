package com.meituan.android.paycommon.lib.utils.dynamiclayout;

import com.dianping.picasso.PicassoView;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.listener.DynamicLayoutClickListener;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.listener.DynamicLayoutListener;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.model.DynamicLayoutConfig;

/**
 * Stand-in for the loader that renders a dynamic layout's template into a Picasso view: the
 * Picasso engine is not in the tree, so a load starts and then fails, and nothing is rendered.
 */
public final class DynamicLayoutUtils {

    private DynamicLayoutUtils() {
    }

    public static void load(PicassoView view, DynamicLayoutConfig config, boolean useCache,
            DynamicLayoutClickListener clickListener, DynamicLayoutListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        throw new IllegalStateException("no Picasso engine to render " + (config == null ? null : config.jsName));
    }
}
