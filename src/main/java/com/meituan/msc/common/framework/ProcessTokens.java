/*
 * Tracks integer tokens per app id that mark an app as in use, together with a current app id and
 * a current path. acquireApp and releaseApp work as a pair: each adds or removes the loader's
 * package count in this process's appIdTokens and, through registry, in auxTokens. In the main
 * process registry is a LocalTokenRegistry, so aux tokens and the current path live in this
 * class's static state there; other processes get an IPC proxy, so their aux and path calls change
 * the main process's state. Every map and field write happens under the ProcessTokens class lock,
 * and emptying a map resets the matching current value to an empty string.
 */
package com.meituan.msc.common.framework;

import android.support.annotation.NonNull;

import com.meituan.msc.common.process.MscProcess;
import com.meituan.msc.common.process.ipc.IPCInvoke;
import com.meituan.msc.common.utils.CollectionUtils;
import com.meituan.msc.modules.apploader.AppLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessTokens {
    /**
     * Last value set by setCurrentAppId; reset to an empty string when appIdTokens becomes empty.
     */
    public static String currentAppId;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last value set by setCurrentPath; reset to an empty string when auxTokens becomes empty.
     */
    public static String currentPath;
    /**
     * App id to its list of main tokens; the same value may appear more than once, one entry per
     * acquire.
     */
    public static final HashMap<String, List<Integer>> appIdTokens = new HashMap<>();
    /**
     * App id to its list of aux tokens; in the main process it is filled by both local and proxied
     * registry calls.
     */
    public static final HashMap<String, List<Integer>> auxTokens = new HashMap<>();
    @NonNull
    public static TokenRegistry registry;

    // The main process keeps the registry locally; other processes reach it over IPC.
    static {
        if (MscProcess.isMainProcess()) {
            registry = new LocalTokenRegistry();
        } else {
            registry = (TokenRegistry) IPCInvoke.createProxy(LocalTokenRegistry.class, MscProcess.MAIN);
        }
    }

    /**
     * Registry methods that run in the main process; each forwards to the matching static method,
     * so a proxied call from another process changes this class's statics in the main process.
     */
    public static class LocalTokenRegistry implements TokenRegistry {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LocalTokenRegistry() {
        }

        @Override
        public void updateCurrentPath(String str) {
            Object[] objArr = {str};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6313470)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6313470);
            } else {
                ProcessTokens.updateCurrentPath2(str);
            }
        }

        @Override
        public void addAuxToken(String str, Integer num) {
            Object[] objArr = {str, num};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5527030)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5527030);
            } else {
                // Unboxing means a null token throws NullPointerException here.
                ProcessTokens.addAuxToken(str, num.intValue());
            }
        }

        @Override
        public void removeAuxToken(String str, Integer num) {
            Object[] objArr = {str, num};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2427944)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2427944);
            } else {
                ProcessTokens.removeAuxToken(str, num.intValue());
            }
        }
    }

    public interface TokenRegistry {
        void addAuxToken(String str, Integer num);

        void removeAuxToken(String str, Integer num);

        void updateCurrentPath(String str);
    }

    /**
     * Appends the token to the app's list and creates the list on first use; duplicates are kept,
     * so adding 4 twice gives [4, 4].
     */
    public static void addAuxTokenLocked(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        // A replacement registered with PatchProxy for this method runs instead of the body below;
        // most other methods here open with the same guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 16165813)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 16165813);
            return;
        }
        synchronized (ProcessTokens.class) {
            List<Integer> list = auxTokens.get(str);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(Integer.valueOf(i));
            auxTokens.put(str, list);
        }
    }

    /**
     * Same as addAuxTokenLocked but for appIdTokens, which stay in the calling process because
     * this path does not go through registry.
     */
    public static void addMainToken(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5815126)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5815126);
            return;
        }
        synchronized (ProcessTokens.class) {
            List<Integer> list = appIdTokens.get(str);
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(Integer.valueOf(i));
            appIdTokens.put(str, list);
        }
    }

    /**
     * Removes one entry equal to the token, not the entry at that index, because the int is boxed
     * first: for [4, 4], removing 4 leaves [4]. If the app's list is then empty its key is
     * dropped, and once no app has aux tokens left, currentPath is cleared.
     */
    public static void removeAuxToken(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13698972)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13698972);
            return;
        }
        synchronized (ProcessTokens.class) {
            List<Integer> list = auxTokens.get(str);
            if (list != null) {
                list.remove(Integer.valueOf(i));
            }
            if (CollectionUtils.isEmpty(list)) {
                auxTokens.remove(str);
            }
            if (auxTokens.isEmpty()) {
                currentPath = "";
            }
        }
    }

    /**
     * Mirror of removeAuxToken for appIdTokens; when the last app is removed, currentAppId is
     * cleared.
     */
    public static void removeMainToken(String str, int i) {
        Object[] objArr = {str, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9206996)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9206996);
            return;
        }
        synchronized (ProcessTokens.class) {
            List<Integer> list = appIdTokens.get(str);
            if (list != null) {
                list.remove(Integer.valueOf(i));
            }
            if (CollectionUtils.isEmpty(list)) {
                appIdTokens.remove(str);
            }
            if (appIdTokens.isEmpty()) {
                currentAppId = "";
            }
        }
    }

    /**
     * True when the app has at least one aux token in the map of the process this runs in.
     */
    public static boolean hasAuxToken(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15946118)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15946118)).booleanValue();
        }
        synchronized (ProcessTokens.class) {
            return !CollectionUtils.isEmpty(auxTokens.get(str));
        }
    }

    /**
     * True only with two or more aux tokens: no list or [3] gives false, and [3, 3] gives true.
     */
    public static boolean hasMultipleAuxTokens(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3229513)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3229513)).booleanValue();
        }
        synchronized (ProcessTokens.class) {
            List<Integer> list = auxTokens.get(str);
            if (CollectionUtils.isEmpty(list) || list.size() <= 1) {
                return false;
            }
            return true;
        }
    }

    /**
     * Removes the token equal to the loader's current package count, so it matches the acquire
     * only if that count has not changed since acquireApp. The main token is removed in this
     * process and the aux token through registry.
     */
    public static void releaseApp(String str, AppLoader appLoader) {
        Object[] objArr = {str, appLoader};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11705265)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11705265);
            return;
        }
        removeMainToken(str, appLoader.getLoadedPackageCount());
        registry.removeAuxToken(str, appLoader.getLoadedPackageCount());
    }

    /**
     * Records the loader's package count as a main token here and as an aux token through
     * registry; in a non-main process the second call goes over IPC.
     */
    public static void acquireApp(String str, AppLoader appLoader) {
        Object[] objArr = {str, appLoader};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 5279280)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 5279280);
            return;
        }
        addMainToken(str, appLoader.getLoadedPackageCount());
        registry.addAuxToken(str, appLoader.getLoadedPackageCount());
    }

    /**
     * Entry point used by LocalTokenRegistry; it delegates to the locked add.
     */
    public static void addAuxToken(String str, int i) {
        addAuxTokenLocked(str, i);
    }

    public static String getCurrentAppId() {
        return currentAppId;
    }

    public static String getCurrentPath() {
        return currentPath;
    }

    public static void updateCurrentPath2(String str) {
        setCurrentPath(str);
    }

    /**
     * Sets currentAppId under the lock, then passes the same string to registry.updateCurrentPath
     * outside the lock, so in the main process currentPath takes the app id value as well.
     */
    public static void setCurrentAppId(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14984013)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14984013);
            return;
        }
        synchronized (ProcessTokens.class) {
            currentAppId = str;
        }
        registry.updateCurrentPath(str);
    }

    /**
     * A locked write, called directly or through updateCurrentPath2 from the registry.
     */
    public static void setCurrentPath(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = ProcessTokens.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11961521)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11961521);
            return;
        }
        synchronized (ProcessTokens.class) {
            currentPath = str;
        }
    }
}
