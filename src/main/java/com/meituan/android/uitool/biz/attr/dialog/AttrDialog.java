/*
 * Builds a plain-text report of a picked element's view and shows it in a dialog with a single
 * padded TextView. describe reads the view itself for class, id, alpha, visibility and text, and
 * reads the mode's rect for size and position.
 */
package com.meituan.android.uitool.biz.attr.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.meituan.android.uitool.helper.mode.Mode;
import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * Lists the attributes of a picked element: class, id, size and place in dp, alpha, visibility and,
 * for text views, the text and its size.
 */
public class AttrDialog extends Dialog {

    public final TextView contentView;

    public AttrDialog(Activity activity) {
        super(activity);
        contentView = new TextView(activity);
        // The padding is 12 dp converted to pixels, so it looks the same on every density.
        int padding = DisplayUtils.dp2px(12);
        contentView.setPadding(padding, padding, padding, padding);
        setContentView(contentView);
    }

    public void show(Mode mode) {
        // A null mode still opens the dialog, only with empty text, since describe would fail on
        // mode.view.
        contentView.setText(mode == null ? "" : describe(mode));
        show();
    }

    public static String describe(Mode mode) {
        View view = mode.view;
        StringBuilder builder = new StringBuilder();
        builder.append("class: ").append(view.getClass().getName()).append('\n');
        String id;
        try {
            // A view without an id shows "-". getResourceEntryName throws when the id is not a
            // resource entry, for example an id set in code; the catch then prints the raw number
            // instead.
            id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            id = String.valueOf(view.getId());
        }
        builder.append("id: ").append(id).append('\n');
        // Size and position come from mode.rect in pixels and are each converted to dp.
        builder.append("size: ").append(DisplayUtils.px2dp(mode.rect.width())).append("dp x ")
                .append(DisplayUtils.px2dp(mode.rect.height())).append("dp\n");
        builder.append("position: ").append(DisplayUtils.px2dp(mode.rect.left)).append("dp, ")
                .append(DisplayUtils.px2dp(mode.rect.top)).append("dp\n");
        builder.append("alpha: ").append(view.getAlpha()).append('\n');
        // Any value other than VISIBLE or INVISIBLE is labeled "gone".
        builder.append("visibility: ").append(view.getVisibility() == View.VISIBLE ? "visible"
                : view.getVisibility() == View.INVISIBLE ? "invisible" : "gone");
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            builder.append('\n').append("text: ").append(textView.getText());
            // getTextSize is in pixels and goes through the same px2dp as the sizes, so the figure
            // is in dp, not scaled by the font setting.
            builder.append('\n').append("text size: ").append(DisplayUtils.px2dp(textView.getTextSize())).append("dp");
        }
        return builder.toString();
    }
}
