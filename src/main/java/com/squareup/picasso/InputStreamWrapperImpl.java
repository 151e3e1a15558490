/*
 * Wraps a raw image download stream so that reading it reports progress to the global progress
 * listener, feeds each read into a shared progressive decoder, and can pass the bytes through a
 * template transform stream. Both transform entry points build on wrapWithProgress, which turns
 * the stream into an Okio source through createProgressSource and back into an InputStream. The
 * transform is dropped whenever the config from Picasso.D0 is null or has templateTransform off.
 * Every instance shares one static ProgressiveDecoder.
 */
package com.squareup.picasso;

import android.text.TextUtils;

import com.bumptech.glide.load.resource.bitmap.TemplateTransformInputStream;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.progressive.ProgressiveDecoder;
import com.squareup.picasso.progressive.ProgressiveTask;

import java.io.IOException;
import java.io.InputStream;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class InputStreamWrapperImpl implements InputStreamWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single static decoder is used by every wrapper instance and every stream it wraps.
     */
    public static ProgressiveDecoder progressiveDecoder = new ProgressiveDecoder();

    @Override
    public InputStream wrapWithProgressAndTransform(String url, long length, InputStream inputStream, int templateId, int height) {
        // When a patch redirect supports this call, its result replaces the method body; the same
        // guard opens every method here.
        if (PatchProxy.isSupport(new Object[]{url, new Long(length), inputStream, new Integer(templateId), new Integer(height)}, this, changeQuickRedirect, 227780)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{url, new Long(length), inputStream, new Integer(templateId), new Integer(height)}, this, changeQuickRedirect, 227780);
        }
        // 配置未开启转换时不做转换
        com.squareup.picasso.model.TransformConfig config = Picasso.D0();
        // Zeroing templateId turns the transform off, but unlike wrapWithTransform this method
        // still builds the TemplateTransformInputStream, just with templateId 0 and the given
        // height.
        if (config == null || !config.templateTransform) {
            templateId = 0;
        }

        return new TemplateTransformInputStream(wrapWithProgress(url, length, inputStream), templateId, height);
    }

    @Override
    public InputStream wrapWithTransform(String url, long length, InputStream inputStream, int templateId) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(length), inputStream, new Integer(templateId)}, this, changeQuickRedirect, 13682705)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{url, new Long(length), inputStream, new Integer(templateId)}, this, changeQuickRedirect, 13682705);
        }
        // No template was asked for, so the config lookup is skipped and only progress wrapping
        // applies.
        if (templateId == 0) {
            return wrapWithProgress(url, length, inputStream);
        }

        // 配置未开启转换时不做转换
        com.squareup.picasso.model.TransformConfig config = Picasso.D0();
        if (config == null || !config.templateTransform) {
            templateId = 0;
        }



        // Checked again because the config test above may have zeroed a nonzero id; in that case
        // no transform stream is created at all.
        if (templateId == 0) {
            return wrapWithProgress(url, length, inputStream);
        }

        return new TemplateTransformInputStream(wrapWithProgress(url, length, inputStream), templateId);
    }

    @Override
    public InputStream wrapWithProgress(String url, long length, InputStream inputStream) {
        if (PatchProxy.isSupport(new Object[]{url, new Long(length), inputStream}, this, changeQuickRedirect, 8035796)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[]{url, new Long(length), inputStream}, this, changeQuickRedirect, 8035796);
        }

        // A null or empty url returns the stream untouched, with no progress reports and no
        // progressive decoding.
        if (TextUtils.isEmpty(url)) {
            return inputStream;
        }

        // Catching Throwable covers only building the Okio chain; any failure there falls back to
        // the plain stream, while errors during later reads still reach the caller.
        try {
            return Okio
                    .buffer(createProgressSource(Okio.source(inputStream), url, length))
                    .inputStream();
        } catch (Throwable e) {
            return inputStream;
        }
    }

    public final Source createProgressSource(Source source,
                                             final String url, final long contentLength) {
        if (PatchProxy.isSupport(new Object[]{source, url, new Long(contentLength)}, this, changeQuickRedirect, 11399774)) {
            return (Source) PatchProxy.accessDispatch(new Object[]{source, url, new Long(contentLength)}, this, changeQuickRedirect, 11399774);
        }

        // One task per wrapped source, keyed by the url and the declared length.
        final ProgressiveTask progressiveTask = new ProgressiveTask(url, contentLength);

        final Progress.ProgressListener listener = Progress.getListener();
        // Zero progress is reported before any byte is read, so the listener sees the start even
        // if the first read fails.
        listener.onProgress(url, 0, contentLength, false);

        return new ForwardingSource(source) {
            public long totalRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // End of stream comes back as -1 and must not lower the count; reads of 4096, then
                // 1000, then -1 report 4096, 5096 and 5096, with isDone true only on the last.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                boolean isDone = bytesRead == -1;
                listener.onProgress(url, totalRead, contentLength, isDone);

                // The decoder receives the caller's whole sink buffer, not only the bytes added by
                // this read.
                if (progressiveTask != null && progressiveTask.isWanted()) {
                    com.squareup.picasso.progressive.PartialImage ret = null;
                    try {
                        ret = getProgressiveDecoder().decode(sink);
                    } catch (OutOfMemoryError error) {
                        progressiveTask.recycleLast();
                        ret = getProgressiveDecoder().decode(sink);
                    }
                    // A null result means this read produced nothing new to show.
                    if (progressiveTask != null && ret != null) {
                        progressiveTask.show(ret);
                    }
                }
                // The source's own count is passed through unchanged, so readers still see -1 at
                // the end.
                return bytesRead;
            }
        };
    }

    public static ProgressiveDecoder getProgressiveDecoder() {
        return progressiveDecoder;
    }

}
