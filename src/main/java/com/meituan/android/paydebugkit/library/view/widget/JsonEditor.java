package com.meituan.android.paydebugkit.library.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.meituan.android.paydebugkit.library.util.json.GsonProvider;

/**
 * The config page's text editor: a JSON element shown as indented text, read back as an element.
 */
public class JsonEditor extends EditText {

    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    public JsonEditor(Context context) {
        super(context);
        setGravity(Gravity.TOP | Gravity.START);
        setTextSize(12);
    }

    /**
     * Shows the element; null empties the editor.
     */
    public void setJson(JsonElement json) {
        setText(json == null ? "" : PRETTY.toJson(json));
    }

    /**
     * The text as JSON; null when it is empty or not JSON.
     */
    public JsonElement getJson() {
        String text = getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return null;
        }
        try {
            return GsonProvider.getJsonParser().parse(text);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
