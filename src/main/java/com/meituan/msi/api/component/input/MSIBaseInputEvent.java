/*
 * Data object for input component events, marked with @MsiSupport, with public fields assigned
 * directly.
 */
package com.meituan.msi.api.component.input;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class MSIBaseInputEvent {
    public String viewId;

    public String pageId;

    public char keyCode;

    public String value;

    public int cursor;

    public int lineCount;
    public int height;
    public int duration;
}
