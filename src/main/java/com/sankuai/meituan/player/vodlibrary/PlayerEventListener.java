package com.sankuai.meituan.player.vodlibrary;

import android.os.Bundle;

public interface PlayerEventListener {

    /**
     * 播放事件回调接口
     * @param event 表示具体的事件信息
     * @param param 事件信息
     */
    void onPlayEvent(VodPlayer player, int event, Bundle param);

    /**
     * 播放状态回调接口
     * @param param 状态信息
     */
    void onPlayerInfo(VodPlayer player,Bundle param);
}
