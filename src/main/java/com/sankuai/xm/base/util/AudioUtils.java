package com.sankuai.xm.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks of the device's audio.
 */
public class AudioUtils {

    /**
     * Whether a voice can be recorded: the app holds the microphone permission. The flag is the
     * callers' own and changes nothing here.
     */
    public static boolean isRecordAvailable(Context context, boolean flag) {
        return context != null && context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }
}
