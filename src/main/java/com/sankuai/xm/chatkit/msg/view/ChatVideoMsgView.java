package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Row of a video message: the video's cover with the progress of its download.
 */
public class ChatVideoMsgView extends BaseMsgView {

    public final ProgressBar progressBar;

    public ChatVideoMsgView(Context context) {
        super(context);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMsgClickListener != null) {
                    onMsgClickListener.onMsgClick(ChatVideoMsgView.this);
                }
            }
        });
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onMsgLongClickListener != null) {
                    onMsgLongClickListener.onMsgLongClick(ChatVideoMsgView.this);
                }
                return onMsgLongClickListener != null;
            }
        });
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    /** The video is on the device: the download's progress goes away. */
    public void onVideoReady() {
        progressBar.setVisibility(View.GONE);
    }

    /** Only the cover is on the device: the progress stays for the video's download. */
    public void onThumbnailReady() {
        progressBar.setVisibility(View.VISIBLE);
    }
}
