package com.meituan.passport.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.pojo.RecommendBean;
import com.meituan.passport.pojo.User;
import com.meituan.passport.utils.LimitedList;

import java.util.List;

/**
 * Keeps the signed-in account for single sign-on: the user, its token and when the token was
 * last stored; and the accounts that signed in on this device before, to be offered again.
 */
public class SsoManager {

    private static final String SP_NAME = "passport_sso";
    private static final String KEY_USER = "sso_user";
    private static final String KEY_TOKEN = "sso_token";
    private static final String KEY_USER_ID = "sso_user_id";
    private static final String KEY_TOKEN_UPDATE_TIME = "sso_token_update_time";
    private static final String KEY_RECOMMEND_LIST = "sso_recommend_list";

    /**
     * The stored user and the time its token was stored, or null when no user is stored.
     */
    public static Pair<User, Long> loadUserPair(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        User user;
        try {
            user = new Gson().fromJson(json, User.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
        if (user == null) {
            return null;
        }
        return new Pair<>(user, getTokenUpdateTime(context));
    }

    /**
     * Stores the user with its token; the token's time is renewed.
     */
    public static void updateUser(Context context, User user) {
        if (user == null) {
            return;
        }
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
        saveToken(context, user.token, user.id);
    }

    public static void saveToken(Context context, String token, long userId) {
        prefs(context).edit()
                .putString(KEY_TOKEN, token)
                .putLong(KEY_USER_ID, userId)
                .putLong(KEY_TOKEN_UPDATE_TIME, System.currentTimeMillis())
                .apply();
    }

    public static boolean hasSsoToken(Context context) {
        return !TextUtils.isEmpty(prefs(context).getString(KEY_TOKEN, null));
    }

    /**
     * When the token was last stored, in milliseconds; 0 when never.
     */
    public static long getTokenUpdateTime(Context context) {
        return prefs(context).getLong(KEY_TOKEN_UPDATE_TIME, 0);
    }

    /**
     * The stored accounts, most recent first, at most max of them; null when none are stored or
     * the stored text can't be read.
     */
    public static LimitedList<RecommendBean> loadRecommendList(int max) {
        Context context = ContextSingleton.getContext();
        String json = context == null ? null : prefs(context).getString(KEY_RECOMMEND_LIST, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        List<RecommendBean> list;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<RecommendBean>>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
        return list == null ? null : new LimitedList<>(max, list);
    }

    /**
     * Stores the accounts, given as the JSON array of the list.
     */
    public static void saveRecommendList(String json) {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return;
        }
        prefs(context).edit().putString(KEY_RECOMMEND_LIST, json).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The avatar of the stored user when the phone is that user's; null otherwise.
     */
    public static String getOperatorImageUrl(Context context, String phone) {
        Pair<User, Long> pair = loadUserPair(context);
        if (TextUtils.isEmpty(phone) || pair == null || pair.first == null || !TextUtils.equals(phone, pair.first.mobile)) {
            return null;
        }
        return pair.first.avatarurl;
    }
}
