/*
 * Declares a single-method callback that maps an MtLocation to a SmoothLocModel.
 */
package com.meituan.android.common.locate.track.remote;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.track.SmoothLocModel;

@Deprecated
public interface TrackHandle {
    SmoothLocModel getSmoothLoc(MtLocation mtLocation);
}
