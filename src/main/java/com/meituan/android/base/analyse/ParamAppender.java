/*
 * Single-method contract mapping a URL string to a string with analysis parameters appended.
 */
package com.meituan.android.base.analyse;

public interface ParamAppender {
   String appendAnalyzeParams(String url);
}
