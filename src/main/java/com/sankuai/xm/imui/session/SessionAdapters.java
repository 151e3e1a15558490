package com.sankuai.xm.imui.session;

import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.adapter.IMsgCallbackAdapter;
import com.sankuai.xm.imui.common.adapter.IMsgListAdapter;
import com.sankuai.xm.imui.common.adapter.IPageEventAdapter;
import com.sankuai.xm.imui.common.panel.adapter.ISendPanelAdapter;
import com.sankuai.xm.imui.common.view.titlebar.TitleBarAdapter;
import com.sankuai.xm.imui.session.view.adapter.IMsgViewAdapter;

//接口类
public interface SessionAdapters {

    //获取定制的titlebar adapter
    TitleBarAdapter getTitleBarAdapter();

    //banner adapter
    IBannerAdapter getBannerAdapter();

    //sendpanel adapter
    ISendPanelAdapter getSendPanelAdapter();

    //页面事件回调
    IPageEventAdapter getPageEventAdapter();

    //消息显示adapter
    IMsgViewAdapter getMsgViewAdapter();

    //messagelist adapter
    IMsgListAdapter getMsgListAdapter();

    //callback回调
    IMsgCallbackAdapter getMsgCallbackAdapter();

}
