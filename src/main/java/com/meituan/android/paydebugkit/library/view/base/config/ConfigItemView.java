package com.meituan.android.paydebugkit.library.view.base.config;

import android.content.Context;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;

/**
 * One row of the config page: the entry's key (none in an array), its value and a remove button.
 * A plain value is edited in place and sent on when the edit is done; an object or array shows its
 * size and a tap opens it.
 */
public class ConfigItemView extends LinearLayout {

    /**
     * Told what a row's user did: removed the entry, changed its plain value, opened its object or
     * array (the next data).
     */
    public interface ConfigListener {
        void onItemRemoved(int position);

        void onItemChanged(int position, JsonPrimitive data);

        void addData(JsonElement data);
    }

    public TextView mKey;
    public EditText mValue;
    public TextView mRemove;
    public JsonElement value;
    public int position;
    public ConfigListener listener;

    public ConfigItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mKey = new TextView(context);
        addView(mKey, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mValue = new EditText(context);
        mValue.setSingleLine(true);
        mValue.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(mValue, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
        mRemove = new TextView(context);
        mRemove.setText("删除");
        addView(mRemove, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mValue.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onItemChanged(position, parse(mValue.getText().toString()));
            }
            return false;
        });
        mValue.setOnClickListener(v -> {
            if (listener != null && value != null && (value.isJsonObject() || value.isJsonArray())) {
                listener.addData(value);
            }
        });
        mRemove.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemRemoved(position);
            }
        });
    }

    public void setOnNextDataListener(ConfigListener listener) {
        this.listener = listener;
    }

    public ConfigItemView bind(String key, JsonElement value) {
        this.value = value;
        mKey.setText(key == null ? "" : key);
        mKey.setVisibility(key == null ? GONE : VISIBLE);
        boolean container = value != null && (value.isJsonObject() || value.isJsonArray());
        mValue.setFocusableInTouchMode(!container);
        if (container) {
            int size = value.isJsonObject() ? value.getAsJsonObject().size() : value.getAsJsonArray().size();
            mValue.setText(value.isJsonObject() ? "{" + size + "}" : "[" + size + "]");
        } else {
            mValue.setText(value == null || value.isJsonNull() ? "null" : value.getAsString());
        }
        return this;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * The edited text as a value of the entry's kind: a number or boolean must read as one (else
     * null, no change), anything else is text.
     */
    JsonPrimitive parse(String text) {
        if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()) {
            try {
                return new JsonPrimitive(new BigDecimal(text.trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            String flag = text.trim();
            return "true".equals(flag) || "false".equals(flag) ? new JsonPrimitive(Boolean.valueOf(flag)) : null;
        }
        return new JsonPrimitive(text);
    }
}
