package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's media previewer: shows the given pictures on {@link MediaPreviewActivity}, from the
 * one at the options' position.
 */
public class MediaPreviewer implements IMediaPreviewer {

    @Override
    public void previewMedia(Context context, PreviewOptions options, List<UriHeaderCache> caches) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (UriHeaderCache cache : caches) {
            // the picture on the device first, then the largest one on the server
            Uri uri = cache.sourceUri != null ? cache.sourceUri : cache.localUri;
            if (uri == null) {
                uri = cache.originalUri != null ? cache.originalUri : cache.largeUri != null ? cache.largeUri : cache.thumbUri;
            }
            uris.add(uri);
        }
        context.startActivity(new Intent(context, MediaPreviewActivity.class)
                .putParcelableArrayListExtra(MediaPreviewActivity.EXTRA_URIS, uris)
                .putExtra(MediaPreviewActivity.EXTRA_POSITION, options.position));
    }
}
