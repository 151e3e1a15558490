/*
 * Turns a JSON array string from a SettingHandler into Setting items with Gson, attaching this
 * parser to each item so that item edits come back through onValueChanged, which passes the key,
 * new value and old value to the handler together with the bound application context.
 */
package com.meituan.android.paydebugkit.library.init.parser;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.paydebugkit.library.init.DebugSDK;
import com.meituan.android.paydebugkit.library.util.json.GsonProvider;
import com.meituan.android.paydebugkit.library.view.base.SettingView;
import com.meituan.android.paydebugkit.library.view.base.bean.Setting;
import com.meituan.android.paydebugkit.service.base.SettingHandler;

import java.util.List;

/**
 * SettingParser 设置解析类
 * 支持的工作
 * 1. bindView
 * 2. dataRefresh
 * 3. onValueChanged
 */
@Keep
public class SettingParser extends DebugParser<List<Setting>, SettingView, String, SettingHandler>  {

    public SettingParser(SettingHandler handler) {
        super(handler);
    }

    @Override
    public List<Setting> transformData(String data) {
        // Null or empty data yields a null list, so views are refreshed with null.
        if(TextUtils.isEmpty(data)){
            return null;
        }
        List<Setting> settings =
                GsonProvider.get().fromJson(data, new TypeToken<List<Setting>>(){}.getType());
        for(Setting setting: settings){
            // Linking each item back to this parser is how item changes find their handler.
            setting.setParser(this);
        }
        return settings;
    }

    // Setting Item 参数变化事件通知
    public void onValueChanged(Setting config){
        getHandler().onValueChanged(DebugSDK.getContext(),
                config.getKey(),
                config.getValue(),
                config.getOldValue());
    }

}
