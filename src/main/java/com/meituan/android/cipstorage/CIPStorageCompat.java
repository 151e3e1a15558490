/*
 * Bridges SharedPreferences-based storage onto a CIPStorageCenter. Static helpers copy every entry
 * of named preference files into a center, and rename files from the app's legacy files, cache or
 * public directories into directories the center supplies. The deprecated instance methods write
 * only to the wrapped center, and read from it first, falling back to the named preference file
 * when the center lacks the key. Most methods begin by asking PatchProxy about the shared static
 * changeQuickRedirect; when that reports support, the body is skipped and whatever accessDispatch
 * yields is returned instead. Preference files are always opened through
 * CipsGlobalLogger.appContext, so that context must be set before anything reaches getPreferences.
 */
package com.meituan.android.cipstorage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * 兼容类，针对SP的兼容。
 *
 * 其中除特定方法，其他方法均为已过期方法。
 */
public final class CIPStorageCompat {
    /**
     * Shared by every PatchProxy check in this class; when isSupport reports support for it, the
     * calling method returns the dispatched result and never runs its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable; every instance put, get, contains, clear and remove method goes through
     * it, so a null here makes those calls throw.
     */
    public CIPStorageCenter storageCenter;

    @Deprecated
    public static File getSystemDataDir() {
        // The argument array passed to isSupport must match the one passed to accessDispatch, and
        // the numeric constant is the same in both calls within each method.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12546234)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12546234);
        }
        // Returns the device-wide data directory from Environment, not a directory owned by this
        // app.
        return Environment.getDataDirectory();
    }

    @Deprecated
    public static File getRootDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9770635)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9770635);
        }
        return Environment.getRootDirectory();
    }

    @Deprecated
    public static File getExternalStorageDir() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 1731970)) {
            return (File) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 1731970);
        }
        return Environment.getExternalStorageDirectory();
    }

    @Deprecated
    public static File getAppDataDir(Context context) {
        // Context is passed as the single dispatch argument, so a patch sees the same input the
        // body would.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 16461895)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 16461895);
        }
        // Context.getDataDir exists only from API 24 (N), so older devices get null and callers
        // must handle that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getDataDir();
        }
        return null;
    }

    @Deprecated
    @SuppressLint("PrivateMode")
    public static File getPrivateDir(Context context, String name, int mode) {
        // The int mode is boxed as an Integer so it fits the Object[] argument list PatchProxy
        // expects.
        if (PatchProxy.isSupport(new Object[]{context, name, new Integer(mode)}, null, changeQuickRedirect, 4141121)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context, name, new Integer(mode)}, null, changeQuickRedirect, 4141121);
        }
        // Context.getDir creates the directory when it does not exist yet, so a returned File
        // normally points at an existing directory.
        return context.getDir(name, mode);
    }

    public static SharedPreferences getPreferences(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, 1313183)) {
            return (SharedPreferences) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, 1313183);
        }
        // Mode 0 is Context.MODE_PRIVATE; if CipsGlobalLogger.appContext is still null, this
        // dereference throws.
        return CipsGlobalLogger.appContext.getSharedPreferences(name, 0);
    }

    @Deprecated
    public static CIPStorageCompat create(CIPStorageCenter storageCenter) {
        if (PatchProxy.isSupport(new Object[]{storageCenter}, null, changeQuickRedirect, 1828328)) {
            return (CIPStorageCompat) PatchProxy.accessDispatch(new Object[]{storageCenter}, null, changeQuickRedirect, 1828328);
        }
        // Apart from its own patch check, this does exactly what the public constructor does.
        return new CIPStorageCompat(storageCenter);
    }

    // 将各个SP文件中的全部键值写入storageCenter
    public static void migrateFromPreferences(CIPStorageCenter storageCenter, Callback2 callback2, String... preferencesName) {
        // Void methods still return right after dispatch so the body does not also run.
        if (PatchProxy.isSupport(new Object[]{storageCenter, callback2, preferencesName}, null, changeQuickRedirect, 16159149)) {
            PatchProxy.accessDispatch(new Object[]{storageCenter, callback2, preferencesName}, null, changeQuickRedirect, 16159149);
            return;
        }
        // A null or empty name array copies nothing and leaves the center untouched.
        if (preferencesName != null) {
            for (int i = 0; i < preferencesName.length; i++) {
                // Each file is read whole by name; the source preferences are not cleared
                // afterwards, so running this twice writes the same values twice.
                Map<String, ?> allValue = getPreferences(preferencesName[i]).getAll();
                if (allValue != null) {
                    Set<? extends Map.Entry<String, ?>> set = allValue.entrySet();
                    // A key found in more than one listed file is written once per file in array
                    // order, so the last file's write is the last one made to the center.
                    for (Map.Entry<String, ?> entry : set) {
                        putValue(entry.getKey(), entry.getValue(), storageCenter, callback2);
                    }
                }
            }
        }
    }

    public static void putValue(String key, Object value, CIPStorageCenter storageCenter, Callback2 callback) {
        if (PatchProxy.isSupport(new Object[]{key, value, storageCenter, callback}, null, changeQuickRedirect, 3668889)) {
            PatchProxy.accessDispatch(new Object[]{key, value, storageCenter, callback}, null, changeQuickRedirect, 3668889);
            return;
        }
        // Chooses the center setter by the value's runtime type; for example an Integer 5 goes to
        // setInteger and a Long 5L to setLong. A null value or any other type matches no branch
        // and is dropped with no write and no signal to the caller.
        if (value instanceof Boolean) {
            storageCenter.setBoolean(key, (Boolean) value, callback);
        } else if (value instanceof Integer) {
            storageCenter.setInteger(key, (Integer) value, callback);
        } else if (value instanceof Long) {
            storageCenter.setLong(key, (Long) value, callback);
        } else if (value instanceof Float) {
            storageCenter.setFloat(key, (Float) value, callback);
        } else if (value instanceof Double) {
            storageCenter.setDouble(key, (Double) value, callback);
        } else if (value instanceof String) {
            storageCenter.setString(key, (String) value, callback);
        } else if (value instanceof Set) {
            // Unchecked cast that assumes the set holds Strings, as string sets read from
            // SharedPreferences do.
            storageCenter.setStringSet(key, (Set<String>) value, callback);
        }
    }

    @Deprecated
    public static boolean moveFromPublicDir(Context context, String dir, String name, String... fileNames) {
        if (PatchProxy.isSupport(new Object[]{context, dir, name, fileNames}, null, changeQuickRedirect, 4486126)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, dir, name, fileNames}, null, changeQuickRedirect, 4486126);
        }
        // Missing directory name, missing type name or no file names returns false before any
        // directory is requested or any file touched.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name) ||
                fileNames == null || fileNames.length < 1) {
            return false;
        }
        // Note the argument order: name comes before dir here, the reverse of this method's own
        // parameters.
        File newRoot = CIPStorageCenter.requestExternalPublicDir(context, name, dir);
        if (newRoot == null) {
            return false;
        }
        // Files are looked up in the shared public external directory for the type given by name.
        File oldRoot = Environment.getExternalStoragePublicDirectory(name);
        File fileTemp;
        for (int i = 0; i < fileNames.length; i++) {
            fileTemp = new File(oldRoot, fileNames[i]);
            if (fileTemp.exists()) {
                // The boolean from renameTo is ignored, and files that do not exist are skipped,
                // so a failed or absent file does not change the result.
                fileTemp.renameTo(new File(newRoot, fileNames[i]));
            }
        }
        // True means only that the target directory was obtained, not that any file was moved.
        return true;
    }

    public static boolean moveInternalFiles(Context context, String namespace, Callback2 callback, String... relativeFilePaths) {
        if (PatchProxy.isSupport(new Object[]{context, namespace, callback, relativeFilePaths}, null, changeQuickRedirect, 12666163)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, namespace, callback, relativeFilePaths}, null, changeQuickRedirect, 12666163);
        }
        // Internal variant: passes false so moveFiles picks its source root from the app's
        // internal files or cache directory.
        return moveFiles(context, namespace, false, callback, relativeFilePaths);
    }

    public static boolean moveExternalFiles(Context context, String namespace, Callback2 callback, String... relativeFilePaths) {
        if (PatchProxy.isSupport(new Object[]{context, namespace, callback, relativeFilePaths}, null, changeQuickRedirect, 10280915)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, namespace, callback, relativeFilePaths}, null, changeQuickRedirect, 10280915);
        }
        // External variant: passes true so moveFiles picks its source root from the app's external
        // files or cache directory.
        return moveFiles(context, namespace, true, callback, relativeFilePaths);
    }

    public static boolean moveFiles(Context context, String namespace, boolean isExternalStorage, Callback2 callback, String... relativeFilePaths) {
        // The boolean is boxed as a Byte of 1 or 0 for the dispatch argument list.
        if (PatchProxy.isSupport(new Object[]{context, namespace, new Byte(isExternalStorage ? (byte) 1 : (byte) 0), callback, relativeFilePaths}, null, changeQuickRedirect, 11461150)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, namespace, new Byte(isExternalStorage ? (byte) 1 : (byte) 0), callback, relativeFilePaths}, null, changeQuickRedirect, 11461150);
        }
        // Null context, empty namespace or no paths returns false with nothing requested or moved.
        if (context == null || TextUtils.isEmpty(namespace) || relativeFilePaths == null || relativeFilePaths.length < 1) {
            return false;
        }
        if (callback == null) {
            // A null callback is replaced so persistent can be read below and the same callback
            // reaches requestFilePath.
            callback = Callback2.DEFAULT;
        }
        File oldRoot;
        if (isExternalStorage) {
            // persistent picks the source root: external with persistent true reads from
            // getExternalFilesDir(""), external with false from getExternalCacheDir(); the
            // internal branch below uses getFilesDir or getCacheDir the same way.
            oldRoot = callback.persistent ? context.getExternalFilesDir("") : context.getExternalCacheDir();
        } else {
            oldRoot = callback.persistent ? context.getFilesDir() : context.getCacheDir();
        }
        // The destination comes from the center for this namespace and callback, with null as the
        // third argument; null back means false and no moves.
        File newRoot = CIPStorageCenter.requestFilePath(context, namespace, null, callback);
        if (newRoot == null) {
            return false;
        }
        // A missing destination is created first; if mkdirs fails the method returns false before
        // renaming anything.
        if (!newRoot.exists()) {
            if (!newRoot.mkdirs()) {
                return false;
            }
        }
        File fileTemp;
        for (int i = 0; i < relativeFilePaths.length; i++) {
            // Each path keeps its relative form under the new root, so "img.png" under the old
            // root is renamed to "img.png" under the new one.
            fileTemp = new File(oldRoot, relativeFilePaths[i]);
            if (fileTemp.exists()) {
                // As in moveFromPublicDir, rename failures are not reported.
                fileTemp.renameTo(new File(newRoot, relativeFilePaths[i]));
            }
        }
        // True once the destination directory exists, even if no listed file was found.
        return true;
    }

    public CIPStorageCompat(CIPStorageCenter storageCenter) {
        if (PatchProxy.isSupport(new Object[]{storageCenter}, this, changeQuickRedirect, 7827195)) {
            // When the patch handles construction, the method returns before the assignment, so
            // this constructor does not set storageCenter.
            PatchProxy.accessDispatch(new Object[]{storageCenter}, this, changeQuickRedirect, 7827195);
            return;
        }
        this.storageCenter = storageCenter;
    }

    @Deprecated
    public CIPStorageCenter getStorageCenter() {
        // Unlike most methods here, it has no patch check.
        return storageCenter;
    }

    /**
     * Empty hook; no method in this class calls it.
     */
    @Deprecated
    public void onMigrate(SharedPreferences preferences, String preferencesName) {

    }

    /**
     * Empty hook; remove3 does not call it.
     */
    @Deprecated
    public void onRemove(String key) {

    }

    /**
     * Empty hook; clearPreferences does not call it.
     */
    @Deprecated
    public void onClear(String preferencesName) {

    }

    @Deprecated
    public boolean putBoolean(String key, boolean value, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), preferencesName}, this, changeQuickRedirect, 14273600)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), preferencesName}, this, changeQuickRedirect, 14273600);
        }
        // Delegates with Callback2.DEFAULT; preferencesName is passed along but never used for
        // writing.
        return putBoolean(key, value, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean putBoolean(String key, boolean value, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), callback, preferencesName}, this, changeQuickRedirect, 4114901)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(value ? (byte) 1 : (byte) 0), callback, preferencesName}, this, changeQuickRedirect, 4114901);
        }
        // Writes go only to the center; the named preference file keeps any old value, which
        // getBoolean3 no longer reads once the center holds the key.
        return storageCenter.setBoolean(key, value, callback);
    }

    @Deprecated
    public boolean getBoolean2(String key, boolean defValue, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0), preferencesName}, this, changeQuickRedirect, 5608077)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0), preferencesName}, this, changeQuickRedirect, 5608077);
        }
        // Same lookup as getBoolean3 with the default callback.
        return getBoolean3(key, defValue, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean getBoolean3(String key, boolean defValue, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0), callback, preferencesName}, this, changeQuickRedirect, 7489416)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Byte(defValue ? (byte) 1 : (byte) 0), callback, preferencesName}, this, changeQuickRedirect, 7489416);
        }
        // Center first, file second: if the key is absent in the center but stored as true in the
        // file, true is returned; absent in both yields defValue.
        if (storageCenter.isExist(key, callback)) {
            return storageCenter.getBoolean(key, defValue, callback);
        } else {
            return getPreferences(preferencesName).getBoolean(key, defValue);
        }
    }

    @Deprecated
    public boolean putFloat(String key, float value, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value), preferencesName}, this, changeQuickRedirect, 1902601)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Float(value), preferencesName}, this, changeQuickRedirect, 1902601);
        }
        // Delegates with Callback2.DEFAULT.
        return putFloat(key, value, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean putFloat(String key, float value, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(value), callback, preferencesName}, this, changeQuickRedirect, 15721972)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Float(value), callback, preferencesName}, this, changeQuickRedirect, 15721972);
        }
        // Only the center is written; the named file is ignored.
        return storageCenter.setFloat(key, value, callback);
    }

    @Deprecated
    public float getFloat2(String key, float defValue, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(defValue), preferencesName}, this, changeQuickRedirect, 2764735)) {
            return (float) PatchProxy.accessDispatch(new Object[]{key, new Float(defValue), preferencesName}, this, changeQuickRedirect, 2764735);
        }
        // Same lookup as getFloat3 with the default callback.
        return getFloat3(key, defValue, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public float getFloat3(String key, float defValue, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Float(defValue), callback, preferencesName}, this, changeQuickRedirect, 72782)) {
            return (float) PatchProxy.accessDispatch(new Object[]{key, new Float(defValue), callback, preferencesName}, this, changeQuickRedirect, 72782);
        }
        // isExist decides the source, so a key present in the center is never read from the file
        // even when the file has a newer value.
        if (storageCenter.isExist(key, callback)) {
            return storageCenter.getFloat(key, defValue, callback);
        } else {
            return getPreferences(preferencesName).getFloat(key, defValue);
        }
    }

    @Deprecated
    public boolean putInteger(String key, int value, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value), preferencesName}, this, changeQuickRedirect, 6673433)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Integer(value), preferencesName}, this, changeQuickRedirect, 6673433);
        }
        // Delegates with Callback2.DEFAULT.
        return putInteger(key, value, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean putInteger(String key, int value, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(value), callback, preferencesName}, this, changeQuickRedirect, 2904973)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Integer(value), callback, preferencesName}, this, changeQuickRedirect, 2904973);
        }
        // Only the center is written; the named file is ignored.
        return storageCenter.setInteger(key, value, callback);
    }

    @Deprecated
    public int getInteger2(String key, int defValue, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defValue), preferencesName}, this, changeQuickRedirect, 5377411)) {
            return (int) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue), preferencesName}, this, changeQuickRedirect, 5377411);
        }
        // Delegates to getInteger, the four-argument overload that takes a callback.
        return getInteger(key, defValue, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public int getInteger(String key, int defValue, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Integer(defValue), callback, preferencesName}, this, changeQuickRedirect, 13320474)) {
            return (int) PatchProxy.accessDispatch(new Object[]{key, new Integer(defValue), callback, preferencesName}, this, changeQuickRedirect, 13320474);
        }
        // Falls back to SharedPreferences.getInt only when the center reports the key missing.
        if (storageCenter.isExist(key, callback)) {
            return storageCenter.getInteger(key, defValue, callback);
        } else {
            return getPreferences(preferencesName).getInt(key, defValue);
        }
    }

    @Deprecated
    public boolean putLong(String key, long value, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value), preferencesName}, this, changeQuickRedirect, 6498717)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Long(value), preferencesName}, this, changeQuickRedirect, 6498717);
        }
        // Delegates with Callback2.DEFAULT.
        return putLong(key, value, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean putLong(String key, long value, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(value), callback, preferencesName}, this, changeQuickRedirect, 8755940)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, new Long(value), callback, preferencesName}, this, changeQuickRedirect, 8755940);
        }
        // Only the center is written; the named file is ignored.
        return storageCenter.setLong(key, value, callback);
    }

    @Deprecated
    public long getLong2(String key, long defValue, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defValue), preferencesName}, this, changeQuickRedirect, 16750408)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, new Long(defValue), preferencesName}, this, changeQuickRedirect, 16750408);
        }
        // Same lookup as getLong3 with the default callback.
        return getLong3(key, defValue, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public long getLong3(String key, long defValue, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, new Long(defValue), callback, preferencesName}, this, changeQuickRedirect, 10162671)) {
            return (long) PatchProxy.accessDispatch(new Object[]{key, new Long(defValue), callback, preferencesName}, this, changeQuickRedirect, 10162671);
        }
        // Center first, then the named file, then defValue.
        if (storageCenter.isExist(key, callback)) {
            return storageCenter.getLong(key, defValue, callback);
        } else {
            return getPreferences(preferencesName).getLong(key, defValue);
        }
    }

    @Deprecated
    public boolean putString(String key, String value, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, value, preferencesName}, this, changeQuickRedirect, 7992224)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, value, preferencesName}, this, changeQuickRedirect, 7992224);
        }
        // Delegates with Callback2.DEFAULT.
        return putString(key, value, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean putString(String key, String value, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, value, callback, preferencesName}, this, changeQuickRedirect, 10406691)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, value, callback, preferencesName}, this, changeQuickRedirect, 10406691);
        }
        // Only the center is written; the named file is ignored.
        return storageCenter.setString(key, value, callback);
    }

    @Deprecated
    public String getString3(String key, String defValue, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, defValue, preferencesName}, this, changeQuickRedirect, 5409252)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue, preferencesName}, this, changeQuickRedirect, 5409252);
        }
        // Same lookup as getString4 with the default callback.
        return getString4(key, defValue, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public String getString4(String key, String defValue, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, defValue, callback, preferencesName}, this, changeQuickRedirect, 1779433)) {
            return (String) PatchProxy.accessDispatch(new Object[]{key, defValue, callback, preferencesName}, this, changeQuickRedirect, 1779433);
        }
        // Center first, then the named file; a missing key in both returns defValue, which may be
        // null.
        if (storageCenter.isExist(key, callback)) {
            return storageCenter.getString(key, defValue, callback);
        } else {
            return getPreferences(preferencesName).getString(key, defValue);
        }
    }

    @Deprecated
    public boolean putStringSet(String key, Set<String> values, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, values, preferencesName}, this, changeQuickRedirect, 6443959)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, values, preferencesName}, this, changeQuickRedirect, 6443959);
        }
        // Delegates with Callback2.DEFAULT.
        return putStringSet(key, values, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean putStringSet(String key, Set<String> values, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, values, callback, preferencesName}, this, changeQuickRedirect, 12554241)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, values, callback, preferencesName}, this, changeQuickRedirect, 12554241);
        }
        // Only the center is written; the named file is ignored.
        return storageCenter.setStringSet(key, values, callback);
    }

    @Deprecated
    public Set<String> getStringSet2(String key, Set<String> defValues, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, defValues, preferencesName}, this, changeQuickRedirect, 2334767)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defValues, preferencesName}, this, changeQuickRedirect, 2334767);
        }
        // Same lookup as getStringSet3 with the default callback.
        return getStringSet3(key, defValues, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public Set<String> getStringSet3(String key, Set<String> defValues, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, defValues, callback, preferencesName}, this, changeQuickRedirect, 15662151)) {
            return (Set) PatchProxy.accessDispatch(new Object[]{key, defValues, callback, preferencesName}, this, changeQuickRedirect, 15662151);
        }
        // Center first, then the named file, then defValues.
        if (storageCenter.isExist(key, callback)) {
            return storageCenter.getStringSet(key, defValues, callback);
        } else {
            return getPreferences(preferencesName).getStringSet(key, defValues);
        }
    }

    @Deprecated
    public boolean contains2(String key, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, preferencesName}, this, changeQuickRedirect, 16704226)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, preferencesName}, this, changeQuickRedirect, 16704226);
        }
        // Delegates with Callback2.DEFAULT.
        return contains3(key, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean contains3(String key, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, callback, preferencesName}, this, changeQuickRedirect, 8109727)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, callback, preferencesName}, this, changeQuickRedirect, 8109727);
        }
        // Short-circuits: the preference file is opened only when the center lacks the key, so a
        // key in either store counts as present.
        return storageCenter.isExist(key, callback) || getPreferences(preferencesName).contains(key);
    }

    @Deprecated
    public void clearPreferences(String... preferencesNames) {
        if (PatchProxy.isSupport(new Object[]{preferencesNames}, this, changeQuickRedirect, 11146037)) {
            PatchProxy.accessDispatch(new Object[]{preferencesNames}, this, changeQuickRedirect, 11146037);
            return;
        }
        // Locks on this instance; the only other code here that takes that lock is this same
        // method on the same object, so concurrent puts are not blocked.
        synchronized (this) {
            if (preferencesNames != null) {
                for (int i = 0; i < preferencesNames.length; i++) {
                    // apply commits to memory at once and writes to disk in the background, so the
                    // files may not be empty on disk when this returns.
                    getPreferences(preferencesNames[i]).edit().clear().apply();
                }
            }
            // Runs even when preferencesNames is null, so the center's channel is always removed.
            storageCenter.removeChannelObject();
        }
    }

    @Deprecated
    public Map<String, ?> getAllValues(String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{preferencesName}, this, changeQuickRedirect, 15668811)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{preferencesName}, this, changeQuickRedirect, 15668811);
        }
        // Delegates with Callback2.DEFAULT.
        return getAllValues(Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public Map<String, ?> getAllValues(Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{callback, preferencesName}, this, changeQuickRedirect, 4984451)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{callback, preferencesName}, this, changeQuickRedirect, 4984451);
        }
        // No merging: the file's entries are returned only when the center has nothing, so a
        // center holding one key hides every key in the file.
        Map<String, ?> ret = storageCenter.getAll(callback);
        if (ret == null || ret.isEmpty()) {
            return getPreferences(preferencesName).getAll();
        }
        return ret;
    }

    @Deprecated
    public boolean remove2(String key, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, preferencesName}, this, changeQuickRedirect, 5532007)) {
            // Delegates with Callback2.DEFAULT.
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, preferencesName}, this, changeQuickRedirect, 5532007);
        }
        return remove3(key, Callback2.DEFAULT, preferencesName);
    }

    @Deprecated
    public boolean remove3(String key, Callback2 callback, String preferencesName) {
        if (PatchProxy.isSupport(new Object[]{key, callback, preferencesName}, this, changeQuickRedirect, 5335755)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{key, callback, preferencesName}, this, changeQuickRedirect, 5335755);
        }
        // The file is touched only for a non-empty name, and its removal is applied
        // asynchronously.
        if (!TextUtils.isEmpty(preferencesName)) {
            getPreferences(preferencesName).edit().remove(key).apply();
        }
        // The result reflects only the center's removal, not whether the key was in the file.
        return storageCenter.remove(key, callback);
    }

}
