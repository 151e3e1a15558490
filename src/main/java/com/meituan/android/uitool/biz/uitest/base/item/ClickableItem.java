/*
 * A named list item whose view, taken from BaseItem, opens the settings screen through
 * UiTestViewHelper when tapped, but only when its type is TYPE_SETTING.
 */
package com.meituan.android.uitool.biz.uitest.base.item;

import android.content.Context;
import android.view.View;

import com.meituan.android.uitool.biz.uitest.view.UiTestViewHelper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ClickableItem extends BaseItem {

    /**
     * SOURCE retention means the allowed-values check on int parameters happens only during
     * compilation and lint, and nothing remains at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_SETTING = 1;
    }

    public int type;

    public ClickableItem(String name, @Type int type) {
        super(name);
        this.type = type;
    }

    public int getType() {
        return type;
    }

    @Override
    public View createView(Context context) {
        // The view comes from BaseItem and is stored in the inherited itemView field before the
        // click handler is attached to it.
        itemView = super.createView(context);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type field is read at click time, so the click does nothing for any other
                // type value.
                if (type == Type.TYPE_SETTING) {
                    UiTestViewHelper.openSettings(v.getContext());
                }
            }
        });

        return itemView;
    }
}
