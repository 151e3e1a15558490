/*
 * Holds the entries the process list shows, each pairing a display name with the HornDevActivity
 * subclass to open, and works out a label for the current process in the same naming. Four entries
 * are built in and register appends more at runtime. The list is a CopyOnWriteArrayList, so
 * appending on one thread while another copies or iterates it does not throw.
 */
package com.sankuai.meituan.dev.horn.processes;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.meituan.dev.horn.HornDevActivity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProcessRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The two miniApp names start with a colon so they equal what getCurrentProcessName returns
     * for those processes.
     */
    public static final List<ProcessInfo> processes = new CopyOnWriteArrayList(Arrays.asList(new Object[]{new ProcessInfo("主进程", HornDevActivityMain.class), new ProcessInfo(":miniApp0", HornDevActivityMiniApp0.class), new ProcessInfo(":miniApp1", HornDevActivityMiniApp1.class), new ProcessInfo("Push进程", HornDevActivityPush.class)}));

    public static class ProcessInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String name;
        public Class<? extends HornDevActivity> activityClass;

        public ProcessInfo(String str, Class<? extends HornDevActivity> cls) {
            Object[] objArr = {str, cls};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12388022)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12388022);
                return;
            }
            this.name = str;
            this.activityClass = cls;
        }
    }

    /**
     * Returns a fixed main-process label for the main process, a fixed placeholder when the name
     * can't be read, and otherwise the text from the last colon on; e.g. "pkg:miniApp0" gives
     * ":miniApp0", while a name with no colon is returned whole.
     */
    @NonNull
    public static String getCurrentProcessName(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 2930761)) {
            return (String) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 2930761);
        } else if (ProcessUtils.isMainProcess(context)) {
            return "主进程";
        } else {
            String currentProcessName = ProcessUtils.getCurrentProcessName();
            if (TextUtils.isEmpty(currentProcessName)) {
                return "空";
            }
            // Keep only the ":suffix" part so it matches the registered process names
            return currentProcessName.contains(":") ? currentProcessName.substring(currentProcessName.lastIndexOf(":")) : currentProcessName;
        }
    }

    /**
     * Appends even when the name is already present, so a duplicate shows as a second row; lists
     * already opened keep their earlier copy.
     */
    public static void register(@NonNull String str, @NonNull Class<? extends HornDevActivity> cls) {
        Object[] objArr = {str, cls};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect2, 2638971)) {
            PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect2, 2638971);
        } else {
            processes.add(new ProcessInfo(str, cls));
        }
    }
}
