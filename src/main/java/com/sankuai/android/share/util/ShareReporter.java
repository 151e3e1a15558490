/*
 * Sends share tracking events to BabelReporter. Two general methods turn an optional map into a
 * JSON string with Gson and log it under the caller's tag: one with the caller's value, one with a
 * fixed value of 1. A third builds a fixed screenshot-result event from the picture, the result
 * and the picture option, and sends it in real time. The constants define that event's tag, its
 * map keys and its result values.
 */
package com.sankuai.android.share.util;

import com.google.gson.Gson;
import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.ShareEnvUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ShareReporter
 * 统一分享埋点工具类
 */
public class ShareReporter {
    public static ChangeQuickRedirect changeQuickRedirect;

    //截图分享的tag
    public static final String TAG_SCREENSHOT_SHARE_PIC = "screenshot_share_pic_tag";
    //optional的key取值
    public static final String KEY_PIC = "pic";
    public static final String KEY_PIC_RESULT = "pic_result";
    public static final String KEY_PIC_OPT = "pic_opt";
    //pic_result的取值
    public static final String VALUE_SUCCESS = "success";
    public static final String VALUE_FAIL = "fail";

    /**
     * 数值类型上报
     *
     * @param tag   标签（定义的埋点常量）
     * @param value 数值
     * @param obj   其它内容(非必填内容)
     */
    public static void reportLogWithValue(String tag, long value, Map<String, Object> obj) {
        if (PatchProxy.isSupport(new Object[]{tag, value, obj}, null, changeQuickRedirect, 2994548)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, obj}, null, changeQuickRedirect, 2994548);
            return;
        }
        // Stays null if Gson throws, and the event is still logged without optional text. A null
        // map is serialized by Gson as the text null.
        String optional = null;
        try {
            optional = new Gson().toJson(obj);
        } catch (Exception ignored) {
            //do nothing
        }
        // Here the JSON string is the Builder's constructor argument, whereas
        // reportScreenshotShareResult passes a fixed message there and sends the map through
        // optional().
        Log.Builder builder = new Log.Builder(optional)
                .tag(tag)
                .value(value)
                .generalChannelStatus(true);
        // Goes through BabelReporter.log, unlike the screenshot event, which uses logRealTime.
        BabelReporter.log(builder.build());
    }


    /**
     * 普通字段类型上报
     *
     * @param tag 标签（定义的埋点常量）
     * @param obj 其它内容(非必填内容)
     */
    public static void reportLog(String tag, Map<String, Object> obj) {
        if (PatchProxy.isSupport(new Object[]{tag, obj}, null, changeQuickRedirect, 10324255)) {
            PatchProxy.accessDispatch(new Object[]{tag, obj}, null, changeQuickRedirect, 10324255);
            return;
        }
        String optional = null;
        try {
            optional = new Gson().toJson(obj);
        } catch (Exception ignored) {
            //do nothing
        }
        // Identical to reportLogWithValue except that the value is always 1, so reportLog(tag, m)
        // matches reportLogWithValue(tag, 1, m).
        Log.Builder builder = new Log.Builder(optional)
                .tag(tag)
                .value(1L)
                .generalChannelStatus(true);
        BabelReporter.log(builder.build());
    }

    /**
     * 上报截图分享结果
     *
     * @param pic       截图
     * @param picResult 分享结果
     */
    public static void reportScreenshotShareResult(String pic, String picResult) {
        if (PatchProxy.isSupport(new Object[]{pic, picResult}, null, changeQuickRedirect, 10073025)) {
            PatchProxy.accessDispatch(new Object[]{pic, picResult}, null, changeQuickRedirect, 10073025);
            return;
        }
        // Everything, including the ShareEnvUtils.getPicOpt() lookup, sits inside the try, so a
        // failure anywhere drops the event without notice.
        try {
            // Example: reportScreenshotShareResult(p, VALUE_SUCCESS) sends {pic: p, pic_result:
            // success, pic_opt: getPicOpt()} with tag screenshot_share_pic_tag and value 0.
            Map<String, Object> optional = new HashMap<>();
            optional.put(KEY_PIC, pic);
            optional.put(KEY_PIC_RESULT, picResult);
            optional.put(KEY_PIC_OPT, ShareEnvUtils.getPicOpt());
            Log.Builder builder = new Log.Builder("report screenshot share result")
                    .optional(optional)
                    .value(0L)
                    .tag(TAG_SCREENSHOT_SHARE_PIC)
                    .generalChannelStatus(true);
            // logRealTime is used instead of log, and any reporting exception is swallowed so sharing
            // is never interrupted.
            BabelReporter.logRealTime(builder.build());
        } catch (Exception ignored) {
            //忽略上报异常
        }
    }

    /**
     * Further picture key names; reportScreenshotShareResult itself puts only KEY_PIC,
     * KEY_PIC_RESULT and KEY_PIC_OPT.
     */
    public static final String KEY_PIC_MAIN = "pic_main";
    public static final String KEY_PIC_QR = "pic_qr";
    public static final String KEY_PIC_LOGO = "pic_logo";

}
