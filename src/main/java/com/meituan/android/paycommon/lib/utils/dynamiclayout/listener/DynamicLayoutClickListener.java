package com.meituan.android.paycommon.lib.utils.dynamiclayout.listener;

import com.meituan.android.paycommon.lib.utils.dynamiclayout.upload.PicassoMgeModel;

/**
 * A tap in a dynamic layout, with the link and action that the template gave the tapped element.
 */
public interface DynamicLayoutClickListener {

    void onClick(PicassoMgeModel model);
}
