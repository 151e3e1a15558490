/*
 * Keeps one shared manager that requests and abandons transient media audio focus through
 * AudioManager, with a listener that asks for focus again when it is lost for good. getInstance
 * builds it once with double-checked locking. requestFocus looks up AudioManager lazily, so it
 * must run once before abandonFocus can reach the system.
 */
package com.dianping.video.util;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Single process-wide holder of media audio focus. Only the application context of the context
 * given on first creation is kept.
 */
public class AudioFocusManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile AudioFocusManager instance;
    public AudioManager audioManager;
    public Context context;
    public AudioManager.OnAudioFocusChangeListener focusListener;

    public static AudioFocusManager getInstance(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = AudioFocusManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4269787)) {
            return (AudioFocusManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4269787);
        }
        if (instance == null) {
            synchronized (AudioFocusManager.class) {
                if (instance == null) {
                    instance = new AudioFocusManager(context);
                }
            }
        }
        return instance;
    }

    public AudioFocusManager(Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect = AudioFocusManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 725824)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 725824);
            return;
        }
        // Requests focus again when it is lost permanently.
        this.focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int i) {
                if (i == -1) {
                    // The result of the repeated request is ignored.
                    AudioFocusManager.this.requestFocus();
                }
            }
        };
        this.context = context.getApplicationContext();
    }

    public void abandonFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioFocusManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2694001)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2694001);
            return;
        }
        try {
            // Before the first requestFocus audioManager is null; the exception that follows is
            // caught and printed, so the call does nothing.
            this.audioManager.abandonAudioFocus(this.focusListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean requestFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AudioFocusManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4809679)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4809679)).booleanValue();
        }
        if (this.audioManager == null) {
            // The system service is looked up on the first request and reused after that.
            this.audioManager = (AudioManager) this.context.getApplicationContext().getSystemService("audio");
        }
        int i = -1;
        try {
            // Stream 3 is STREAM_MUSIC and hint 2 is AUDIOFOCUS_GAIN_TRANSIENT; if the call
            // throws, i stays -1 and the method reports failure.
            i = this.audioManager.requestAudioFocus(this.focusListener, 3, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED (1) counts as success; a failed or delayed grant returns
        // false.
        if (i == 1) {
            return true;
        }
        return false;
    }
}
