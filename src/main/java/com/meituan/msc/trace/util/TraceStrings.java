/*
 * Builds space-separated debug strings from any objects and prints them to standard output, one
 * output line per text line, each prefixed with a tag. log joins its arguments through join, which
 * renders each element via toLogString, and hands the result to logLines, which splits it on line
 * breaks with a BufferedReader. Every method first asks PatchProxy whether to forward the call and
 * its arguments to accessDispatch, and skips its own body when that happens.
 */
package com.meituan.msc.trace.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * 将对象拼接为调试字符串，并按行带 tag 输出到标准输出
 */
public final class TraceStrings {
    /**
     * Hook read by PatchProxy.isSupport in every method here; while it reports a match, the call
     * goes to accessDispatch instead of the body below it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String SEPARATOR = " ";

    /**
     * 返回对象数组的调试打印字符串
     * @param objects 对象数组
     * @return 打印字符串
     */
    public static String join(Object... objects) {
        if (PatchProxy.isSupport(new Object[]{objects}, null, changeQuickRedirect, 5829994)) {
            return (String)
                PatchProxy.accessDispatch(new Object[]{objects}, null, changeQuickRedirect, 5829994);
        }
        int objectsLen = objects.length;
        // Zero objects give an empty string, and a single null element gives "" here, while a null
        // among several elements becomes "null": join((Object) null) is "" but join(null, 1) is
        // "null 1".
        if (objectsLen == 0) {
            return "";
        } else if (objectsLen == 1) {
            return objects[0] != null ? toLogString(objects[0]) : "";
        }
        StringBuilder sb = new StringBuilder();
        // The first element goes in without a leading separator, so join("a", 2, null) yields "a 2
        // null".
        sb.append(toLogString(objects[0]));
        for (int i = 1; i < objectsLen; i++) {
            sb.append(SEPARATOR).append(toLogString(objects[i]));
        }
        return sb.toString();
    }

    /**
     * 打印日志
     * @param tag 日志tag
     * @param objects 日志内容，通过{@code join(Object...)}拼接
     */
    public static void log(String tag, Object... objects) {
        if (PatchProxy.isSupport(new Object[]{tag, objects}, null, changeQuickRedirect, 217081)) {
            PatchProxy.accessDispatch(new Object[]{tag, objects}, null, changeQuickRedirect, 217081);
            return;
        }
        logLines(tag, join(objects));
    }

    /**
     * 按照换行符打印日志
     * @param tag 日志tag
     * @param multiLines 包含一条或多条日志内容
     */
    public static void logLines(String tag, String multiLines) {
        if (PatchProxy.isSupport(new Object[]{tag, multiLines}, null, changeQuickRedirect, 8491033)) {
            PatchProxy.accessDispatch(new Object[]{tag, multiLines}, null, changeQuickRedirect, 8491033);
            return;
        }
        // readLine splits on \n, \r or \r\n and drops the terminator, so "x\ny" prints "tag: x"
        // then "tag: y", and an empty string prints nothing.
        BufferedReader reader = new BufferedReader(new StringReader(multiLines));
        String line;
        while (true) {
            try {
                if (!((line = reader.readLine()) != null)) break;
            } catch (IOException e) {
                e.printStackTrace();
                // On an IOException the trace is printed and the loop tries the next read rather
                // than stopping.
                continue;
            }
            System.out.println(tag + ": " + line);
        }
    }

    public static String toLogString(Object object) {
        if (PatchProxy.isSupport(new Object[]{object}, null, changeQuickRedirect, 9418150)) {
            return (String)
                PatchProxy.accessDispatch(new Object[]{object}, null, changeQuickRedirect, 9418150);
        }
        // null becomes the literal text "null"; any other object uses its own toString.
        return object == null ? "null" : object.toString();
    }
}
