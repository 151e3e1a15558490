package dianping.com.nvlinker;

import android.content.Context;

import com.dianping.monitor.Pv4Monitor;

import dianping.com.nvlinker.stub.IHorn;
import dianping.com.nvlinker.stub.IQuakerbird;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the network libraries get from the host: its context, its union id and its monitor. The
 * host sets them once with init; before that each is null.
 */
public class NVLinker {

    public static volatile Context context;
    public static volatile String unionId;
    public static volatile Pv4Monitor monitor;

    public static void init(Context appContext, String unionID, Pv4Monitor appMonitor) {
        context = appContext == null ? null : appContext.getApplicationContext();
        unionId = unionID;
        monitor = appMonitor;
    }

    public static Context getContext() {
        return context;
    }

    public static String getUnionID() {
        return unionId;
    }

    public static Pv4Monitor getMonitor() {
        return monitor;
    }

    /**
     * Told when the app goes to or comes back from the background.
     */
    public interface AppBackgroundStateListener {

        void onBackgroundStateChanged(boolean isBackground);
    }

    public static volatile int appId;
    public static volatile String cityId;
    public static volatile IHorn horn;
    public static volatile IQuakerbird quakerbird;
    public static volatile boolean appBackground;
    public static final List<AppBackgroundStateListener> backgroundListeners = new CopyOnWriteArrayList<>();

    /**
     * True once init has given the linker a context.
     */
    public static boolean isLinkerInit() {
        return context != null;
    }

    public static void setAppID(int id) {
        appId = id;
    }

    public static int getAppID() {
        return appId;
    }

    public static void setCityID(String id) {
        cityId = id;
    }

    public static String getCityID() {
        return cityId;
    }

    public static void setHorn(IHorn service) {
        horn = service;
    }

    public static IHorn getHorn() {
        return horn;
    }

    public static void setQuakerbird(IQuakerbird service) {
        quakerbird = service;
    }

    public static IQuakerbird getQuakerbird() {
        return quakerbird;
    }

    public static URL obtainURL(String url) throws MalformedURLException {
        return new URL(url);
    }

    public static boolean isAppBackground() {
        return appBackground;
    }

    /**
     * Records the app's state and tells the listeners when it changed.
     */
    public static void setAppBackground(boolean background) {
        if (appBackground == background) {
            return;
        }
        appBackground = background;
        for (AppBackgroundStateListener listener : backgroundListeners) {
            listener.onBackgroundStateChanged(background);
        }
    }

    public static void registerBackgroundStateListener(AppBackgroundStateListener listener) {
        if (listener != null) {
            backgroundListeners.add(listener);
        }
    }
}
