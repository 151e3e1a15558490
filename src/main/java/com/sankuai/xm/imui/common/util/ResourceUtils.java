/*
 * Android resource helpers. They read a resource's string value and the part after its last dot,
 * and parse an emoji-group XML that can pull in a parent XML by recursion. They also resolve
 * identifiers by name, fall back to default XML or layout ids when a lookup fails, and test
 * whether a TypedArray entry holds a colour. parseEmotionList uses getResourceName to give each
 * group the name of its icon resource.
 */
package com.sankuai.xm.imui.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.TypedValue;

import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.im.utils.IMLog;
import com.sankuai.xm.imui.common.entity.EmojiGroup;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class ResourceUtils {
    public static String getResourceName(Context context, int resId) {
        String resName = getResourceString(context, resId);
        if (resName != null) {
            // For the value "a.b.c" this returns "c". A value with no dot, or one ending in a dot
            // such as "abc.", gives null.
            int index = resName.lastIndexOf('.');
            if (index > -1 && (index + 1) < resName.length()) {
                return resName.substring(index + 1);
            }
        }
        return null;
    }

    public static String getResourceString(Context context, int resId) {
        TypedValue value = new TypedValue();
        try {
            // With resolveRefs set to true, references are followed to the final value. If the
            // lookup throws, the TypedValue stays empty, so its string is null and the method
            // returns null.
            context.getResources().getValue(resId, value, true);
        } catch (Exception e) {
            LogUtils.logError(e);
        }
        return value.string != null ? value.string.toString() : null;
    }

    /**
     * 解析表情配置XML，"list"节点可通过parent属性引入另一份配置
     */
    public static List<EmojiGroup> parseEmotionList(Context context, int resId) {
        // A resId of 0 is also how a missing "parent" attribute ends the recursion below.
        if (resId == 0 || context == null) {
            return null;
        }
        List<EmojiGroup> data = null;
        XmlResourceParser parser = null;
        try {
            parser = context.getResources().getXml(resId);
            String tagName;
            int eventCode = parser.getEventType();
            EmojiGroup group = null;
            for (; eventCode != XmlPullParser.END_DOCUMENT; eventCode = parser.next()) {
                tagName = parser.getName();
                switch (eventCode) {
                    case XmlPullParser.START_DOCUMENT:
                        IMLog.info("ResourceUtils", "Start document");
                        break;
                    case XmlPullParser.START_TAG:
                        if ("list".equalsIgnoreCase(tagName)) {
                            // Each "list" tag starts a new list, replacing any groups collected so
                            // far. Groups from the parent XML are added first, so they come before
                            // this file's own groups.
                            data = new ArrayList<>();
                            int resid = parser.getAttributeResourceValue(null, "parent", 0);
                            if (resid != 0) {
                                List<EmojiGroup> subList = parseEmotionList(context, resid);
                                if (!CollectionUtils.isEmpty(subList)) {
                                    data.addAll(subList);
                                }
                            }
                        } else if ("emotion".equalsIgnoreCase(tagName)) {
                            // An "emotion" tag that appears before any "list" tag aborts the parse
                            // with null.
                            if (data == null) return null;
                            group = new EmojiGroup();
                            group.iconRes = parser.getAttributeResourceValue(null, "icon", 0);
                            group.type = parser.getAttributeIntValue(null, "type", 0);
                            group.showName = parser.getAttributeBooleanValue(null, "show_name", false);
                            // The name may be a string resource, which is resolved through the
                            // context, or a plain literal attribute value.
                            int nameRes = parser.getAttributeResourceValue(null, "name", 0);
                            if (nameRes != 0) {
                                group.name = context.getString(nameRes);
                            } else {
                                group.name = parser.getAttributeValue(null, "name");
                            }
                            group.resourceName = getResourceName(context, group.iconRes);
                            data.add(group);
                        } else if ("item".equalsIgnoreCase(tagName)) {
                            // An "item" with no open group ends the parse early and returns the
                            // groups collected so far.
                            if (group == null) return data;
                            EmojiGroup.EmojiItem item = new EmojiGroup.EmojiItem();
                            group.items.add(item);
                            item.icon = parser.getAttributeResourceValue(null, "icon", 0);
                            // nextText leaves the parser on the item's END_TAG, and the loop's
                            // next() then moves past it. So the END_TAG case never runs for an
                            // item, and group stays set for the items that follow in the same
                            // emotion.
                            item.text = parser.nextText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // This fires at an emotion's closing tag and clears group, so any later
                        // item outside an emotion stops the parse.
                        group = null;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // On any exception the groups collected so far are still returned, after the error is
            // reported and logged.
            MonitorStatistics.report("imui", "ResourcesUtils::parserEmotion", e);
            LogUtils.logError(e);
        } finally {
            if (null != parser) {
                parser.close();
            }
        }
        return data;
    }

    public static int getResourceId(Context context, String keyType, String keyName) {
        try {
            // getIdentifier returns 0 when no resource matches. Any throwable is also turned into
            // 0.
            return context.getResources().getIdentifier(keyName, keyType, context.getPackageName());
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Checks only that the XML can be opened. The parser is closed again at once.
     */
    public static int getXmlOrDefault(Context context, int xmlId, int defaultXmlId) {
        try {
            // A missing id makes getXml throw, which selects the default. The parser is opened
            // only for this check.
            context.getResources().getXml(xmlId).close();
        } catch (Exception e) {
            xmlId = defaultXmlId;
        }
        return xmlId;
    }

    public static int getLayoutOrDefault(Context context, int layoutId, int defaultLayoutId) {
        // An id of 0 goes straight to the default without a lookup.
        if (layoutId == 0) {
            return defaultLayoutId;
        }

        try {
            context.getResources().getLayout(layoutId);
        } catch (Exception e) {
            layoutId = defaultLayoutId;
        }
        return layoutId;
    }

    public static boolean isColorAttribute(TypedArray array, int index) {
        int dataType = getTypedArrayType(array, index);
        // Accepts every TypedValue colour format in the range from TYPE_FIRST_COLOR_INT to
        // TYPE_LAST_COLOR_INT, that is ARGB8, RGB8, ARGB4 and RGB4.
        return dataType >= TypedValue.TYPE_FIRST_COLOR_INT && dataType <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    public static int getTypedArrayType(TypedArray array, int index) {
        return array.getType(index);
    }
}
