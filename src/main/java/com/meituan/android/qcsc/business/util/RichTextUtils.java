/*
 * Builds styled and clickable Android text from plain strings and puts the result into a TextView
 * or returns it as a spannable. Substrings to style are found by plain index search, by a pair of
 * '#' markers, or by a keyword that is escaped and then used as a regular expression. Every method
 * first asks PatchProxy whether to dispatch the call. When PatchProxy reports support, its result
 * is used in place of the method body. The shared static redirect field is the only state.
 */
package com.meituan.android.qcsc.business.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.android.app.log.ErrorLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichTextUtils {
  /**
   * Read once per call and passed to PatchProxy, which decides whether the body below runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * 特殊字符转义办法
   *
   * @param bytes 原始字符串
   * @return 转义过后的字符串
   */
  public static String escapeRegexChars(String bytes) {
    Object[] objArr = {bytes};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13514378)) {
      return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13514378);
    }
    // Null and empty input are returned unchanged, so callers get back exactly what they passed.
    if (TextUtils.isEmpty(bytes)) {
      return bytes;
    }
    //RegEx特殊字符编码转义
    String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
    for (String key : fbsArr) {
      if (bytes.contains(key)) {
        bytes = bytes.replace(key, "\\" + key);
      }
    }
    return bytes;
  }

  public static void setClickableSpanRange(final TextView textView, final String str, int i, int i2, boolean z,
      ClickableSpan clickableSpan) {
    Object[] objArr = {textView, str, Integer.valueOf(i), Integer.valueOf(i2), Byte.valueOf(z ? (byte) 1 : 0), clickableSpan};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10119809)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10119809);
      return;
    }
    SpannableString spannableString = new SpannableString(str);
    // The span is attached only when the start is not negative and the end fits the string;
    // otherwise the text is still set, but with no span.
    if (i >= 0 && i2 <= str.length()) {
      // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not extend the
      // span.
      spannableString.setSpan(clickableSpan, i, i2, 33);
    }
    // When the flag is set, the spanned text is turned into an HTML string by Html.toHtml, and
    // that string is what the view receives.
    textView.setText(z ? Html.toHtml(spannableString) : spannableString);
  }

  public static void setColoredClickableText(final TextView textView, final String text, final String subText, final int color,
                                        boolean shouldReformatHtml, boolean underline) {
    Object[] objArr = {textView, text, subText, Integer.valueOf(color), Byte.valueOf(shouldReformatHtml ? (byte) 1 : 0), Byte.valueOf(underline ? (byte) 1 : 0)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9137705)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9137705);
      return;
    }
    SpannableString spannableString = new SpannableString(text);
    // The anonymous span only repaints the matched run in the given color, with or without an
    // underline; its click does nothing.
    spannableString.setSpan(new ClickableSpan() {
      @Override
      public void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        textPaint.setColor(color);
        textPaint.setUnderlineText(underline);
      }

      @Override
      public void onClick(View view) {
        //click action not implemented
      }
    }, text.indexOf(subText), text.indexOf(subText) + subText.length(), 33);
    textView.setText(shouldReformatHtml ? Html.toHtml(spannableString) : spannableString);
  }

  public static void setClickableSpanText(TextView textView, String str, String str2, boolean z, ClickableSpan clickableSpan) {
    Object[] objArr = {textView, str, str2, Byte.valueOf(z ? (byte) 1 : 0), clickableSpan};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11385185)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11385185);
      return;
    }
    SpannableString spannableString = new SpannableString(str);
    // The clickable span covers only the first occurrence of str2.
    spannableString.setSpan(clickableSpan, str.indexOf(str2), str.indexOf(str2) + str2.length(), 33);
    textView.setText(z ? Html.toHtml(spannableString) : spannableString);
  }

  public static SpannableStringBuilder buildHashHighlight(String str, String str2) {
    Object[] objArr = {str, str2};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2010884)) {
      return (SpannableStringBuilder) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2010884);
    } else if (TextUtils.isEmpty(str)) {
      return null;
    } else {
      // Bold text spans from the first '#' to the last, so inner '#' characters stay. For example,
      // "a#b#c#d" has indexOf 1 and lastIndexOf 5, and the result is "ab#cd" with "b#c" styled.
      int indexOf = str.indexOf("#");
      int lastIndexOf = str.lastIndexOf("#");
      // If there is no pair of '#' markers, the text is returned unstyled but is still wrapped as a builder.
      if (indexOf == -1 || lastIndexOf == indexOf) {
        return new SpannableStringBuilder(str);
      }
      SpannableString spannableString = new SpannableString(str);
      StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
      // A color is applied only when str2 begins with '#', as in "#FF6600"; otherwise the run is
      // only bold.
      if (!TextUtils.isEmpty(str2) && str2.startsWith("#")) {
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(str2)), indexOf, lastIndexOf, 33);
      }
      spannableString.setSpan(styleSpan, indexOf, lastIndexOf, 33);
      SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
      spannableStringBuilder.append(spannableString);
      // Replaces the range from the opening to the closing marker with the inner text, which keeps
      // the spans it carries. This removes both markers from the result.
      spannableStringBuilder.replace(indexOf, lastIndexOf + 1, spannableStringBuilder.subSequence(indexOf + 1, lastIndexOf));
      return spannableStringBuilder;
    }
  }

  //输入关键字搜索结果高亮显示
  public static SpannableString highlightMatches(int color, String title, String knownTitle) {
    Object[] objArr = {Integer.valueOf(color), title, knownTitle};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8728240)) {
      return (SpannableString) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8728240);
    }
    SpannableString spannableTitle = new SpannableString(title);
    // Escaping lets the keyword be matched literally; for example, "1+1" becomes the pattern
    // "1\+1".
    knownTitle = escapeRegexChars(knownTitle);
    // Both strings are escaped for this check, so it is a literal containment test. Spans are
    // still placed on the unescaped title.
    if (escapeRegexChars(title).contains(knownTitle) && !TextUtils.isEmpty(knownTitle)) {
      try {
        Matcher matcher = Pattern.compile(knownTitle).matcher(spannableTitle);
        // Every occurrence is colored, not only the first.
        while (matcher.find()) {
          int start = matcher.start();
          int end = matcher.end();
          spannableTitle.setSpan(new ForegroundColorSpan(color), start, end, 33);
        }
      } catch (Exception e) {
        //正则表达式可能出现解析不了的情况
        ErrorLogger.Instance.logError(e, "com.meituan.android.qcsc.business.util.RichTextUtils",
            "com.meituan.android.qcsc.business.util.RichTextUtils.matcherSearchTitle(int,java.lang.String,java.lang.String)");
      }
    }
    return spannableTitle;
  }

  public static void setSpanText(TextView textView, String str, String str2, int i) {
    Object[] objArr = {textView, str, str2, Integer.valueOf(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 400551)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 400551);
      return;
    }
    try {
      SpannableString spannableString = new SpannableString(str);
      // If str2 is absent, indexOf gives -1 and setSpan throws. The catch below logs the error,
      // and the view keeps its old text.
      int indexOf = str.indexOf(str2);
      spannableString.setSpan(new ForegroundColorSpan(i), indexOf, str2.length() + indexOf, 33);
      textView.setText(spannableString);
      // LinkMovementMethod is set so that any clickable spans in the view respond to touch.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    } catch (Throwable e) {
      ErrorLogger.Instance.logError(e, "com.meituan.android.qcsc.business.util.RichTextUtils",
          "com.meituan.android.qcsc.business.util.RichTextUtils.setSpanText(android.widget.TextView,java.lang.String,java.lang.String,int)");
      e.getMessage();
    }
  }

  public static void setUnderlinedColorText(TextView textView, String str, String str2, int i) {
    Object[] objArr = {textView, str, str2, Integer.valueOf(i)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15235050)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15235050);
      return;
    }
    // Delegates with HTML conversion off and underline on.
    setColoredClickableText(textView, str, str2, i, false, true);
  }
}
