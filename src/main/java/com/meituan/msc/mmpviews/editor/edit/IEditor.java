package com.meituan.msc.mmpviews.editor.edit;

import org.json.JSONObject;

/**
 * A rich-text editor that the page's editor context drives: its whole contents set and read,
 * text and images put in at the cursor.
 */
public interface IEditor {
    void setContents(String contents);

    JSONObject getContents();

    void insertText(String text);

    void insertImage(JSONObject image);
}
