/*
 * Reads the path from the intent and plays it in a full-screen VideoView. Both the completion
 * listener and the error listener call finish.
 */
package com.sankuai.xm.video;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.VideoView;

/**
 * Plays the clip at the "videoPath" extra (a file or an address) and closes at its end or when
 * it can't be played.
 */
public class PlayVideoActivity extends BaseActivity {

    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String videoPath = getIntent().getStringExtra("videoPath");
        // A missing or empty path closes the screen before any view is made, and the return skips
        // the player setup.
        if (TextUtils.isEmpty(videoPath)) {
            finish();
            return;
        }
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                finish();
                // Returning true marks the error as handled, so the player does not also call the
                // completion listener.
                return true;
            }
        });
        // A value with a scheme (containing "://") is parsed as a URI. Anything else is treated as
        // a local path and made into a file URI.
        videoView.setVideoURI(videoPath.contains("://") ? Uri.parse(videoPath) : Uri.fromFile(new java.io.File(videoPath)));
        // VideoView begins playback once the source is prepared, so start can be called straight
        // after the URI is set.
        videoView.start();
    }
}
