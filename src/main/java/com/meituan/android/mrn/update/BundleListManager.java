/*
 * Keeps a process-wide list of ResponseBundle entries and a set of blocked names in static fields,
 * and answers lookups by name or tag against them. updateBundles merges incoming bundles by name
 * and adds blocked names, while setBundleList swaps in a whole list and empties the blocked set;
 * both then rebuild each bundle's tagList from its semicolon-separated tags string. The tag
 * queries rely on that tagList and leave out any bundle that BundleGrayConfig reports as a gray
 * hit. Apart from getBundleList, each method first asks PatchProxy whether to dispatch to a
 * replacement, and returns that result early if so.
 */
package com.meituan.android.mrn.update;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.config.BundleGrayConfig;
import com.meituan.android.mrn.debug.DebugConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BundleListManager {
    /**
     * Stays null until updateBundles or setBundleList runs, so hasBundleList can tell "never
     * loaded" apart from "loaded but empty".
     */
    public static List<ResponseBundle> bundleList;
    /**
     * Created lazily by addBlockedNames and emptied, not nulled, by setBundleList.
     */
    public static Set<String> blockedNames;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Not synchronized itself; the synchronized writers call it under the class lock. A bundle
     * whose tags string is empty keeps whatever tagList it already had, because only non-empty
     * tags overwrite it.
     */
    public static void fillTagLists(List<ResponseBundle> bundles) {
        Object[] objArr = {bundles};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13699509)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13699509);
            return;
        }

        if (bundles == null) {
            return;
        }

        for (ResponseBundle b : bundles) {
            if (!TextUtils.isEmpty(b.tags)) {
                b.tagList = splitTags(b.tags);
            }
        }
    }

    @WorkerThread
    public static synchronized void updateBundles(List<ResponseBundle> bundles, List<String> blockedNames) {

        Object[] objArr = {bundles, blockedNames};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11388398)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11388398);
            return;
        }
        // A null or empty bundle list also skips the blockedNames argument, so blocked names are
        // only recorded together with at least one bundle.
        if (bundles == null || bundles.size() <= 0) {
            return;
        }

        if (bundleList == null) {
            bundleList = new ArrayList<>();
        }

        // Merges by name while keeping positions: with list [A1, B] and input [A2, C], A2 takes
        // A1's slot and C is appended, giving [A2, B, C]. If the input repeats a name, the later
        // entry replaces the earlier one. Null and unnamed entries are skipped.
        for (ResponseBundle bundle : bundles) {
            if (bundle == null || TextUtils.isEmpty(bundle.name)) {
                continue;
            }

            boolean ok = false;
            for (int i = 0; i < bundleList.size(); i++) {
                ResponseBundle pb = bundleList.get(i);
                if (pb != null && TextUtils.equals(bundle.name, pb.name)) {
                    bundleList.set(i, bundle);
                    ok = true;
                    break;
                }
            }
            if (!ok) bundleList.add(bundle);
        }

        if (blockedNames != null && blockedNames.size() > 0) {
            addBlockedNames(blockedNames);
        }

        // Re-splits tags across the whole stored list, including bundles this update did not
        // touch.
        fillTagLists(bundleList);
    }


    @WorkerThread
    public static synchronized void setBundleList(List<ResponseBundle> bundleList) {
        Object[] objArr = {bundleList};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1916885)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1916885);
            return;
        }

        // The caller's list is stored by reference, so the caller's later edits show up here. A
        // null argument keeps the old list and blocked names, but tags are still rebuilt for the
        // current list.
        if (bundleList != null) {
            BundleListManager.bundleList = bundleList;
            if (BundleListManager.blockedNames != null) {
                BundleListManager.blockedNames.clear();
            }
        }

        fillTagLists(BundleListManager.bundleList);
    }


    @WorkerThread
    public static synchronized void addBlockedNames(List<String> names) {
        Object[] objArr = {names};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2966546)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2966546);
            return;
        }

        // Empty strings are skipped, and the set collapses duplicate names.
        if (names == null || names.isEmpty()) {
            return;
        }

        if (blockedNames == null) {
            blockedNames = new HashSet<>();
        }
        for (String s : names) {
            if (TextUtils.isEmpty(s)) continue;
            blockedNames.add(s);
        }
    }


    @WorkerThread
    public static synchronized boolean removeBundleByName(String name) {

        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14802634)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14802634);
        }

        // Removes only the first entry with a matching name and returns true. Null entries are
        // passed over, and an empty name or an empty list returns false.
        if (bundleList != null && bundleList.size() > 0 && !TextUtils.isEmpty(name)) {
            Iterator<ResponseBundle> iterator = bundleList.iterator();
            while (iterator.hasNext()) {
                ResponseBundle b = iterator.next();
                if (b == null) {
                    continue;
                }
                if (TextUtils.equals(name, b.name)) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    public static synchronized ResponseBundle getBundleByName(String name) {
        Object[] objArr = {name};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 1928517)) {
            return (ResponseBundle) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 1928517);
        }

        // Returns the first entry whose name matches, or null when the name is empty, the list is
        // empty or nothing matches.
        if (bundleList != null && bundleList.size() > 0 && !TextUtils.isEmpty(name)) {
            for (ResponseBundle b : bundleList) {
                if (TextUtils.equals(name, b.name)) {
                    return b;
                }
            }
            return null;
        }
        return null;
    }


    public static synchronized List<ResponseBundle> getBundlesByName(List<String> names) {
        Object[] objArr = {names};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3980251)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3980251);
        }

        // Never returns null. The result follows the stored list's order, not the order of names:
        // with names [B, A] and list [A, B], it returns [A, B].
        List<ResponseBundle> result = new ArrayList<>();
        if (bundleList != null && bundleList.size() > 0 && (names != null && names.size() != 0)) {
            for (ResponseBundle b : bundleList) {
                if (names.contains(b.name)) {
                    result.add(b);
                }
            }

            return result;
        }
        return result;
    }

    /**
     * Same selection as getBundlesByName, but over a caller-supplied list without taking the class
     * lock, and it also skips null and unnamed entries.
     */
    public static List<ResponseBundle> filterBundles(List<ResponseBundle> bundleList, List<String> names) {
        Object[] objArr = {bundleList, names};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10558778)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10558778);
        }

        List<ResponseBundle> result = new ArrayList<>();
        if (bundleList != null && bundleList.size() > 0 && (names != null && names.size() != 0)) {
            for (ResponseBundle b : bundleList) {
                if (b != null && !TextUtils.isEmpty(b.name) && names.contains(b.name)) {
                    result.add(b);
                }
            }
            return result;
        }
        return result;
    }

    public static synchronized List<ResponseBundle> getBundlesByTags(List<String> tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 14781059)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 14781059);
        }

        List<ResponseBundle> result = new ArrayList<>();
        // The outer loop runs over tags, so results are grouped by the first tag that matches:
        // with tags [x, y], A tagged y and B tagged x, the result is [B, A]. result.contains stops
        // a bundle that carries several requested tags from being added twice. A gray-hit bundle
        // never enters result, so it is logged once for each requested tag it carries.
        if (bundleList != null && bundleList.size() > 0 && (tags != null && tags.size() > 0)) {
            for (String tag : tags) {
                for (ResponseBundle b : bundleList) {
                    if (b.tagList != null && b.tagList.contains(tag) && !result.contains(b)) {
                        if (BundleGrayConfig.getInstance().isGrayHit(b.name)) {
                            FLog.i("MRNBundleConfigManager[getBundleListByTag]", "命中灰度条件: " + b.name);
                        } else {
                            result.add(b);
                        }
                    }
                }
            }
            return result;
        }

        return result;
    }

    public static synchronized List<ResponseBundle> getBundlesByTag(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8975576)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8975576);
        }

        // A null tag yields no matches, because the tag lists built by splitTags never hold null.
        return getBundlesByTags(Collections.singletonList(tag));
    }

    /**
     * Mirrors getBundlesByTags over a caller-supplied list without the class lock, and also skips
     * empty tags.
     */
    public static List<ResponseBundle> filterBundlesByTag(List<ResponseBundle> bundles, List<String> tags) {
        Object[] objArr = {bundles, tags};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10256716)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10256716);
        }

        List<ResponseBundle> result = new ArrayList<>();
        if (bundles != null && bundles.size() > 0 && (tags != null && tags.size() > 0)) {
            for (String tag : tags) {
                if (TextUtils.isEmpty(tag)) continue;
                for (ResponseBundle b : bundles) {
                    if (b.tagList != null && b.tagList.contains(tag) && !result.contains(b)) {
                        if (BundleGrayConfig.getInstance().isGrayHit(b.name)) {
                            FLog.i("MRNBundleConfigManager[getBundleListByTag]", "命中灰度条件: " + b.name);
                        } else {
                            result.add(b);
                        }
                    }
                }
            }
        }

        return result;
    }

    public static synchronized boolean hasBundleList() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 3900852)) {
            return (boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 3900852);
        }

        // Returns true for an empty but loaded list.
        return bundleList != null;
    }


    /**
     * Returns the shared list itself, not a copy, so changes made through it affect every other
     * method here.
     */
    public static synchronized List<ResponseBundle> getBundleList() {
        return bundleList;
    }

    /**
     * knownBundles is an output parameter. With a stored list {A, B} and bundleNames [B, C], C is
     * appended to knownBundles and [B] is returned. If the stored list is null or empty, every
     * name is appended and an empty list is returned. The nested getBundlesByName call re-enters
     * the same class lock.
     */
    public static synchronized List<ResponseBundle> collectNewBundles(List<String> bundleNames, List<String> knownBundles) {
        Object[] objArr = {bundleNames, knownBundles};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8249406)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8249406);
        }

        if (knownBundles == null) {
            return new ArrayList<>();
        }
        if (bundleNames == null || bundleNames.size() == 0) {
            return new ArrayList<>();
        }

        // names missing from the bundle list are appended to knownBundles
        if (bundleList != null && bundleList.size() > 0) {
            Set<String> downloadedBundleNames = new HashSet<>();
            for (ResponseBundle b : bundleList) {
                if (b != null && !TextUtils.isEmpty(b.name)) {
                    downloadedBundleNames.add(b.name);
                }
            }
            for (String n : bundleNames) {
                if (!downloadedBundleNames.contains(n)) {
                    knownBundles.add(n);
                }
            }

            return getBundlesByName(bundleNames);
        } else {
            knownBundles.addAll(bundleNames);
            return new ArrayList<>();
        }
    }

    /**
     * knownBundles is an output parameter. When blockedNames has entries, the returned bundles
     * match every requested tag, blocked or not: with blocked {x} and tags [x, y], y is appended
     * and bundles tagged x or y come back. With no blocked names, all tags, nulls included, are
     * appended and an empty list is returned.
     */
    public static synchronized List<ResponseBundle> getUnblockedBundlesByTag(List<String> bundleTags, List<String> knownBundles) {
        Object[] objArr = {bundleTags, knownBundles};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13470042)) {
            return (List<ResponseBundle>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13470042);
        }

        if (knownBundles == null) {
            return new ArrayList<>();
        }
        if (bundleTags == null || bundleTags.size() == 0) {
            return new ArrayList<>();
        }

        // tags missing from blockedNames are appended to knownBundles
        if (blockedNames != null && blockedNames.size() > 0) {
            for (String n : bundleTags) {
                if (n != null && !blockedNames.contains(n)) {
                    knownBundles.add(n);
                }
            }

            return getBundlesByTags(bundleTags);
        } else {
            knownBundles.addAll(bundleTags);
            return new ArrayList<>();
        }
    }


    public static synchronized void printBundleList(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 13539806)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 13539806);
            return;
        }

        // Does nothing outside debug builds, so release builds skip the string building.
        if (!DebugConfig.isDebug()) {
            return;
        }

        if (bundleList != null && bundleList.size() > 0) {
            // 遍历打印 sBundleList 中所有 bundle 的名字
            StringBuilder logMessage = new StringBuilder("[");
            // Null or unnamed entries are left out of the log. Whether a separator follows an
            // entry depends on its index against the full list size.
            for (int i = 0; i < bundleList.size(); i++) {
                ResponseBundle b = bundleList.get(i);
                if (b == null || TextUtils.isEmpty(b.name)) {
                    continue;
                }

                logMessage.append(b.name);
                if (i < bundleList.size() - 1) {
                    logMessage.append(", ");
                }
            }
            logMessage.append("]");
            FLog.J("[MRNBundleConfigManager@printBundleList]", " [" + message + "] sBundleList bundleNames: " + logMessage);
        } else {
            FLog.J("[MRNBundleConfigManager@printBundleList]", " [" + message + "] sBundleList is empty or null");
        }
    }


    public static List<String> splitTags(String tags) {
        Object[] objArr = {tags};
        ChangeQuickRedirect changeQuickRedirect = BundleListManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4038699)) {
            return (List<String>) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4038699);
        }

        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(tags)) {
            return list;
        }

        // split takes a regular expression and drops trailing empty strings, and empty pieces
        // between separators are filtered below: "a;;b;" gives [a, b]. Whitespace is kept, so "a;
        // b" gives [a, " b"], and " b" will not match a tag query for "b".
        String[] tagList = tags.split(";");
        for (String s : tagList) {
            if (!TextUtils.isEmpty(s)) {
                list.add(s);
            }
        }
        return list;
    }
}
