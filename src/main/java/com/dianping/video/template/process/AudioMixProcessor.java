/*
 * Produces a mixed PCM stream over a timeline from two lists of segments, called primary and
 * secondary, with a separate volume override for each list. Each mixNext() call first runs
 * updateActiveTracks, which, for every segment whose window covers the current time, opens a
 * decoder, an AudioSegmentTrack and an AudioMixer, all keyed by segment name, and releases them
 * once the segment no longer covers it. Decoders report back through the DecoderCallback methods,
 * and onFrameAvailable routes frames to that segment's mixer. mixNext then decodes until each
 * active track has a frame or ends, and mixes one frame per track. When no track yields a frame, a
 * silent frame is made instead. Each returned frame advances currentTimeUs by its sample duration.
 */
package com.dianping.video.template.process;

import android.media.MediaFormat;

import com.dianping.video.model.AudioConfigInfo;
import com.dianping.video.template.audio.AudioBufferMixer;
import com.dianping.video.template.audio.AudioFrame;
import com.dianping.video.template.audio.AudioMixer;
import com.dianping.video.template.audio.AudioSegmentTrack;
import com.dianping.video.template.decoder.Decoder;
import com.dianping.video.template.decoder.MediaDecoder;
import com.dianping.video.template.model.tracksegment.VideoTrackSegment;
import com.dianping.video.template.utils.FileCheck;
import com.dianping.video.template.utils.TemplateConfig;
import com.dianping.video.util.TemplateStubs;
import com.dianping.video.util.VideoUtils;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AudioMixProcessor implements Decoder.DecoderCallback {

    public List<VideoTrackSegment> primarySegments;
    public List<VideoTrackSegment> secondarySegments;

    /**
     * A key being present in decoders is what updateActiveTracks treats as "segment already
     * active".
     */
    public HashMap<String, Decoder> decoders;
    public HashMap<String, AudioMixer> mixers;

    public HashMap<String, AudioSegmentTrack> primaryAudioTracks;
    public HashMap<String, AudioSegmentTrack> secondaryAudioTracks;


    /**
     * The output clock in microseconds; it moves only when a mixed or silent frame is produced, or
     * through seekTo.
     */
    public long currentTimeUs = 0;

    public AudioConfigInfo config;

    public List<AudioFrame> mixedBuffers;

    /**
     * The value -1 means no override, so each frame keeps its own volume. audioVolume applies to
     * primary tracks and musicVolume to secondary ones.
     */
    public float audioVolume = -1;
    public float musicVolume = -1;

    public AudioMixProcessor(final List<VideoTrackSegment> primarySegments, final List<VideoTrackSegment> secondarySegments) {
        this.primarySegments = primarySegments;
        this.secondarySegments = secondarySegments;
        decoders = new HashMap<>();
        mixers = new HashMap<>();
        primaryAudioTracks = new HashMap<>();
        secondaryAudioTracks = new HashMap<>();
        mixedBuffers = new ArrayList<>();
        config = new AudioConfigInfo();
        // Removes segments without an audio track directly from the lists passed in, so the
        // caller's lists are changed too.
        filterSegments();
    }

    /**
     * Tries the soft decoder when config enables it, and falls back to MediaDecoder when soft
     * decoding is off or the factory returns null.
     */
    public final Decoder createDecoder(String filePath, String id) {
        Decoder decoder;
        if (config.enableSoftDecode) {
            decoder = TemplateStubs.createDecoder(filePath, id);
            if (decoder != null) {
                return decoder;
            }
        }
        return new MediaDecoder(filePath, id);
    }


    @Override
    public void onFormatChanged(String path, MediaFormat format) {
        AudioSegmentTrack audioSegmentTrack = primaryAudioTracks.get(path);
        if (audioSegmentTrack != null) {
            audioSegmentTrack.setMediaFormat(format, true);
            return;
        }
        audioSegmentTrack = secondaryAudioTracks.get(path);
        if (audioSegmentTrack != null) {
            audioSegmentTrack.setMediaFormat(format, true);
            return;
        }
    }

    @Override
    public void onError(String path) {
        AudioMixer audioMixer = mixers.get(path);
        if (audioMixer != null) {
            audioMixer.onError();
        }
        AudioSegmentTrack audioSegmentTrack = primaryAudioTracks.get(path);
        if (audioSegmentTrack != null) {
            audioSegmentTrack.onError();
            return;
        }
        audioSegmentTrack = secondaryAudioTracks.get(path);
        if (audioSegmentTrack != null) {
            audioSegmentTrack.onError();
            return;
        }
    }

    @Override
    public void onFrameAvailable(String path, ByteBuffer byteBuffer, long timeUs) {
        AudioMixer audioMixer = mixers.get(path);
        if (audioMixer != null) {
            audioMixer.writeFrame(byteBuffer, timeUs);
        }
    }


    /**
     * Builds a zero-filled frame whose length comes from getSilenceLength, falling back to 2048
     * samples when that length is zero or negative.
     */
    public final AudioFrame createSilence() {
        AudioFrame frame = new AudioFrame();
        short[] silence = null;
        ShortBuffer byteBuffer = null;
        int length = getSilenceLength();
        byteBuffer = ShortBuffer.allocate(length > 0 ? length : 2048);
        silence = new short[length > 0 ? length : 2048];
        byteBuffer.clear();
        byteBuffer.put(silence);
        byteBuffer.flip();
        frame.buffer = byteBuffer;
        // The frame is stamped with the clock after it has been advanced, that is, the time at
        // which the frame ends.
        frame.timeUs = currentTimeUs += FileCheck.samplesToUs(byteBuffer.remaining(), config.sampleRate, config.channelCount);
        frame.volume = 0;
        return frame;
    }

    /**
     * When no track is active, the method looks one 2048-sample step ahead. If a segment window
     * covers that time, it returns the samples from now to 100 us past that segment's start, so
     * the next silent frame stops there instead of overrunning it. Otherwise, and whenever any
     * track is active, it returns 2048.
     */
    public final int getSilenceLength() {
        if (primaryAudioTracks.size() == 0 && secondaryAudioTracks.size() == 0) {
            long time = currentTimeUs + FileCheck.samplesToUs(2048L, config.sampleRate, config.channelCount);
            long distance = 0;
            if (primarySegments != null) {
                for (VideoTrackSegment segment : primarySegments) {

                    // Example: currentTimeUs 0, a segment starting at 20 ms and a step that
                    // reaches past 20,000 us give a distance of 20,000 - 0 + 100 = 20,100 us,
                    // converted to samples.
                    if (segment.getStart() * 1000 <= time && (segment.getStart() + segment.getEnd()) * 1000 > time) {
                        distance = segment.getStart() * 1000 - currentTimeUs + 100;
                        return FileCheck.usToSamples(distance, config.sampleRate, config.channelCount);
                    }
                }
            }
            if (secondarySegments != null) {
                for (VideoTrackSegment segment : secondarySegments) {

                    if (segment.getStart() * 1000 <= time && (segment.getStart() + segment.getEnd()) * 1000 > time) {
                        distance = segment.getStart() * 1000 - currentTimeUs + 100;
                        return FileCheck.usToSamples(distance, config.sampleRate, config.channelCount);
                    }
                }
            }
        }
        return 2048;
    }

    public final void filterSegments() {
        // After a removal the index is stepped back, so the element that shifted into slot i is
        // checked too.
        for (int i = 0; i < primarySegments.size(); ++i) {
            if (!VideoUtils.hasAudioTrack(TemplateConfig.context, primarySegments.get(i).getPath())) {
                primarySegments.remove(i);
                i--;
            }
        }
        for (int i = 0; i < secondarySegments.size(); ++i) {
            if (!VideoUtils.hasAudioTrack(TemplateConfig.context, secondarySegments.get(i).getPath())) {
                secondarySegments.remove(i);
                i--;
            }
        }
    }


    /**
     * Polls at most one frame from each active track, applies the list's volume override, and
     * mixes what was collected. When no track had a frame, it returns silence, which advances the
     * clock on its own.
     */
    public final AudioFrame mixBuffers() {
        AudioFrame frame = new AudioFrame();
        mixedBuffers.clear();
        for (AudioSegmentTrack audioSegmentTrack : primaryAudioTracks.values()) {
            if (audioSegmentTrack.hasFrame()) {
                AudioFrame track = audioSegmentTrack.pollFrame();
                if (audioVolume != -1) {
                    track.volume = audioVolume;
                }
                mixedBuffers.add(track);
            }
        }
        for (AudioSegmentTrack audioSegmentTrack : secondaryAudioTracks.values()) {
            if (audioSegmentTrack.hasFrame()) {
                AudioFrame track = audioSegmentTrack.pollFrame();
                if (musicVolume != -1) {
                    track.volume = musicVolume;
                }
                mixedBuffers.add(track);
            }
        }
        if (mixedBuffers.isEmpty()) {
            return createSilence();
        }
        frame.buffer = AudioBufferMixer.mixBuffers(mixedBuffers);
        frame.timeUs = currentTimeUs += FileCheck.samplesToUs(frame.buffer.remaining(), config.sampleRate, config.channelCount);
        return frame;
    }

    /**
     * 对所有的轨道进行混音，并返回一个混音后的buffer
     */
    public AudioFrame mixNext() {
        // Ensures the active set matches currentTimeUs before decoding, so tracks that start or
        // end at this time are opened or released first.
        updateActiveTracks();//找到当前应该合成的轨道
        if (primaryAudioTracks.isEmpty() && secondaryAudioTracks.isEmpty()) {
            return createSilence();
        }
        for (AudioSegmentTrack track : primaryAudioTracks.values()) {
            Decoder decoder = decoders.get(track.getKey());
            if (decoder == null) {
                continue;
            }
            // Decoding is driven synchronously; each decodeFrame may deliver data through
            // onFrameAvailable, which fills the track through its mixer.
            while (!track.hasFrame() && !track.isEnd()) {
                decoder.decodeFrame();
            }
            // A looping track that reached its end is rewound to its start offset, given in ms and
            // scaled to us, so it can supply frames again on the next call.
            if (track.isLoop() && track.isEnd()) {
                decoder.seekTo(track.getStartOffset() * 1000);
                track.reset();
            }
        }
        for (AudioSegmentTrack track : secondaryAudioTracks.values()) {
            Decoder decoder = decoders.get(track.getKey());
            if (decoder == null) {
                continue;
            }
            while (!track.hasFrame() && !track.isEnd()) {
                decoder.decodeFrame();
            }
            if (track.isLoop() && track.isEnd()) {
                decoder.seekTo(track.getStartOffset() * 1000);
                track.reset();
            }
        }
        return mixBuffers();
    }

    /**
     * Releases every decoder and empties the track and mixer maps.
     */
    public void release() {
        for (Decoder decoder : decoders.values()) {
            decoder.release();
        }
        primaryAudioTracks.clear();
        secondaryAudioTracks.clear();
        mixers.clear();
    }

    /**
     * Moves the clock, refreshes the active set for the new time, and then seeks each active
     * decoder to that track's source position before resetting the track.
     */
    public void seekTo(long us) {
        currentTimeUs = us;
        updateActiveTracks();
        for (AudioSegmentTrack track : primaryAudioTracks.values()) {
            Decoder decoder = decoders.get(track.getKey());
            if (decoder != null) {
                decoder.seekTo(track.getSourceTimeUs(currentTimeUs));
            }
            track.setTime(currentTimeUs);
            track.reset();
        }
        for (AudioSegmentTrack track : secondaryAudioTracks.values()) {
            Decoder decoder = decoders.get(track.getKey());
            if (decoder != null) {
                decoder.seekTo(track.getSourceTimeUs(currentTimeUs));
            }
            track.setTime(currentTimeUs);
            track.reset();
        }
    }

    /**
     * 为当前时间所在的segment创建解码器和混音器，释放已不在当前时间范围内的segment的解码器
     */
    public final void updateActiveTracks() {
        // A segment is active for start*1000 <= t < (start+end)*1000; e.g. start 2000 and end 3000
        // make it active from 2,000,000 up to but not including 5,000,000 us.
        if (primarySegments != null) {
            for (VideoTrackSegment segment : primarySegments) {
                if (segment.getStart() * 1000 <= currentTimeUs && (segment.getStart() + segment.getEnd()) * 1000 > currentTimeUs) {
                    // Only segments entering the window are set up; segments already active keep
                    // their decoder and state.
                    if (!decoders.containsKey(segment.getName())) {
                        AudioSegmentTrack track = new AudioSegmentTrack(segment);
                        track.setTime(currentTimeUs);
                        primaryAudioTracks.put(segment.getName(), track);//音频轨道
                        Decoder decoder = createDecoder(segment.getPath(), segment.getName());
                        decoder.setCallback(this);
                        decoder.start();
                        decoder.seekTo(segment.getLayer() * 1000);
                        decoders.put(segment.getName(), decoder);
                        AudioMixer mixer = new AudioMixer(track, config);
                        mixers.put(segment.getName(), mixer);
                    }
                } else {
                    // A segment leaving the window loses its track, mixer and decoder together, so
                    // all three maps stay in step.
                    if (decoders.containsKey(segment.getName())) {
                        primaryAudioTracks.remove(segment.getName());
                        mixers.remove(segment.getName());
                        Decoder decoder = decoders.remove(segment.getName());
                        if (decoder != null) {
                            decoder.release();
                        }
                    }
                }
            }
        }
        if (secondarySegments != null) {
            for (VideoTrackSegment segment : secondarySegments) {
                if (segment.getStart() * 1000 <= currentTimeUs && (segment.getStart() + segment.getEnd()) * 1000 > currentTimeUs) {
                    if (!decoders.containsKey(segment.getName())) {
                        AudioSegmentTrack track = new AudioSegmentTrack(segment);
                        track.setTime(currentTimeUs);
                        secondaryAudioTracks.put(segment.getName(), track);
                        Decoder decoder = createDecoder(segment.getPath(), segment.getName());
                        decoder.setCallback(this);
                        decoder.start();
                        decoder.seekTo(segment.getLayer() * 1000);
                        decoders.put(segment.getName(), decoder);
                        AudioMixer mixer = new AudioMixer(track, config);
                        mixers.put(segment.getName(), mixer);
                    }
                } else {
                    if (decoders.containsKey(segment.getName())) {
                        secondaryAudioTracks.remove(segment.getName());
                        mixers.remove(segment.getName());
                        Decoder decoder = decoders.remove(segment.getName());
                        if (decoder != null) {
                            decoder.release();
                        }
                    }
                }
            }
        }
    }

    public long getCurrentTime() {
        return currentTimeUs;
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
    }

    /**
     * Mixers created earlier were given the previous config object, so this is best called before
     * the first mixNext.
     */
    public void setConfig(AudioConfigInfo config) {
        this.config = config;
    }

    public void setAudioVolume(float volume) {
        audioVolume = volume;
    }
}
