package com.sankuai.waimai.alita.assistant.bundle;

import android.widget.TextView;

import com.sankuai.waimai.alita.assistant.platform.ui.Binder2;

/**
 * A file row: its name and its path relative to the bundle root.
 */
public class FileData implements Binder2 {
    public final String name;
    public final String path;

    public FileData(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public void bind(TextView textView) {
        textView.setText(name);
    }
}
