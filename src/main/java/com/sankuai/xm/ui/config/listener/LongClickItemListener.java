package com.sankuai.xm.ui.config.listener;

import android.app.Activity;

import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.ui.model.LongClickItem;

/**
 * Handles a chosen item of a message's long-click menu.
 */
public interface LongClickItemListener {

    void onClick(Activity activity, LongClickItem item, String msgUuid, IMMessage message);
}
