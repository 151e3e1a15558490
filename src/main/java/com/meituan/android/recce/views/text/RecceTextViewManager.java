package com.meituan.android.recce.views.text;

import android.graphics.Typeface;

import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.views.base.rn.viewmanager.RecceViewManager;

import java.util.HashSet;
import java.util.Set;

/**
 * The "RECText" views: each visit method applies one prop that the bundle sets. The self-defined
 * props carry values a subclass gives a meaning to; here they are kept on no view.
 */
public class RecceTextViewManager extends RecceViewManager<RecceTextView> {
    public static final String VIEW_NAME = "RECText";

    protected final Set<String> customEvents = new HashSet<>();

    @Override
    public String getName() {
        return VIEW_NAME;
    }

    @Override
    public RecceTextView createViewInstance(RecceContext context) {
        return new RecceTextView(context);
    }

    public void visitText(RecceTextView view, String text) {
        view.setText(text);
    }

    public void visitColor(RecceTextView view, int color) {
        view.setTextColor(color);
    }

    public void visitFontFamily(RecceTextView view, String fontFamily) {
        Typeface current = view.getTypeface();
        int style = current != null ? current.getStyle() : Typeface.NORMAL;
        view.setTypeface(RecceFontManager.getInstance().getTypeface(fontFamily, style,
                view.getContext().getAssets()));
    }

    public void visitFontSize(RecceTextView view, float fontSize) {
        view.setTextSize(fontSize);
    }

    public void visitFontStyle(RecceTextView view, int fontStyle) {
        view.setTypeface(Typeface.create(view.getTypeface(), fontStyle), fontStyle);
    }

    /**
     * Remembers that the bundle listens to this event of its views.
     */
    public void visitCustomEvent(RecceTextView view, String customEvent) {
        customEvents.add(customEvent);
    }

    public boolean hasCustomEvent(String customEvent) {
        return customEvents.contains(customEvent);
    }

    public void visitSelfDefineBool(RecceTextView view, boolean value) {
    }

    public void visitSelfCommon(RecceTextView view, String value) {
    }

    public void visitSelfCommonNumber(RecceTextView view, float value) {
    }

    public void visitSelfPreset(RecceTextView view, String value) {
    }

    public void visitSelfPresetNumber(RecceTextView view, float value) {
    }

    public void visitSelfCustomNumber(RecceTextView view, float value) {
    }
}
