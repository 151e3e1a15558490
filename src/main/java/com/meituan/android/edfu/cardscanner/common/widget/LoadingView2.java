/*
 * Overlay that shows a progress bar, a status text and an optional background picture while card
 * work runs. Both constructors go through initView, which inflates the layout, looks up the
 * children and starts the view GONE. showImage makes it VISIBLE and hide makes it GONE again.
 * reset and setBackgroundShown have empty bodies, so what the user sees is driven only by this
 * view's visibility, the progress bar's visibility and the bitmap on the image view.
 */
package com.meituan.android.edfu.cardscanner.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;

/**
 * 加载状态视图
 *
 */
public class LoadingView2 extends FrameLayout {

    public ImageView backgroundImage;
    public TextView loadingText;
    public ProgressBar progressBar;
    public View rootView;
    /**
     * Stored by setListener; nothing in this class calls it.
     */
    public CancelListener cancelListener; //点击取消按钮的监听事件

    public interface CancelListener {
        void onCancel();
    }

    public LoadingView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LoadingView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        // Inflating with this view as root attaches the layout's children here and returns this
        // view itself, so rootView refers to this object.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_card_loading, this);
        backgroundImage = rootView.findViewById(R.id.bg_img);
        progressBar = rootView.findViewById(R.id.progress_bar);
        loadingText = rootView.findViewById(R.id.text_loading);
        reset();
        setVisibility(GONE);
    }

    public void setListener(CancelListener listener) {
        cancelListener = listener;
    }

    public final void reset() {
        // 当前为空实现
    }

    /**
     * 通过文本告知用户当前所处的过程
     *
     * @param text 加载提示文本
     */
    public void setLoadingText(String text) {
        // Guards against a layout without the text view; on null the call does nothing.
        if (loadingText != null) {
            loadingText.setText(text);
        }
    }

    /**
     * 显示viewGroup并设置背景图
     */
    public void showImage(Bitmap bitmap) {
        // A null bitmap keeps whatever image was shown before, but the view is still made visible
        // below.
        if (bitmap != null) {
            backgroundImage.setImageBitmap(bitmap);
            setBackgroundShown(true);
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    /**
     * 隐藏所有Loading view
     */
    public void hide() {
        setBackgroundShown(false);
        setVisibility(GONE);
    }

    public final void setBackgroundShown(boolean show) {
        // 当前为空实现
    }

    /**
     * 控制是否显示ProgressBar
     */
    public void setProgressBarVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE; it affects only the
        // bar, not the text or background.
        progressBar.setVisibility(visibility);
    }

}
