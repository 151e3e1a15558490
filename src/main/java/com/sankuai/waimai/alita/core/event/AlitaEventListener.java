package com.sankuai.waimai.alita.core.event;

public interface AlitaEventListener {
    void onEvent(AlitaEvent event);
}
