package com.dianping.video.videofilter.transcoder.engine;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares one MediaMuxer between the video and the audio writer: the muxer starts once every enabled
 * track has its output format; samples written before that are kept and written in order then.
 */
public class MediaMuxerWrapper {

    public enum TrackKind {
        VIDEO, AUDIO
    }

    public interface Callback2 {
        void onMuxerReady();
    }

    public interface Listener {
        void onPrepared();
    }

    private final MediaMuxer muxer;
    private final Callback2 callback;
    private final Listener listener;
    private boolean videoEnabled = true;
    private boolean audioEnabled = true;
    private boolean enabled = true;
    private MediaFormat videoFormat;
    private MediaFormat audioFormat;
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;
    private boolean started;
    private final List<PendingSample> pending = new ArrayList<>();

    public MediaMuxerWrapper(MediaMuxer muxer, Callback2 callback) {
        this.muxer = muxer;
        this.callback = callback;
        this.listener = null;
    }

    public MediaMuxerWrapper(MediaMuxer muxer, Listener listener) {
        this.muxer = muxer;
        this.callback = null;
        this.listener = listener;
    }

    /** Which tracks the output holds; the muxer waits for the format of each. */
    public void enableTracks(boolean video, boolean audio) {
        videoEnabled = video;
        audioEnabled = audio;
    }

    public void setTracks(boolean video, boolean audio) {
        enableTracks(video, audio);
    }

    /** While disabled the muxer is not started and samples are only kept. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        startIfReady();
    }

    public void setOutputFormat(TrackKind kind, MediaFormat format) {
        if (kind == TrackKind.VIDEO) {
            videoFormat = format;
        } else {
            audioFormat = format;
        }
        startIfReady();
    }

    public void writeSampleData(TrackKind kind, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (started) {
            muxer.writeSampleData(trackIndex(kind), buffer, info);
            return;
        }
        ByteBuffer copy = ByteBuffer.allocateDirect(info.size).order(ByteOrder.nativeOrder());
        buffer.limit(info.offset + info.size);
        buffer.position(info.offset);
        copy.put(buffer);
        copy.flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new PendingSample(kind, copy, copyInfo));
    }

    private int trackIndex(TrackKind kind) {
        return kind == TrackKind.VIDEO ? videoTrackIndex : audioTrackIndex;
    }

    private void startIfReady() {
        if (started || !enabled) {
            return;
        }
        if ((videoEnabled && videoFormat == null) || (audioEnabled && audioFormat == null)) {
            return;
        }
        if (videoEnabled) {
            videoTrackIndex = muxer.addTrack(videoFormat);
        }
        if (audioEnabled) {
            audioTrackIndex = muxer.addTrack(audioFormat);
        }
        muxer.start();
        started = true;
        if (callback != null) {
            callback.onMuxerReady();
        }
        if (listener != null) {
            listener.onPrepared();
        }
        for (PendingSample sample : pending) {
            muxer.writeSampleData(trackIndex(sample.kind), sample.buffer, sample.info);
        }
        pending.clear();
    }

    private static class PendingSample {
        final TrackKind kind;
        final ByteBuffer buffer;
        final MediaCodec.BufferInfo info;

        PendingSample(TrackKind kind, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            this.kind = kind;
            this.buffer = buffer;
            this.info = info;
        }
    }
}
