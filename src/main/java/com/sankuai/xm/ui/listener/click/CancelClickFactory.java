package com.sankuai.xm.ui.listener.click;

import android.content.Context;

import com.sankuai.xm.im.message.bean.IMMessage;

/**
 * A host's handling of a click on a message row; true means the click is handled and the kit does
 * nothing more.
 */
public interface CancelClickFactory {

    boolean onClick(Context context, IMMessage message);
}
