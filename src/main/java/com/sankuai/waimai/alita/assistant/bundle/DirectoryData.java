package com.sankuai.waimai.alita.assistant.bundle;

import android.widget.TextView;

import com.sankuai.waimai.alita.assistant.platform.ui.Binder2;

/**
 * A directory row: its name and its path relative to the bundle root.
 */
public class DirectoryData implements Binder2 {
    public final String name;
    public final String path;

    public DirectoryData(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public void bind(TextView textView) {
        textView.setText(name + "/");
    }
}
