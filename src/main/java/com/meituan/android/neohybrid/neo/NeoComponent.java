/*
 * Base for a component driven by a NeoHost. It holds the host and an attached flag, offers no-op
 * lifecycle, page and event hooks for subclasses to override, and has accessors that return null
 * while no host is bound.
 */
package com.meituan.android.neohybrid.neo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.meituan.android.neohybrid.core.NeoHost;
import com.meituan.android.neohybrid.core.config.NeoConfig;

public abstract class NeoComponent {
    /**
     * Shared by every component; anything posted here goes to the main looper's queue.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public NeoHost host;
    public boolean attached;

    public final void attach(){
        attached = true;
    }

    /**
     * Only the first non-null host is kept, so rebinding needs unbindHost first.
     */
    public final void bindHost(NeoHost host) {
        if (this.host == null) {
            this.host = host;
        }
    }

    /**
     * On the main thread the runnable runs at once, before this method returns. Otherwise it runs
     * later from the main queue.
     */
    public void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public final void unbindHost() {
        this.host = null;
    }

    public abstract String getPluginName();

    public void onCreate(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    public void onRestart() {

    }

    public void onDestroy() {

    }

    public void onViewReady(View view){

    }

    public void onPageFinished(WebView view, String url){

    }

    public void onEvent(LoadStage event){}

    public void onDetach() {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public Activity getHostActivity() {
        return host != null ? host.getActivity() : null;
    }

    public NeoHost getHost() {
        return host;
    }

    public NeoConfig getConfig() {
        return host != null ? host.getConfig() : null;
    }

    public final boolean isAttached() {
        return attached;
    }

    /**
     * When not forced, it returns false and leaves the flag unchanged. When forced, it attaches
     * and returns true only if there is no host or the host has no config. NeoManager then skips
     * the component on that dispatch and on later ones.
     */
    public boolean tryAttach(boolean canBeForced) {
        if (!canBeForced) {
            return false;
        }
        if (host == null || host.getConfig() == null) {
            attach();
            return true;
        }
        return false;
    }


}
