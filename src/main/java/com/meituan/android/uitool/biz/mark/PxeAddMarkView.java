/*
 * A full-screen overlay with a bottom panel that holds one EditText for each mark. showForMark
 * fills the panel from the mark view's models. Confirm writes each field's trimmed text into the
 * matching model's temporary description and passes a copy of the models to the listener. Cancel
 * blanks every temporary description. A tap on the overlay outside the panel reports close. models
 * and edits are filled together, so index i of one always belongs to index i of the other.
 */
package com.meituan.android.uitool.biz.mark;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The panel with the descriptions of all marks at once: each is typed into the mark's temporary
 * text; confirm hands the marks on, cancel drops the texts, a tap beside the panel closes it.
 */
public class PxeAddMarkView extends FrameLayout {

    public interface MarkListener {
        void onCancel();

        void onClose();

        void onConfirm(List<MarkItemModel> models);
    }

    /**
     * May be null; each button and the outside tap check it, so clicks then only change the
     * models.
     */
    public MarkListener markListener;
    public final LinearLayout panel;
    public final LinearLayout inputs;
    /**
     * models and edits stay index-aligned. Only showForMark adds to them, one of each per mark,
     * and the confirm loop depends on this pairing.
     */
    public final List<MarkItemModel> models = new ArrayList<>();
    public final List<EditText> edits = new ArrayList<>();

    public PxeAddMarkView(Context context) {
        this(context, null);
    }

    public PxeAddMarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        // Being clickable, the panel consumes taps that land on it. Without this, a tap on the
        // panel's empty space would reach the overlay's listener and close it.
        panel.setClickable(true);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the models are blanked here. The typed text stays in the fields until the
                // next showForMark rebuilds them.
                for (MarkItemModel model : models) {
                    model.setTempDesc("");
                }
                if (markListener != null) {
                    markListener.onCancel();
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText("确认");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < models.size(); i++) {
                    // Trimming means a field holding only spaces is saved as an empty description.
                    models.get(i).setTempDesc(edits.get(i).getText().toString().trim());
                }
                if (markListener != null) {
                    // The listener gets a copy, so the next showForMark clearing models does not
                    // empty the list it received.
                    markListener.onConfirm(new ArrayList<>(models));
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        inputs = new LinearLayout(context);
        inputs.setOrientation(LinearLayout.VERTICAL);
        panel.addView(inputs);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Bottom gravity anchors the panel to the overlay's foot. adjustBottomMargin then lifts it
        // by a margin, for example above the keyboard.
        params.gravity = android.view.Gravity.BOTTOM;
        addView(panel, params);
        // This listener is on the overlay itself, so only taps outside the panel trigger close.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markListener != null) {
                    markListener.onClose();
                }
            }
        });
    }

    public void setMarkListener(MarkListener markListener) {
        this.markListener = markListener;
    }

    /**
     * Lists every mark of the mark view with its description, the given one focused, the panel
     * the given distance over the bottom.
     */
    public void showForMark(PxeMarkView markView, MarkItemModel model, int bottomMargin) {
        // Clearing all three first makes each call a full rebuild, so fields from an earlier show
        // never pile up.
        models.clear();
        edits.clear();
        inputs.removeAllViews();
        for (MarkItemModel item : markView.getMarkModels()) {
            EditText edit = new EditText(getContext());
            edit.setHint(item.index + ".");
            // Each field starts from the committed desc, not the temporary one. An earlier
            // unconfirmed entry is not restored.
            edit.setText(item.desc);
            models.add(item);
            edits.add(edit);
            inputs.addView(edit);
            // The match is by identity, so only the very object passed in gets focus. Focus falls
            // on the last match in list order.
            if (item == model) {
                edit.requestFocus();
            }
        }
        adjustBottomMargin(bottomMargin);
    }

    /**
     * Puts a suggested description into the focused mark's field.
     */
    public void setDescByCandidate(String desc) {
        // Every field that reports focus gets the text. Normally that is the single focused field.
        for (EditText edit : edits) {
            if (edit.hasFocus()) {
                edit.setText(desc);
                // The cursor moves to the end of the new text so typing continues after it.
                edit.setSelection(edit.getText().length());
            }
        }
    }

    public void adjustBottomMargin(int bottomMargin) {
        // The cast holds because the constructor added the panel with FrameLayout.LayoutParams.
        LayoutParams params = (LayoutParams) panel.getLayoutParams();
        params.bottomMargin = bottomMargin;
        panel.setLayoutParams(params);
    }
}
