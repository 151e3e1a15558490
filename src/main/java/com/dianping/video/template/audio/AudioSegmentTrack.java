/*
 * Wraps one clip or video segment as a stream of 16-bit PCM chunks for mixing, together with its
 * format and volume. At construction it defaults to 16-bit, 44100 Hz stereo, then overwrites those
 * values from the first audio track found in the source file. AudioMixer fills the shared input
 * ShortBuffer and flips it for reading. hasMoreSamples tells whether a chunk is ready, and
 * nextFrame takes up to 2048 shorts, advances the clock and resolves that moment's volume, first
 * from the segment and then from any linear volume keyframes. setBaseTime restarts the clock,
 * whose value is base plus consumed time.
 */
package com.dianping.video.template.audio;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.dianping.video.template.model.TrackClip;
import com.dianping.video.template.model.material.extra.AudioTransform;
import com.dianping.video.template.model.tracksegment.ClipTrackSegment;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TranscodeUtils;
import com.dianping.video.util.UnifyCodeLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.ShortBuffer;
import java.util.List;

public class AudioSegmentTrack {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String VOLUME_KEY = "volume";

    public static final String LINEAR_MODE = "linear";

    public String path;

    /**
     * Set by setInputEnded once no more data will be appended; it lets hasMoreSamples release a
     * final chunk shorter than 2048 shorts.
     */
    public boolean inputEnded;
    /**
     * Filled and flipped by AudioMixer.appendSamples and drained by readSamples; a limit equal to
     * capacity means it is still being written.
     */
    public ShortBuffer input;
    /**
     * Grows with each readSamples call and is reset to zero by setBaseTime; added to baseTime it
     * gives the clock that keyframes are matched against.
     */
    public long consumedTime;
    public long baseTime;

    /**
     * Format of the source audio, overwritten by updateFormat; AudioMixer converts from these
     * values.
     */
    public int bitWidth, sampleRate, channelCount;

    public float volume;
    // 静音 track 处理
    public boolean muted;

    /**
     * A single frame reused by every nextFrame call, so each call overwrites what the previous
     * call returned.
     */
    public AudioFrame frame;

    public TrackClip segment;

    public AudioSegmentTrack(VideoTrackSegment segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, 14496074)) {
            PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, 14496074);
            return;
        }
        this.bitWidth = 16;
        this.sampleRate = 44100;
        this.channelCount = 2;
        this.segment = segment;
        this.path = segment.getPath();

        this.volume = segment.getVolume();
        this.muted = segment.isMuted();

        // Runs after the defaults above, so a readable audio track replaces them; if the file
        // cannot be read, the defaults remain.
        openAudioTrack();
    }

    public AudioSegmentTrack(ClipTrackSegment segment) {
        if (PatchProxy.isSupport(new Object[]{segment}, this, changeQuickRedirect, 9023572)) {
            PatchProxy.accessDispatch(new Object[]{segment}, this, changeQuickRedirect, 9023572);
            return;
        }
        this.bitWidth = 16;
        this.sampleRate = 44100;
        this.channelCount = 2;
        this.segment = segment;
        this.path = segment.getPath();
        this.volume = segment.getVolume();
        // Clip segments are never muted here, whereas video segments take the flag from the
        // segment.
        this.muted = false;

        openAudioTrack();
    }

    public void updateFormat(MediaFormat meta, boolean select) {
        if (PatchProxy.isSupport(new Object[]{meta, new Byte(select ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12105335)) {
            PatchProxy.accessDispatch(new Object[]{meta, new Byte(select ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 12105335);
            return;
        }
        if (meta.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            int newSampleRate = meta.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            // select only controls this log line; applyFormat passes false, so loading a file
            // never logs the mismatch.
            if (select && sampleRate != newSampleRate) {
                UnifyCodeLog.i("AudioInfoSampleRate", "error rate = " + sampleRate + " : newSample = " + newSampleRate);
            }
            sampleRate = newSampleRate;
        }

        if (meta.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            channelCount = meta.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }

        // bit-width is read by its string key, and the default width stays when the format omits
        // it.
        if (meta.containsKey("bit-width")) {
            bitWidth = meta.getInteger("bit-width");
        }
    }

    public final ShortBuffer readSamples() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4694345)) {
            return (ShortBuffer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4694345);
        }
        // Takes at most 2048 shorts, fewer only for a final partial chunk, and adds their duration
        // to consumedTime before reading them.
        int minSampleCount = Math.min(2048, input.remaining());
        consumedTime += FileCheck.computeSampleDuration(minSampleCount, sampleRate, channelCount);
        short[] data = new short[minSampleCount];
        input.get(data);

        ShortBuffer result = ShortBuffer.allocate(minSampleCount);

        result.put(data);
        result.flip();

        return result;
    }

    public AudioFrame nextFrame() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 16562280)) {
            return (AudioFrame) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 16562280);
        }
        if (frame == null) {
            frame = new AudioFrame();
        }

        // readSamples advances the clock first, so the timestamp and the keyframe lookup both use
        // the time at the end of this chunk.
        frame.samples = readSamples();
        // The segment's base volume is restored on every frame, so a keyframe from an earlier
        // window does not carry past that window.
        setVolume(resolveVolume());
        // 在读取音频数据时应用关键帧效果
        applyVolumeKeyframes();
        frame.timestamp = getCurrentTime();
        frame.volume = volume;
        return frame;
    }

    public List<AudioTransform> getVolumeKeyframes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10322564)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10322564);
        }
        // Only video segments carry keyframes; for other segments null turns applyVolumeKeyframes
        // into a no-op.
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getKeyframes();
        }
        return null;
    }

    public float resolveVolume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1258751)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1258751);
        }
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getVolume();
        }
        if (segment instanceof ClipTrackSegment) {
            return ((ClipTrackSegment) segment).getVolume();
        }
        return 1.0f;
    }

    //找出音频的audioTrackSegment的真正path
    public final String resolveSourcePath() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5913252)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5913252);
        }
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getSourcePath();
        }
        if (segment instanceof ClipTrackSegment) {
            return ((ClipTrackSegment) segment).getSourcePath();
        }
        return "";
    }

    public int getRepeatCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6899377)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6899377);
        }
        // The segment's source start is returned as the repeat count, and toSourceTime scales it
        // by 1000 like the other segment times.
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getSourceStart();
        } else if (segment instanceof ClipTrackSegment) {
            return ((ClipTrackSegment) segment).getSourceStart();
        }
        return 0;
    }

    public float getSpeed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9811083)) {
            return (Float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9811083);
        }
        if (segment instanceof VideoTrackSegment) {
            return ((VideoTrackSegment) segment).getSpeed();
        }
        return 1.0f;
    }

    public final void applyKeyframe(AudioTransform keyframe, float progress) {
        if (PatchProxy.isSupport(new Object[]{keyframe, new Float(progress)}, this, changeQuickRedirect, 3712158)) {
            PatchProxy.accessDispatch(new Object[]{keyframe, new Float(progress)}, this, changeQuickRedirect, 3712158);
            return;
        }
        if (VOLUME_KEY.equals(keyframe.getOutputPath()) && LINEAR_MODE.equals(keyframe.getInputPath())) {
            // Linear blend from scaleX at progress 0 to scaleY at progress 1: scaleX 1.0, scaleY
            // 0.2 and progress 0.5 give 0.6. Keyframes with any other output or input path leave
            // the volume alone.
            float newVolume = keyframe.getScaleX() + progress * (keyframe.getScaleY() - keyframe.getScaleX());
            setVolume(newVolume);
        }
    }

    public final void applyVolumeKeyframes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10510181)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10510181);
            return;
        }
        List<AudioTransform> keyframes = getVolumeKeyframes();
        if (keyframes == null) {
            return;
        }
        for (AudioTransform kf : keyframes) {
            // Keyframe start is relative to the segment start, and getEnd serves as the window
            // length; both are scaled by 1000. Start 500, segment start 1000 and end 2000 give a
            // window from 1500000 to 3500000, and time 2000000 yields progress 0.25. Overlapping
            // windows are applied in list order, so the last match wins.
            long segStart = (kf.getStart() + getSegmentStart()) * 1000;
            if (segStart <= this.getCurrentTime() && (segStart + kf.getEnd() * 1000) > this.getCurrentTime()) {
                applyKeyframe(kf, (float) (this.getCurrentTime() - segStart) / (kf.getEnd() * 1000));
            }
        }
    }

    public boolean hasMoreSamples() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11558918)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11558918);
        }
        // A buffer not yet flipped by appendSamples (limit still equal to capacity) is treated as
        // not ready. Otherwise a full 2048-short chunk is ready, and a shorter tail only once
        // input has ended.
        if (input == null)
            return false;

        if (input.limit() == input.capacity())
            return false;

        if (input.remaining() >= 2048)
            return true;

        return inputEnded && (input.remaining() > 0);
    }

    public final void openAudioTrack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7659303)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7659303);
            return;
        }
        MediaExtractor extractor = new MediaExtractor();
        try {
            // The extractor reads the resolved source path rather than path; any failure is only
            // printed, and the default format is kept.
            TranscodeUtils.setDataSourceFrom(extractor, resolveSourcePath());
            int trackCount = extractor.getTrackCount();
            for (int t = 0; t < trackCount; t++) {
                MediaFormat format = extractor.getTrackFormat(t);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Only the first track whose MIME type starts with audio/ is used; the return
                // still passes through finally, which releases the extractor.
                if (mime.startsWith("audio/")) {
                    applyFormat(format);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    public void setInput(ShortBuffer input) {
        this.input = input;
    }

    public void setInputEnded() {
        this.inputEnded = true;
    }

    public void setVolume(float value) {
        this.volume = value;
    }

    public void setBaseTime(long baseTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(baseTime)}, this, changeQuickRedirect, 13512338)) {
            PatchProxy.accessDispatch(new Object[]{new Long(baseTime)}, this, changeQuickRedirect, 13512338);
            return;
        }
        this.baseTime = baseTime;
        // Zeroing consumedTime makes getCurrentTime restart at baseTime.
        this.consumedTime = 0;
    }

    public void clearInputEnded() {
        this.inputEnded = false;
    }

    public void applyFormat(MediaFormat format) {
        if (PatchProxy.isSupport(new Object[]{format}, this, changeQuickRedirect, 11101922)) {
            PatchProxy.accessDispatch(new Object[]{format}, this, changeQuickRedirect, 11101922);
            return;
        }
        updateFormat(format, false);
    }

    public String getPath() {
        return path;
    }

    public long getCurrentTime() {
        return baseTime + consumedTime;
    }

    public int getBitWidth() {
        return bitWidth;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public ShortBuffer getInput() {
        return input;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public long toSourceTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, 1782198)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, 1782198);
        }
        // Maps a timeline time into the source: segment start 2000, repeat count 500 and time
        // 3000000 give 3000000 - 2000000 + 500000 = 1500000.
        return time - segment.getStart() * 1000 + this.getRepeatCount() * 1000;
    }

    public int getSegmentStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10508811)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10508811);
        }
        return segment.getStart();
    }

    public float getVolume() {
        return volume;
    }

    public boolean isInputEnded() {
        return inputEnded;
    }

    public boolean isMuted() {
        return muted;
    }

}
