/*
 * Truncates text by Unicode code points and turns HTML strings into styled text. parseRichText
 * first runs the system Html parser only so the image tag handler can record img tags while it is
 * in preloading mode. It then switches preloading off and parses again with HtmlDecorator, using
 * the same handler and a font-size provider bound to the context. If the decorator throws, the
 * system Html parser is used as a fallback. Each public method first offers the call to PatchProxy
 * and returns the dispatched result when PatchProxy claims it.
 */
package com.sankuai.litho.utils;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;

import com.meituan.android.dynamiclayout.utils.FontSizeUtils;
import com.meituan.android.dynamiclayout.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.HtmlDecorator;
import com.sankuai.litho.builder.MTImgTagHandler;

public class TextUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    //按码点截取前length个字符
    public static CharSequence subSequence(CharSequence sequence, int length) {
        Object[] os = {sequence, new Integer(length)};
        ChangeQuickRedirect changeQuickRedirect = TextUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "d863f0189a535e9c66dc41687d03de79",
                4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "d863f0189a535e9c66dc41687d03de79");
        }
        // Null, empty or negative length returns the input unchanged.
        if (sequence == null || android.text.TextUtils.isEmpty(sequence) || length < 0) {
            return sequence;
        }
        String origin = sequence.toString();
        // Counting code points rather than chars keeps surrogate pairs whole: three emoji have
        // length 6 but a count of 3, so a length of 3 returns the text as is.
        if (origin.codePointCount(0, origin.length()) <= length) {
            return sequence;
        }
        // Maps the code-point count to a char index: for "a😀b" with length 2, index is 3, so the
        // cut keeps "a😀".
        final int index = origin.offsetByCodePoints(0, length);
        // Cutting the builder itself keeps its spans on the kept part.
        if (sequence instanceof SpannableStringBuilder) {
            return sequence.subSequence(0, index);
        }
        if (sequence instanceof String) {
            return ((String) sequence).substring(0, index);
        }
        // Any other CharSequence type over the limit comes back untruncated.
        return sequence;
    }

    public static CharSequence parseRichText(
            final Context context,
            final String html,
            MTImgTagHandler mtImgTagHandler
    ) {
        Object[] os = {context, html, mtImgTagHandler};
        ChangeQuickRedirect changeQuickRedirect = TextUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, true, "5ece6d20b871f0f10d33ddfa0a4892e4",
                4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(os, null, changeQuickRedirect, true,
                    "5ece6d20b871f0f10d33ddfa0a4892e4");
        }
        // Null or empty html is returned as is, and the handler is never touched.
        if (android.text.TextUtils.isEmpty(html)) {
            return html;
        }
        // 先用Html预解析一遍, 让handler记录其中的img标签
        mtImgTagHandler.setPreloading(true);
        try {
            // The parsed result is discarded and only the handler's side effects matter; a failure
            // is logged and preloading is still switched off below.
            Html.fromHtml(html, null, mtImgTagHandler);
        } catch (Exception e) {
            LogUtils.log("parseRichText 解析失败", e);
        }
        mtImgTagHandler.setPreloading(false);


        HtmlDecorator.Config config = new HtmlDecorator.Config();
        config.setTagHandler(mtImgTagHandler);
        config.setFontSizeProvider(new HtmlDecorator.FontSizeProvider() {
            @Override
            public int getFontSize(String hexColor) {
                // -1 is passed to FontSizeUtils as the default when the value cannot be parsed.
                return FontSizeUtils.parseFontSize(context, hexColor, -1);

            }
        });
        // Starts as the very same reference as html so the identity check below can tell whether
        // the decorator produced anything.
        CharSequence result = html;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = HtmlDecorator.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, config);
            } else {
                result = HtmlDecorator.fromHtmlLegacy(html, config);
            }
        } catch (Throwable e) {
            LogUtils.log(new IllegalStateException("HtmlDecorator 解析错误", e));
        }
        //result == html表示HtmlDecorator解析失败, 改用系统Html解析
        if (result == html) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The fallback uses no image getter and the same handler, now with preloading
                    // off.
                    result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, mtImgTagHandler);
                } else {
                    result = Html.fromHtml(html, null, mtImgTagHandler);
                }
            } catch (Exception e) {
                LogUtils.log("parseRichText失败", e);
            }
        }
        // Can still be the raw html string if both parsers failed.
        return result;
    }
}
