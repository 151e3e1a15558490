/*
 * Holds the settings of a video template project (size, frame rate, bitrate, orientation,
 * durations) and its tracks. addTrack keeps every track in one list and also caches it in a
 * per-type field, so the typed segment getters can reach the video, audio, overlay, effect,
 * texture effect and sticker tracks directly; removeTrack clears that field again. Each typed
 * getter copies the track's clips into a new list, casting each to the segment class for that
 * track, and returns an empty list when no track of that type is cached.
 */
package com.dianping.video.template.model;

import com.dianping.video.template.model.tracksegment.AudioTrackSegment;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.model.tracksegment.KeyedTrackSegment;
import com.dianping.video.template.model.tracksegment.StickerTrackSegment;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;

import java.util.ArrayList;
import java.util.List;

public class TemplateProject {
    public int defaultDuration;
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;
    public int orientation;
    /**
     * Set by setFrameRateAndDuration; when above zero it overrides defaultDuration in getDuration.
     */
    public int explicitDuration;

    /**
     * Every added track in insertion order, including ones whose type matches no typed field.
     */
    public List<TemplateTrack> tracks = new ArrayList<>();

    /**
     * Per-type shortcuts filled by addTrack; a later track of the same type replaces the earlier
     * one here, while both stay in tracks.
     */
    public TemplateTrack videoTrack;
    public TemplateTrack audioTrack;
    public TemplateTrack videoOverlayTrack;
    public TemplateTrack audioOverlayTrack;
    public TemplateTrack effectTrack;
    public TemplateTrack textureEffectTrack;
    public TemplateTrack stickerTrack;

    public TemplateProject() {

    }

    public void addTrack(TemplateTrack track) {
        if (track == null) {
            return;
        }
        tracks.add(track);

        // The constant is the receiver of equals, so a track with a null type matches no branch
        // and is only listed.
        if (TemplateTrack.VIDEO.equals(track.getType())) {
            videoTrack = track;
        } else if (TemplateTrack.AUDIO.equals(track.getType())) {
            audioTrack = track;
        } else if (TemplateTrack.EFFECT.equals(track.getType())) {
            effectTrack = track;
        } else if (TemplateTrack.AUDIO_OVERLAY.equals(track.getType())) {
            audioOverlayTrack = track;
        } else if (TemplateTrack.VIDEO_OVERLAY.equals(track.getType())) {
            videoOverlayTrack = track;
        } else if (TemplateTrack.STICKER.equals(track.getType())) {
            stickerTrack = track;
        } else if (TemplateTrack.TEXTURE_EFFECT.equals(track.getType())) {
            textureEffectTrack = track;
        }
    }

    /**
     * Every clip on the audio overlay track must be a VideoTrackSegment, or the cast throws
     * ClassCastException.
     */
    public List<VideoTrackSegment> getAudioOverlaySegments() {
        ArrayList<VideoTrackSegment> segments = new ArrayList<>();
        if (audioOverlayTrack == null) {
            return segments;
        }
        for (int i = 0; i < audioOverlayTrack.getSegmentCount(); ++i) {
            segments.add((VideoTrackSegment) audioOverlayTrack.getSegment(i));
        }
        return segments;
    }

    /**
     * Audio track clips are read as VideoTrackSegment too.
     */
    public List<VideoTrackSegment> getAudioSegments() {
        ArrayList<VideoTrackSegment> segments = new ArrayList<>();
        if (audioTrack == null) {
            return segments;
        }
        for (int i = 0; i < audioTrack.getSegmentCount(); ++i) {
            segments.add((VideoTrackSegment) audioTrack.getSegment(i));
        }
        return segments;
    }

    /**
     * Example: explicitDuration 0 and defaultDuration 5000 give 5000; explicitDuration 3000 gives
     * 3000 whatever the default. Negative explicit values also fall back to the default.
     */
    public int getDuration() {
        return explicitDuration > 0 ? explicitDuration : defaultDuration;
    }

    /**
     * Effect track clips are read as AudioTrackSegment.
     */
    public List<AudioTrackSegment> getEffectSegments() {
        ArrayList<AudioTrackSegment> segments = new ArrayList<>();
        if (effectTrack == null) {
            return segments;
        }
        for (int i = 0; i < effectTrack.getSegmentCount(); ++i) {
            segments.add((AudioTrackSegment) effectTrack.getSegment(i));
        }
        return segments;
    }

    public List<StickerTrackSegment> getStickerSegments() {
        ArrayList<StickerTrackSegment> segments = new ArrayList<>();
        if (stickerTrack == null) {
            return segments;
        }
        for (int i = 0; i < stickerTrack.getSegmentCount(); ++i) {
            segments.add((StickerTrackSegment) stickerTrack.getSegment(i));
        }
        return segments;
    }

    /**
     * Texture effect clips are read as KeyedTrackSegment.
     */
    public List<KeyedTrackSegment> getTextureEffectSegments() {
        ArrayList<KeyedTrackSegment> segments = new ArrayList<>();
        if (textureEffectTrack == null) {
            return segments;
        }
        for (int i = 0; i < textureEffectTrack.getSegmentCount(); ++i) {
            segments.add((KeyedTrackSegment) textureEffectTrack.getSegment(i));
        }
        return segments;
    }

    /**
     * Fixed at zero; no field affects it.
     */
    public int getStartOffset() {
        return 0;
    }

    /**
     * Overlay and main video tracks both yield ClipTrackSegment lists.
     */
    public List<ClipTrackSegment> getVideoOverlaySegments() {
        ArrayList<ClipTrackSegment> segments = new ArrayList<>();
        if (videoOverlayTrack == null) {
            return segments;
        }
        for (int i = 0; i < videoOverlayTrack.getSegmentCount(); ++i) {
            segments.add((ClipTrackSegment) videoOverlayTrack.getSegment(i));
        }
        return segments;
    }

    public List<ClipTrackSegment> getVideoSegments() {
        ArrayList<ClipTrackSegment> segments = new ArrayList<>();
        if (videoTrack == null) {
            return segments;
        }
        for (int i = 0; i < videoTrack.getSegmentCount(); ++i) {
            segments.add((ClipTrackSegment) videoTrack.getSegment(i));
        }
        return segments;
    }

    /**
     * TemplateTrack does not override equals, so list removal matches this exact object. The typed
     * field is then cleared by type alone, even when it holds a different track of the same type,
     * leaving any such track listed but not cached.
     */
    public void removeTrack(TemplateTrack track) {
        if (track == null) {
            return;
        }
        tracks.remove(track);
        if (TemplateTrack.VIDEO.equals(track.getType())) {
            videoTrack = null;
        } else if (TemplateTrack.AUDIO.equals(track.getType())) {
            audioTrack = null;
        } else if (TemplateTrack.EFFECT.equals(track.getType())) {
            effectTrack = null;
        } else if (TemplateTrack.AUDIO_OVERLAY.equals(track.getType())) {
            audioOverlayTrack = null;
        } else if (TemplateTrack.VIDEO_OVERLAY.equals(track.getType())) {
            videoOverlayTrack = null;
        } else if (TemplateTrack.STICKER.equals(track.getType())) {
            stickerTrack = null;
        } else if (TemplateTrack.TEXTURE_EFFECT.equals(track.getType())) {
            textureEffectTrack = null;
        }
    }

    // Accepted but not stored.
    public void setFlags(int flags) {
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The duration goes to explicitDuration, so a positive value takes precedence over
     * setDefaultDuration in getDuration.
     */
    public void setFrameRateAndDuration(int frameRate, int duration) {
        this.frameRate = frameRate;
        this.explicitDuration = duration;
    }

    public void setDefaultDuration(int duration) {
        this.defaultDuration = duration;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public TemplateTrack getAudioOverlayTrack() {
        return this.audioOverlayTrack;
    }

    public TemplateTrack getAudioTrack() {
        return this.audioTrack;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public TemplateTrack getEffectTrack() {
        return this.effectTrack;
    }

    public int getBitrate() {
        return this.bitrate;
    }

    public TemplateTrack getTextureEffectTrack() {
        return this.textureEffectTrack;
    }

    /**
     * Returns the live list, so tracks added or removed through it bypass the typed fields kept by
     * addTrack and removeTrack.
     */
    public List<TemplateTrack> getTracks() {
        return this.tracks;
    }

    public int getOrientation() {
        return this.orientation;
    }

    public TemplateTrack getVideoOverlayTrack() {
        return this.videoOverlayTrack;
    }

    public TemplateTrack getVideoTrack() {
        return this.videoTrack;
    }
}
