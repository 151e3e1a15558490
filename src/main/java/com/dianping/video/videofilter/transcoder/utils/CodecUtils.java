package com.dianping.video.videofilter.transcoder.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

/**
 * Codec lookups of the transcoder.
 */
public class CodecUtils {

    /**
     * Whether the device lists a codec, an encoder when encoder is set and a decoder otherwise,
     * that supports the given MIME type.
     */
    public static boolean isCodecAvailable(String mime, boolean encoder) {
        return !getSupportedCodecs(mime, encoder).isEmpty();
    }

    /**
     * The names of the device's codecs, encoders when encoder is set and decoders otherwise, that
     * support the given MIME type, in the device's order; empty when there are none.
     */
    public static List<String> getSupportedCodecs(String mime, boolean encoder) {
        List<String> names = new ArrayList<>();
        try {
            MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
            for (MediaCodecInfo info : infos) {
                if (info.isEncoder() != encoder) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if (type.equalsIgnoreCase(mime)) {
                        names.add(info.getName());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return names;
    }
}
