/*
 * Maps the two blur commands, pause and resume, between their string names and integer ids, and
 * routes either form to a PlaybackHandler that supplies the view-specific action. commandTypes
 * gives the name-to-id table, and dispatchById and dispatchByName are the entry points for a
 * received command.
 */
package com.meituan.android.mrn.component.realtimeblurview;

import android.support.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;

import java.util.Map;

public class BlurCommandHelper {
    public static final String PAUSE_COMMAND = "pause";
    public static final int PAUSE = 1;
    public static final String RESUME_COMMAND = "resume";
    public static final int RESUME = 2;

    public static Map<String, Integer> commandTypes() {
        Map<String, Integer> map = MapBuilder.newHashMap();
        map.put(PAUSE_COMMAND, PAUSE);
        map.put(RESUME_COMMAND, RESUME);
        return map;
    }

    /**
     * Both dispatch methods ignore args. An id other than 1 or 2 falls through the empty default
     * and does nothing.
     */
    public static <T> void dispatchById(PlaybackHandler<T> handler, T verticalList, int commandId, @Nullable ReadableArray args) {
        switch (commandId) {
            case PAUSE:
                handler.pause(verticalList);
                break;
            case RESUME:
                handler.resume(verticalList);
                break;
            default:
        }
    }

    public static <T> void dispatchByName(PlaybackHandler<T> handler, T verticalList, String commandId, @Nullable ReadableArray args) {
        // A switch on a String calls hashCode on commandId, so a null name throws
        // NullPointerException. An unknown name is ignored.
        switch (commandId) {
            case PAUSE_COMMAND:
                handler.pause(verticalList);
                break;
            case RESUME_COMMAND:
                handler.resume(verticalList);
                break;
            default:
        }
    }

    /**
     * T is the object a command acts on, passed through unchanged from the dispatch call.
     */
    public interface PlaybackHandler<T> {
        /**
         * 暂停绘制
         */
        void pause(T playbackContext);

        /**
         * 恢复绘制
         */
        void resume(T playbackContext);
    }
}
