/*
 * Shows a captured picture with retake and confirm controls, inflating its children from a layout
 * and forwarding their clicks to one listener. setCaptureImg puts the bitmap into the image view,
 * and setOnCaptureResultListener replaces the single listener. Clicks that arrive while no
 * listener is set are dropped. Confirming hides both controls before the callback, so they stay
 * hidden unless other code shows them again.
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
import android.widget.TextView;

import com.meituan.android.edfu.cardscanner.R;

/**
 * 包含拍照结果展示的视图
 *
 */
public class CaptureView extends FrameLayout {

    public ImageView captureImage;
    public TextView retakeButton;
    public TextView confirmButton;
    public CaptureResultListener listener;

    /**
     * Callbacks for the two buttons; onConfirm runs only after both buttons have already been made
     * invisible.
     */
    public interface CaptureResultListener {
        void onRetake();

        void onConfirm();
    }


    public CaptureView(@NonNull Context context) {
        this(context, null);
    }

    public CaptureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A clickable view consumes the touches it receives, so taps on the overlay don't fall
        // through to views beneath it.
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.layout_capture_view, this);
        captureImage = findViewById(R.id.img_capture);
        retakeButton = findViewById(R.id.re_capture);
        retakeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetake();
                }
            }
        });
        confirmButton = findViewById(R.id.capture_ok);
        confirmButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retakeButton.setVisibility(INVISIBLE);
                confirmButton.setVisibility(INVISIBLE);
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setCaptureImg(Bitmap bitmap) {
        captureImage.setImageBitmap(bitmap);
    }

    public void setOnCaptureResultListener(CaptureResultListener listener) {
        this.listener = listener;
    }

}
