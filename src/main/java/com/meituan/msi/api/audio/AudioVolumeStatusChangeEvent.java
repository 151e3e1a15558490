package com.meituan.msi.api.audio;

import com.meituan.msi.annotations.MsiSupport;

/**
 * The media volume after a change, in percent of the maximum.
 */
@MsiSupport
public class AudioVolumeStatusChangeEvent {
    public int currentVolume;
}
