package com.sankuai.xm.imui.common.panel.plugin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sankuai.xm.ui.R;

/**
 * The send panel's voice button. Recording needs the device's recorder, which this build does not
 * drive: its view only shows the hold-to-talk word.
 */
public class VoicePlugin extends Plugin {

    public VoicePlugin(Context context) {
        this(context, null);
    }

    public VoicePlugin(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlugin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The icon is set by the screen (setIconResource). */
    @Override
    public int getPluginIcon() {
        return 0;
    }

    @NonNull
    @Override
    public CharSequence getPluginName() {
        return getContext().getString(R.string.xm_sdk_voice_hold_to_talk);
    }

    @Override
    public View createPluginView(LayoutInflater inflater, ViewGroup parent) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(getPluginName());
        return view;
    }

    /** Reversed, the button sits at the end of its bar instead of where it was laid out (a guess). */
    public void setReverse(boolean reverse) {
        ViewGroup parent = (ViewGroup) getParent();
        if (reverse && parent != null) {
            parent.removeView(this);
            parent.addView(this);
        }
    }
}
