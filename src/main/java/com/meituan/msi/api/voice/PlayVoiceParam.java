package com.meituan.msi.api.voice;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

/**
 * The voice file to play, as a path of the page.
 */
@MsiSupport
public class PlayVoiceParam {
    @MsiParamChecker(required = true)
    public String filePath;
    /** Seconds after which the playing stops; 0 for the whole file. */
    public int duration;
}
