package com.sankuai.waimai.mach;

import com.sankuai.waimai.mach.node.MachNode;

import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess"})
public interface EventSender {

    // These are string channel names, separate from the int bit flags below.
    String CHANNEL_LX = "lx";
    String CHANNEL_SH = "sh";

    int CHANNEL_PRIMARY = 1;

    // Channel values are bit flags, so callers can OR them; CHANNEL_SECONDARY is 2.
    int CHANNEL_SECONDARY = 1 << 1;

    /**
     * @param action  事件类型（action）
     * @param id      事件 id
     * @param channel 事件标志码
     * @param params  事件参数
     * @param node    事件源
     */
    void send(String action, String id,
            int channel,
            Map<String, Object> params,
            MachNode node);
}
