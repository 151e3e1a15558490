package com.sankuai.xm.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Plays the chat's videos with the player the system offers for a video file.
 */
public class VideoPlayerManager {

    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Opens the file at the path; the title and the options are for the player and may be empty. */
    public void play(Context context, String path, String title, Object options) {
        if (context == null || path == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "video/*");
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
