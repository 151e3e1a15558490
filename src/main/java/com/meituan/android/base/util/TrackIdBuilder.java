/*
 * Builds a tracking id string from BaseConfig fields and an optional module index.
 */
package com.meituan.android.base.util;

import android.text.TextUtils;

import com.meituan.android.base.BaseConfig;

public class TrackIdBuilder {
    public static final String TRACK_ID_FORMAT = "A%sB%sC%s%sE%s";

    public static String buildTrackId(int abtestModuleIndex) {
        // With launch "1", stid "s", index 3 and ctPoi "p" the id is "AgroupB1CsD3Ep"; an index of
        // 0 or less drops the D part, giving "AgroupB1CsEp".
        String trackId = String.format(TRACK_ID_FORMAT, "group", BaseConfig.launch, BaseConfig.stid,
                abtestModuleIndex > 0 ? "D" + abtestModuleIndex : "", BaseConfig.ctPoi);
        // Non-empty entrance and pushId are appended as G and H parts, in that order.
        if (!TextUtils.isEmpty(BaseConfig.entrance))
            trackId = trackId + "G" + BaseConfig.entrance;
        if (!TextUtils.isEmpty(BaseConfig.pushId))
            trackId = trackId + "H" + BaseConfig.pushId;
        return trackId;
    }
}
