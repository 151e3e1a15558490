/*
 * Adapts a ConfigHandler whose data is a plain string: the string reaches views unchanged, each
 * created ConfigView is bound back to this parser, and edits the view reports are forwarded to the
 * handler with the bound application context.
 */
package com.meituan.android.paydebugkit.library.init.parser;

import android.content.Context;
import android.support.annotation.Keep;

import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.view.base.ConfigView;
import com.meituan.android.paydebugkit.service.base.ConfigHandler;

/**
 * ConfigParser 配置解析类
 * 支持的工作
 * 1. bindView
 * 2. dataRefresh
 * 3. onValueChanged, ----- config数据变化
 */
@Keep
public class ConfigParser extends DebugParser<String, ConfigView, String, ConfigHandler>  {

    public ConfigParser(ConfigHandler handler) {
        super(handler);
    }

    @Override
    public ConfigView createView(Context context) {
        // The base class builds the view and tracks it weakly before it is bound here.
        ConfigView view = super.createView(context);
        view.bindParser(this);
        return view;
    }

    @Override
    public String transformData(String data) {
        return data;
    }

    /**
     * ConfigView触发的配置变化事件通知, 转发给Handler
     * @param configValue 配置值
     */
    public void onValueChanged(String configValue) {
        getHandler().onValueChanged(DebugSDK.getContext(), configValue);
    }

}
