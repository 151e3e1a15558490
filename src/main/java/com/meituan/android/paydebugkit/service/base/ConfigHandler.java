package com.meituan.android.paydebugkit.service.base;

import android.content.Context;

/**
 * 配置页handler: its data is one JSON document, which the config page shows as rows and as text;
 * the page's saved document comes back through onValueChanged.
 */
public abstract class ConfigHandler extends DebugHandler<String> {

    /**
     * Reads the current document and hands it on with updateValue.
     */
    public abstract void loadValue(Context context);

    /**
     * Keeps the document the page saved.
     */
    public abstract void saveValue(Context context, String value);

    @Override
    public void attach(Context context) {
        loadValue(context);
    }

    /**
     * The page saved its whole document.
     */
    public void onValueChanged(Context context, String value) {
        saveValue(context, value);
    }

    /**
     * Shows the value as the page's document (its text; none when null).
     */
    public final void updateValue(Object value) {
        notifyDataChanged(value == null ? null : value.toString());
    }

    public final void showMessage(String message) {
        notifyMessage(message);
    }
}
