/*
 * Reports media volume changes as percentages to subscribed dispatchers. One static receiver is
 * created and registered on the first subscribe and then shared; each subscribe adds its
 * dispatcher to that receiver's list and unsubscribe removes it, while the receiver stays
 * registered. On a volume-changed broadcast for the music stream, a task reads the max, min and
 * current volume, turns them into a percentage and sends onAudioVolumeStatusChange to each listed
 * dispatcher.
 */
package com.meituan.msi.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.meituan.msi.api.audio.AudioVolumeStatusChangeEvent;
import com.meituan.msi.bean.ApiCallback;
import com.meituan.msi.dispather.Dispatcher2;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.util.TaskScheduler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 媒体音量变化事件，仅上报媒体（MUSIC）音量的变化
 */
public class OnAudioVolumeStatusChangeEvent implements ApiModule {

    private static final String AUDIO_VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";
    private static final int STREAM_MUSIC = AudioManager.STREAM_MUSIC;

    /**
     * Shared by all instances; created by the first subscribe, whose context supplies the
     * AudioManager and is also the context the receiver is registered on.
     */
    public static AudioStatusChangeListener sharedListener;
    /**
     * Holds the dispatcher from this instance's last subscribe, which is the one unsubscribe
     * removes.
     */
    public Dispatcher2 dispatcher;

    @Override
    public void handleCall(ApiCallback apiCallback) {
    }

    @Override
    public void subscribe(final Context context, final Dispatcher2 dispatcher) {
        this.dispatcher = dispatcher;

        if (sharedListener == null) {
            sharedListener = new AudioStatusChangeListener(context);
            IntentFilter filter = new IntentFilter();
            //系统音量变化的广播
            filter.addAction(AUDIO_VOLUME_CHANGED_ACTION);
            context.registerReceiver(sharedListener, filter);
        }

        sharedListener.addListener(dispatcher);
    }

    @Override
    public void unsubscribe(Context context) {
        sharedListener.removeListener(dispatcher);
    }

    public static class AudioStatusChangeListener extends BroadcastReceiver {

        private AudioManager audioManager;
        /**
         * The copy-on-write list lets the dispatch loop iterate a snapshot while subscribe and
         * unsubscribe change it; a dispatcher added twice is listed twice and needs two removals.
         */
        private List<Dispatcher2> listeners;

        public AudioStatusChangeListener(Context context) {
            listeners = new CopyOnWriteArrayList<>();
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null || !(AUDIO_VOLUME_CHANGED_ACTION.equals(intent.getAction()))) {
                return;
            }
            try {
                // A missing extra yields -1, which never equals STREAM_MUSIC, so that broadcast is
                // dropped.
                int streamType = intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1);
                if (STREAM_MUSIC != streamType) {
                    //只有MUSIC音量变化才会上报
                    return;
                }
            } catch (Exception e) {
                //读取广播参数异常时忽略本次变化
                return;
            }

            // Reading and dispatch happen inside a task handed to TaskScheduler, so the volume is
            // read when the task runs, not when the broadcast arrived.
            TaskScheduler.execute(new Runnable() {
                @Override
                public void run() {
                    int max = 0;
                    int min = 0;
                    int current = 0;
                    try {
                        max = audioManager.getStreamMaxVolume(STREAM_MUSIC);

                        // getStreamMinVolume exists only from API 28; on older versions min stays
                        // 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            min = audioManager.getStreamMinVolume(STREAM_MUSIC);
                        }

                        current = audioManager.getStreamVolume(STREAM_MUSIC);
                    } catch (RuntimeException e) {
                        MsiLogger.log("getStreamVolume error: " + e.getMessage());

                        // Any failed read drops the whole event, so partial values are never sent.
                        return;
                    }

                    int total = max - min;
                    if (total <= 0) {
                        //不应该出现的情况
                        MsiLogger.log("maxVolume - minVolume <= 0");
                        return;
                    }

                    com.meituan.msi.api.audio.AudioVolumeStatusChangeEvent audioVolumeEvent = new com.meituan.msi.api.audio.AudioVolumeStatusChangeEvent();
                    // Example: min 0, max 15, current 7 gives 7 / 15 * 100 = 46.67, truncated to
                    // 46; current equal to max gives 100.
                    int percent = (int) ((current - min) / ((float) total) * 100);
                    audioVolumeEvent.currentVolume = percent;

                    // The same event object is passed to every dispatcher in the list.
                    for (Dispatcher2 dispatcher : listeners) {
                        dispatcher.dispatchEvent("onAudioVolumeStatusChange", audioVolumeEvent);
                    }
                }
            });
        }

        public void addListener(Dispatcher2 dispatcher) {
            listeners.add(dispatcher);
        }

        public void removeListener(Dispatcher2 dispatcher) {
            listeners.remove(dispatcher);
        }
    }

}
