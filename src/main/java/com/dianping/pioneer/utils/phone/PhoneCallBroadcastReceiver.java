/*
 * Handles the make-phone-call broadcast by reading the "data" extra, splitting that JSON-like text
 * into key/value pairs with parseKeyValues, and dialing the "phoneNumber" value through
 * PhoneCallHelper. The parsing splits on commas and uses a regex rather than a JSON parser.
 */
package com.dianping.pioneer.utils.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 拨打电话 广播接收响应
 * 开放此接口,当client获取到广播对象之后,获取其中的'data'字段,然后解析其中的phoneNumber字段即可.
 */
public class PhoneCallBroadcastReceiver extends BroadcastReceiver {
    /**
     * onReceive ignores any intent whose action differs from this string.
     */
    public static final String ACTION_MAKE_PHONE_CALL = "GC_MAKE_PHONE_CALL";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!ACTION_MAKE_PHONE_CALL.equals(action)) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        //这里是一个json封装对象, 需要从中双重解析
        String dataString = bundle.getString("data");
        // When "data" is null or empty, nothing is dialed.
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        //从中接出内容 调用打电话
        HashMap<String, String> keyValueMap = parseKeyValues(dataString);
        Set set = keyValueMap.entrySet();
        Iterator iter = set.iterator();
        // The first entry keyed "phoneNumber" triggers the call. If no such key exists, no call is
        // made.
        while (iter.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            if (TextUtils.equals(entry.getKey(), "phoneNumber")) {
                PhoneCallHelper.callPhone(context, entry.getValue(), null);
                return;
            }
        }
    }


    //按逗号拆分, 每段第一个匹配作为key, 最后一个匹配作为value
    public static HashMap<String, String> parseKeyValues(String keyValueString){
        HashMap<String, String > keyValuesMap = new HashMap<String, String>();
        // Each comma-separated segment is expected to hold one key:value pair.
        String[] keyValues = keyValueString.split(",");
        if(keyValues == null || keyValues.length == 0){
            return null;
        }
        for (int i = 0; i < keyValues.length; i++) {
            String keyValue = keyValues[i];
            // Matches runs of characters other than quote, $, |, braces and colon. For
            // "phoneNumber":"555"} the runs are phoneNumber and 555, so key becomes phoneNumber
            // and value becomes 555.
            String regEx="[^\\\"$|{|}|:]*[^\\\"$|{|}|:]";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(keyValue);
            boolean hasKey = true;
            String key = "";
            String value = "";
            while(m.find()){
                if (hasKey){
                    key = m.group(0);
                    hasKey = false;
                    continue;
                } else {
                    // Each later match overwrites value, so the last run in the segment wins.
                    value = m.group(0);
                }
            }
            // Segments missing a key or a value are skipped. A repeated key keeps the value from
            // its last segment.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)){
                keyValuesMap.put(key, value);
            }
        }
        return keyValuesMap;
    }
}
