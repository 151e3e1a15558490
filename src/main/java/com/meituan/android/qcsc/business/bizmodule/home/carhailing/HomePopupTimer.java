package com.meituan.android.qcsc.business.bizmodule.home.carhailing;

import android.os.Handler;
import android.os.Looper;

import com.meituan.android.qcsc.business.alita.AlitaEventWriter;

/**
 * The home page's pop-up timer of the first launch: once the page has been shown for the given
 * seconds, the home page's advertisement pop-up is asked for (the alita event the page sends when
 * the passenger comes back to it), unless the page is hidden then or the timer was cancelled.
 */
public class HomePopupTimer {

    public static volatile boolean sIsHomeVisible;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable trigger = new Runnable() {
        @Override
        public void run() {
            if (sIsHomeVisible) {
                AlitaEventWriter.getInstance().writeEvent("alita_qcsc-advertisement-homepagepopup", "", "", "", null);
            }
        }
    };

    public void start(int seconds) {
        handler.removeCallbacks(trigger);
        handler.postDelayed(trigger, seconds * 1000L);
    }

    public void cancel() {
        handler.removeCallbacks(trigger);
    }
}
