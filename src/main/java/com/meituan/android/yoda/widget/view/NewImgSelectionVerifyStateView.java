/*
 * Shows a status banner for the image-selection check, made of an icon, a line of text and a
 * background, all chosen by one of three state codes. setState picks a built-in message for the
 * code and passes it to updateState. updateState sets the text, text color, icon and banner
 * background for that state. showState does the same with text from the caller. An unknown code
 * leaves the banner as it was.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.meituan.android.yoda.R;

/**
 * 专门给新的图选用的顶部banner
 */
public class NewImgSelectionVerifyStateView extends FrameLayout {
    /**
     * Codes accepted by setState, updateState and showState; any other value makes them do
     * nothing.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_WARNING = 1;
    public static final int STATE_ERROR = 2;

    /**
     * Bound once in initView; updateState checks each for null, so a layout that lacks one of
     * these ids only skips that part of the banner.
     */
    public BaseImageView statusImage;
    public BaseTextView statusText;
    public RelativeLayout bannerLayout;

    public NewImgSelectionVerifyStateView(@NonNull Context context) {
        this(context, null);
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewImgSelectionVerifyStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With attachToRoot true the layout is added as a child of this view and the returned view
        // is this view, so the lookups below search the inflated tree.
        View view = LayoutInflater.from(context).inflate(R.layout.yoda_new_img_selection_caption_layout, this, true);
        statusImage = view.findViewById(R.id.img_verify_states);
        statusText = view.findViewById(R.id.tv_verify_states);
        bannerLayout = view.findViewById(R.id.rl_states_banner);
    }

    public void setState(int state) {
        // Stays null for an unknown code; updateState then takes its default branch, so this null
        // is never passed to setText.
        String stateText = null;
        switch (state) {
            case STATE_SUCCESS:
                stateText = "验证通过";
                break;
            case STATE_WARNING:
                stateText = "刷新频繁, 请稍后重试";
                break;
            case STATE_ERROR:
                stateText = "验证失败, 请稍后重试";
                break;
            default:
                break;
        }

        updateState(state, stateText);
    }

    /**
     * The three branches differ only in their resource ids, so adding a state means a new
     * constant, a message in setState and a branch here.
     */
    public final void updateState(int state, String text) {
        switch (state) {
            case STATE_SUCCESS:
                if (statusText != null) {
                    statusText.setText(text);
                    statusText.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_success));
                }
                if (statusImage != null) {
                    statusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.yoda_verify_status_success));
                }
                if (bannerLayout != null) {
                    bannerLayout.setBackgroundResource(R.drawable.yoda_new_img_selection_state_success);
                }
                break;
            case STATE_WARNING:
                if (statusText != null) {
                    statusText.setText(text);
                    statusText.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_warning));
                }
                if (statusImage != null) {
                    statusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.yoda_verify_status_warning));
                }
                if (bannerLayout != null) {
                    bannerLayout.setBackgroundResource(R.drawable.yoda_new_img_selection_state_warning);
                }
                break;
            case STATE_ERROR:
                if (statusText != null) {
                    statusText.setText(text);
                    statusText.setTextColor(getResources().getColor(R.color.yoda_new_img_selection_verify_text_state_error));
                }
                if (statusImage != null) {
                    statusImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.yoda_verify_status_error));
                }
                if (bannerLayout != null) {
                    bannerLayout.setBackgroundResource(R.drawable.yoda_new_img_selection_state_error);
                }
                break;
            // An unknown state leaves the current text, colors, icon and background untouched.
            default:
                break;
        }
    }

    /**
     * Same as updateState; callers use it to show their own text with a state's colors, where
     * setState supplies the built-in messages.
     */
    public final void showState(int state, String text) {
        updateState(state, text);
    }
}
