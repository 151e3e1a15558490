/*
 * Keeps a short, newest-first list of users who have logged in before and persists it through
 * SsoManager. One shared instance from getInstance owns the list: initUserList loads it, addUser,
 * deleteUser and updateUser change it, and each change ends in saveUserList. saveUserList turns
 * the list into a string under the lock and hands the write to a single background thread. Most
 * public methods synchronize on the instance. The first element is the current user, and addUser
 * leaves isLastLogin at 1 only on that element.
 */
package com.meituan.passport;

import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoManager;
import com.meituan.passport.utils.LimitedList;
import com.meituan.passport.utils.LogUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * this class is used to operate recommend users which has already logged in once successfully in this app
 */
public class RecommendUserManager {

    /**
     * Source-only marker for int parameters that hold one of the TYPE_ codes; it has no runtime
     * effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CreateUserApiType {
    }

    /**
     * Codes for how a user was created. getCreateUserApiType and getChannelName map seven of them
     * to and from source strings; the codes from 800 to 1200 have no string mapping.
     */
    public static final int TYPE_ACCOUNT = 100;
    public static final int TYPE_DYNAMIC = 200;
    public static final int TYPE_CHINA_MOBILE = 300;
    public static final int TYPE_CHINA_TELE = 400;
    public static final int TYPE_CHINA_UNICOM = 500;
    public static final int TYPE_WEIXIN = 600;
    public static final int TYPE_TENCENT = 700;
    public static final int TYPE_800 = 800;
    public static final int TYPE_900 = 900;
    public static final int TYPE_1000 = 1000;
    public static final int TYPE_1100 = 1100;
    public static final int TYPE_1200 = 1200;

    /**
     * Returned for empty or unknown source strings; addUser ignores users carrying this type.
     */
    public static final int INVALID_TYPE = -999;

    /**
     * Limit passed to each LimitedList built here and to SsoManager.loadRecommendList.
     */
    public static final int MAX_SIZE = 3;
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public static volatile RecommendUserManager instance;
    /**
     * Null until initUserList or addUser sets it; index 0 is the most recent login.
     */
    public LimitedList<RecommendBean> recommendList;
    public LimitedList<RecommendUserManager> pendingList;
    /**
     * Key in the "homepage_passport" CIPStorageCenter that records that initUserList has already
     * marked the first loaded entry as the last login.
     */
    public static final String HAS_CONVERT_OLD_LIST_KEY = "has_convert_old_recommend_list";
    /**
     * While false, initUserList writes a non-empty loaded list back and may run the one-time
     * marking; setConverted lets callers skip both.
     */
    public boolean converted = false;
    /**
     * Pattern for loginTime: four-digit year, month and day, an underscore, then 24-hour hours,
     * minutes and seconds.
     */
    public static final com.sankuai.common.utils.DateTimeUtils.DateFormatter DATE_FORMAT = new com.sankuai.common.utils.DateTimeUtils.DateFormatter("yyyyMMdd_HHmmss");
    /**
     * A single worker thread, so persisted writes run one at a time in submission order.
     */
    private static final ExecutorService SAVE_EXECUTOR = Jarvis.newSingleThreadExecutor("passport_recommend_save");

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static RecommendUserManager getInstance() {
        if (instance == null) {
            synchronized (RecommendUserManager.class) {
                if (instance == null)
                    instance = new RecommendUserManager();
            }
        }
        return instance;
    }

    /**
     * Builds only pendingList; recommendList stays null until it is loaded or a first user is
     * added.
     */
    public RecommendUserManager() {
        if (pendingList == null) {
            pendingList = new LimitedList<>(MAX_SIZE);
        }
    }

    public void setConverted(boolean converted) {
        this.converted = converted;
    }

    /**
     * 添加一个可推荐用户
     *
     * @param newUser 新用户
     */
    synchronized public void addUser(User newUser, int createUserApiType) {
        LogUtils.d("addRecommendUser", "newUser is: ", newUser != null ? String.valueOf(newUser.id) : "");
        // Nothing is stored or saved for a null user, a user without a mobile number or login
        // ticket, or INVALID_TYPE.
        if (newUser == null || TextUtils.isEmpty(newUser.mobile) || TextUtils.isEmpty(newUser.loginAuthTicket)
                || createUserApiType == INVALID_TYPE) {
            return;
        }
        LogUtils.d("RecommendableUserManager.addUser", "userid = " + newUser.id + ",loginAuthTicket = ***", "createUserApiType = " + createUserApiType);

        // Lets addUser work before initUserList has run; the new list starts empty and is what the
        // next save writes.
        if (recommendList == null) {
            recommendList = new LimitedList<>(MAX_SIZE);
        }

        final RecommendBean user = new RecommendBean();
        user.phoneNum = newUser.mobile;
        user.userId = newUser.id;
        user.userName = newUser.username;
        user.avatarUrl = newUser.avatarurl;
        user.ticket = newUser.loginAuthTicket;
        user.createUserApiType = createUserApiType;
        user.isSystemUsername = newUser.isSystemUsername;
        user.loginTime = nowTimestamp();
        user.isLastLogin = 1;

        // An entry equal to the new one under RecommendBean.equals is removed first, so the user
        // appears once, at the front, with fresh details.
        if (recommendList.contains(user)) {
            recommendList.remove(user);
            recommendList.add(0, user);
        } else {
            recommendList.add(0, user);
        }
        // The new entry has isLastLogin 1; this resets every other entry to 0 before the save.
        clearOtherLastLogin();
        saveUserList();
    }

    /**
     * 根据用户id删除用户
     *
     * @param userId 用户id
     * @return 是否删除成功
     */
    synchronized public boolean deleteUser(final long userId) {
        LogUtils.d("deleteRecommendUser", "deleteUser userId is: ", String.valueOf(userId));
        boolean removed = false;
        if (recommendList == null || recommendList.size() == 0) {
            return false;
        }
        // Removes every entry with this id, not only the first; the list is saved only when
        // something was removed.
        Iterator<RecommendBean> iterator = recommendList.iterator();
        while (iterator.hasNext()) {
            RecommendBean recommendUser = iterator.next();
            if (recommendUser != null && recommendUser.userId == userId) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            saveUserList();
        }
        return removed;
    }

    /**
     * 拿到默认用户（即上一次登录用户）
     *
     * @return 默认用户
     */
    synchronized public RecommendBean getCurrentUser() {
        if (recommendList == null || recommendList.size() == 0) {
            return null;
        }
        // Index 0 is the user added or moved to the front most recently.
        return recommendList.get(0);
    }

    /**
     * Maps a source string to its code; for example "weixin" gives 600. Empty, null or
     * unrecognized strings give INVALID_TYPE.
     */
    public int getCreateUserApiType(String businessSource) {
        if (TextUtils.isEmpty(businessSource)) {
            return INVALID_TYPE;
        }
        int apiType;
        switch (businessSource) {
            case "dynamic":
                apiType = TYPE_DYNAMIC;
                break;
            case "china_mobile":
                apiType = TYPE_CHINA_MOBILE;
                break;
            case "china_tele":
                apiType = TYPE_CHINA_TELE;
                break;
            case "china_unicom":
                apiType = TYPE_CHINA_UNICOM;
                break;
            case "weixin":
                apiType = TYPE_WEIXIN;
                break;
            case "tencent":
                apiType = TYPE_TENCENT;
                break;
            case "account":
                apiType = TYPE_ACCOUNT;
                break;
            default:
                apiType = INVALID_TYPE;
        }
        return apiType;
    }

    /**
     * Inverse of getCreateUserApiType; for example 600 gives "weixin". Any other code, including
     * 800 to 1200, gives the text "-999".
     */
    public String getChannelName(@CreateUserApiType int createUserApiType) {
        String channelName;
        switch (createUserApiType) {
            case TYPE_DYNAMIC:
                channelName = "dynamic";
                break;
            case TYPE_CHINA_MOBILE:
                channelName = "china_mobile";
                break;
            case TYPE_CHINA_TELE:
                channelName = "china_tele";
                break;
            case TYPE_CHINA_UNICOM:
                channelName = "china_unicom";
                break;
            case TYPE_WEIXIN:
                channelName = "weixin";
                break;
            case TYPE_TENCENT:
                channelName = "tencent";
                break;
            case TYPE_ACCOUNT:
                channelName = "account";
                break;
            default:
                channelName = String.valueOf(INVALID_TYPE);
        }
        return channelName;
    }


    /**
     * 根据用户id查找用户
     */
    synchronized public RecommendBean findUser(final long userId) {
        // Returns the first entry with the id, or null when there is none or the list is not
        // loaded.
        if (recommendList == null || recommendList.size() == 0) {
            return null;
        }
        for (RecommendBean recommendableUser : recommendList) {
            if (recommendableUser != null && recommendableUser.userId == userId) {
                return recommendableUser;
            }
        }
        return null;
    }

    /**
     * Returns the live list rather than a copy, so callers see later changes and can change it
     * without a save; it is null before loading.
     */
    synchronized public List<RecommendBean> getUserList() {
        return recommendList;
    }

    /**
     * 一开始的时候初始化用户列表
     */
    synchronized public void initUserList() {
        LogUtils.d("initRecommendUserList start", "", "");

        // Replaces whatever list is held, including users added before this call.
        recommendList = SsoManager.loadRecommendList(MAX_SIZE);
        if (recommendList != null && !converted && recommendList.size() > 0) {

            CIPStorageCenter storage = CIPStorageCenter.instance(ContextSingleton.getContext(), "homepage_passport", 2);
            // The storage flag limits the marking of the first entry to one run per storage; later
            // calls still save but leave isLastLogin alone.
            if (!storage.getBoolean(HAS_CONVERT_OLD_LIST_KEY, false)){
                storage.setBoolean(HAS_CONVERT_OLD_LIST_KEY, true);
                RecommendBean mostRecentlyLoginedUser = recommendList.get(0);
                if (mostRecentlyLoginedUser != null) {
                    mostRecentlyLoginedUser.isLastLogin = 1;
                }
            }

            saveUserList();
        }
        LogUtils.d("initRecommendUserList done", "user list is: ", recommendList != null ? recommendList.toString() : "");
    }

    synchronized public void updateUser(RecommendBean user) {
        LogUtils.d("updateRecommendUser", "user is: ", user != null ? String.valueOf(user.userId) : "");

        // Loads from storage on first use so the user can be matched against saved entries.
        if (recommendList == null) {
            initUserList();
        }
        // Only users already present are updated; unknown users are not added.
        if (recommendList == null || !recommendList.contains(user) || user == null) {
            return;
        }
        // Putting the new object back at the same index keeps the order; a match at index 2 is
        // removed and the replacement goes back at index 2.
        final int index = recommendList.indexOf(user);
        recommendList.remove(user);
        recommendList.add(index, user);
        saveUserList();
    }

    public void updateUserInfo(User user) {
        LogUtils.d("updateRecommendUser", "user is: ", user != null ? String.valueOf(user.id) : "");
        if (user != null) {
            RecommendBean newUser = new RecommendBean();
            // Looks up the stored entry, or null, so copyFromUser can merge it with the fresh
            // User; updateUser then applies the result only if it matches a stored entry.
            RecommendBean oldRecommendBean = findUser(user.id);
            newUser.copyFromUser(oldRecommendBean, user);
            updateUser(newUser);

        }

    }

    /**
     * Starts at 1 so the first entry keeps its flag; addUser calls this while holding the lock.
     */
    public final void clearOtherLastLogin() {
        if (recommendList != null && recommendList.size() > 1)
            for (int i = 1; i < recommendList.size(); i++)
                recommendList.get(i).isLastLogin = 0;
    }

    synchronized public final void saveUserList() {
        // A null list is never written; an empty list is saved so deleting the last user is
        // persisted.
        if (recommendList == null) {
            return;
        }
        final String json = this.recommendList.toString();
        LogUtils.d("saveRecommendUserList", "", "");

        // The JSON snapshot is taken while holding the lock; the write itself runs on a single
        // background thread, so saves finish in the order they were requested.
        SAVE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs off the caller's thread; the caller does not wait for the write to finish.
                SsoManager.saveRecommendList(json);
            }
        });
    }

    /**
     * True only for two or more entries; false for a null, empty or single-entry list.
     */
    synchronized public boolean hasMultipleUsers() {
        if (recommendList != null && recommendList.size() > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Formats the current time with DATE_FORMAT; addUser uses it as loginTime.
     */
    public static String nowTimestamp() {
        return DATE_FORMAT.format(new Date());
    }
}
