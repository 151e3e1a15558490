/*
 * Keeps one process-wide WalletInfoStorage that holds a list of WalletInfo entries, one per user
 * id, and persists it through CacheEntry. getInstance loads the cached copy only when
 * SharedPreferences holds the version string that updataWalletInfoList writes; otherwise it saves
 * a new empty storage. updataWalletInfoList stamps that version, then replaces the entry whose
 * user id matches PayUserInfo's current user or appends a new one, and each change saves the whole
 * instance under cacheDir. getWalletInfo reads the current user's entry, or builds a default with
 * two function items and two setting items when there is none.
 */
package com.meituan.android.wallet.index.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.ConfirmClickFactory;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paybase.utils.MTPaySuppressFBWarnings;
import com.meituan.android.paycommon.lib.config.PayUserInfo;
import com.meituan.android.paycommon.lib.utils.dynamiclayout.CacheEntry;
import com.meituan.android.wallet.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

@JsonBean
public final class WalletInfoStorage implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1L;
    private static final String LINK_CASHTICKET = "meituanpayment://wallet/cashticket";
    private static final String LINK_BANKCARD = "meituanpayment://wallet/bankcardbinding";
    private static final String LINK_SETTING = "meituanpayment://wallet/paymanagement";
    private static final String SP_NAME = "meituanpaysdk";
    private static final String VERSION_KEY = "sdkversion";
    /**
     * Entries matched by user id. The list is created lazily by getWalletInfoList, so it can be
     * null right after construction or after loading.
     */
    private ArrayList<WalletInfo> walletInfoList;
    /**
     * Shared by getInstance, which sets it once per process and then returns it on every later
     * call.
     */
    private static WalletInfoStorage instance;
    /**
     * Key that appendWalletInfo and setWalletInfoList pass to CacheEntry.save. Only setCacheDir
     * assigns it; getInstance does not, so callers set it before any update is saved.
     */
    private String cacheDir;

    public WalletInfoStorage() {
        // PatchProxy.isSupport decides whether the call is forwarded through accessDispatch
        // instead. Every other method here except setCacheDir opens with the same guard, and when
        // it is taken the method returns the forwarded result without running its own body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ece1f4f37e74d669430fca7e4f7179fe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ece1f4f37e74d669430fca7e4f7179fe", new Class[0], Void.TYPE);
        }
    }

    /**
     * Updates are saved under the key that getInstance loaded from only if that same string is
     * passed here first.
     */
    public final void setCacheDir(String str) {
        this.cacheDir = str;
    }

    @MTPaySuppressFBWarnings("LI_LAZY_INIT_STATIC")
    public static WalletInfoStorage getInstance(Context context, String str) {
        if (PatchProxy.isSupport(new Object[]{context, str}, null, changeQuickRedirect, true, "a8de273ea6d8ed525db4ac00c0aee847", 4611686018427387904L, new Class[]{Context.class, String.class}, WalletInfoStorage.class)) {
            return (WalletInfoStorage) PatchProxy.accessDispatch(new Object[]{context, str}, null, changeQuickRedirect, true, "a8de273ea6d8ed525db4ac00c0aee847", new Class[]{Context.class, String.class}, WalletInfoStorage.class);
        }
        // Only the first call builds the instance. Later calls return it and ignore both
        // arguments.
        if (instance == null) {
            // The cached copy is only trusted when it was written by the current SDK version
            WalletInfoStorage walletInfoStorage = checkCacheVersion(context) ? (WalletInfoStorage) CacheEntry.load(str) : null;
            // A version mismatch, or a load that returns null, gives a new empty storage. It is
            // saved at once so the cache holds an object under str.
            if (walletInfoStorage == null) {
                walletInfoStorage = new WalletInfoStorage();
                CacheEntry.save(str, walletInfoStorage);
            }
            instance = walletInfoStorage;
        }
        return instance;
    }

    public final void updataWalletInfoList(Context context, WalletInfo walletInfo) {
        if (PatchProxy.isSupport(new Object[]{context, walletInfo}, this, changeQuickRedirect, false, "63a63fccb24a395f031c936605a768b3", 4611686018427387904L, new Class[]{Context.class, WalletInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, walletInfo}, this, changeQuickRedirect, false, "63a63fccb24a395f031c936605a768b3", new Class[]{Context.class, WalletInfo.class}, Void.TYPE);
            return;
        }
        // The version is stamped before the save below. The next getInstance in a new process then
        // accepts the cache this update writes.
        updataCacheVersion(context);
        // Finds the current user's entry. For example, with entries for users a and b and current
        // user b, the index is 1 and that slot is replaced; user c gives -1 and a third entry is
        // appended.
        int lastCachedPosition = lastCachedPosition(PayUserInfo.getInstance().getUserId());
        if (lastCachedPosition >= 0) {
            setWalletInfoListAtPosition(lastCachedPosition, walletInfo);
        } else {
            appendWalletInfo(walletInfo);
        }
    }

    public final WalletInfo getWalletInfo(Context context) {
        int lastCachedPosition;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "cb3ebd768c6dd8371ecea08cbe50e64e", 4611686018427387904L, new Class[]{Context.class}, WalletInfo.class)) {
            return (WalletInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "cb3ebd768c6dd8371ecea08cbe50e64e", new Class[]{Context.class}, WalletInfo.class);
        }
        // Nothing is stored on the fallback path, so each call for a user with no entry builds a
        // new default object.
        lastCachedPosition = lastCachedPosition(PayUserInfo.getInstance().getUserId());
        return lastCachedPosition >= 0 ? getWalletInfoList().get(lastCachedPosition) : loadDefaultData(context);
    }

    private ArrayList<WalletInfo> getWalletInfoList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48135e28229004dc2f6fd628cb9d652b", 4611686018427387904L, new Class[0], ArrayList.class)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48135e28229004dc2f6fd628cb9d652b", new Class[0], ArrayList.class);
        }
        // Lazy creation covers both a fresh instance and a loaded one whose list was never set.
        if (this.walletInfoList == null) {
            this.walletInfoList = new ArrayList<>();
        }
        return this.walletInfoList;
    }

    private void setWalletInfoList(ArrayList<WalletInfo> arrayList) {
        if (PatchProxy.isSupport(new Object[]{arrayList}, this, changeQuickRedirect, false, "3a0020e5cb05bd7c1dcb9d9bae1c978b", 4611686018427387904L, new Class[]{ArrayList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{arrayList}, this, changeQuickRedirect, false, "3a0020e5cb05bd7c1dcb9d9bae1c978b", new Class[]{ArrayList.class}, Void.TYPE);
            return;
        }
        // A null argument is stored as an empty list, so getWalletInfoList and lastCachedPosition
        // never see null from this path.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        this.walletInfoList = arrayList;
        // Persists the whole shared instance, not just the list, so every change rewrites the full
        // cached object.
        CacheEntry.save(this.cacheDir, instance);
    }

    private void appendWalletInfo(WalletInfo walletInfo) {
        if (PatchProxy.isSupport(new Object[]{walletInfo}, this, changeQuickRedirect, false, "e235859136c952c9278a93ee25df084d", 4611686018427387904L, new Class[]{WalletInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{walletInfo}, this, changeQuickRedirect, false, "e235859136c952c9278a93ee25df084d", new Class[]{WalletInfo.class}, Void.TYPE);
            return;
        }
        // Goes through the getter so that a null list becomes an empty one before the add.
        this.walletInfoList = getWalletInfoList();
        this.walletInfoList.add(walletInfo);
        CacheEntry.save(this.cacheDir, instance);
    }

    /**
     * A linear scan returns the first index whose user id equals str, or -1. TextUtils.equals
     * treats two nulls as equal, so a null current user matches an entry with a null user id.
     */
    private int lastCachedPosition(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, "b89e55af9c8707d1131b9072133441c8", 4611686018427387904L, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, "b89e55af9c8707d1131b9072133441c8", new Class[]{String.class}, Integer.TYPE)).intValue();
        }
        ArrayList<WalletInfo> walletInfoList = getWalletInfoList();
        int size = walletInfoList.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(str, walletInfoList.get(i).getUserId())) {
                return i;
            }
        }
        return -1;
    }

    private void setWalletInfoListAtPosition(int i, WalletInfo walletInfo) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i), walletInfo}, this, changeQuickRedirect, false, "4f1ee9743c9b206b21792046263797d5", 4611686018427387904L, new Class[]{Integer.TYPE, WalletInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i), walletInfo}, this, changeQuickRedirect, false, "4f1ee9743c9b206b21792046263797d5", new Class[]{Integer.TYPE, WalletInfo.class}, Void.TYPE);
        } else if (!ConfirmClickFactory.isEmpty((Collection) this.walletInfoList) && this.walletInfoList.size() > i) {
            this.walletInfoList.set(i, walletInfo);
            // Passing the same list back uses setWalletInfoList only for its save step.
            setWalletInfoList(this.walletInfoList);
        }
    }

    private static boolean checkCacheVersion(Context context) {
        // Reads the stored version from the SP_NAME preferences in private mode (0). An absent key
        // returns the default, which fails the comparison, so a first run or an install that never
        // updated loads no cache.
        return PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3b3bff45893632d574f1c14261c541ed", 4611686018427387904L, new Class[]{Context.class}, Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3b3bff45893632d574f1c14261c541ed", new Class[]{Context.class}, Boolean.TYPE)).booleanValue() : "5.1.0".equals(context.getSharedPreferences(SP_NAME, 0).getString(VERSION_KEY, ""));
    }

    private void updataCacheVersion(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f6af074e1180c158eb08893b803d83fd", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f6af074e1180c158eb08893b803d83fd", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // apply commits to memory at once and writes to disk in the background.
        SharedPreferences.Editor edit = context.getSharedPreferences(SP_NAME, 0).edit();
        edit.putString(VERSION_KEY, "5.1.0");
        edit.apply();
    }

    private WalletInfo loadDefaultData(Context context) {
        WalletInfo walletInfo;
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "f7324f494233c4b69630cbe8c0bce54e", 4611686018427387904L, new Class[]{Context.class}, WalletInfo.class)) {
            return (WalletInfo) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "f7324f494233c4b69630cbe8c0bce54e", new Class[]{Context.class}, WalletInfo.class);
        }
        // Builds two function entries, bank card and cash ticket, each with a string-resource
        // name, a link constant and a drawable. It then builds two setting entries, and the first
        // of these gets only a name and no link.
        WalletInfo walletInfo2 = new WalletInfo();
        ArrayList arrayList = new ArrayList();
        BaseFunction baseFunction = new BaseFunction();
        baseFunction.setName(context.getString(R.string.payaccount_bankcard_append_text));
        baseFunction.setLink(LINK_BANKCARD);
        baseFunction.setDefaultImg(R.drawable.wallet_home_bankcard_icon);
        arrayList.add(baseFunction);
        BaseFunction baseFunction2 = new BaseFunction();
        baseFunction2.setName(context.getString(R.string.wallet_home_cashticket));
        baseFunction2.setLink(LINK_CASHTICKET);
        baseFunction2.setDefaultImg(R.drawable.wallet_home_cashticket_icon);
        arrayList.add(baseFunction2);
        walletInfo2.setFuncsInfo(arrayList);
        ArrayList arrayList2 = new ArrayList();
        SettingInfo settingInfo = new SettingInfo();
        settingInfo.setName(context.getString(R.string.wallet_home_auth));
        arrayList2.add(settingInfo);
        SettingInfo settingInfo2 = new SettingInfo();
        settingInfo2.setName(context.getString(R.string.wallet_home_setting));
        settingInfo2.setLink(LINK_SETTING);
        arrayList2.add(settingInfo2);
        walletInfo2.setSettingsInfo(arrayList2);
        walletInfo = walletInfo2;
        return walletInfo;
    }
}
