package com.sankuai.xm.im.message.opposite;

import java.util.List;

/**
 * The read receipts ("opposite" state) of the messages of the open session.
 */
public class OppositeController {

    /** Hears which messages the other side has and has not read. */
    public interface OnOppositeChangeListener {
        void onOppositeChanged(List<Long> uncheckedMsgIds, List<Long> checkedMsgIds);

        void onOppositeConfigChanged();
    }
}
