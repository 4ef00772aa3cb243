package com.zenbedex.middleware.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenbedex.base.App;
import com.zenbedex.base.util.JsonUtil;
import com.zenbedex.middleware.model.UserInfo;

/**
 * Keeps the logged-in user's state (sessions, accounts, profile) in the app's secure preferences
 * as JSON, so it survives a restart.
 */
public final class UserCacheHelper {

    static final String KEY_USER_INFO = "user_info_cache";

    private UserCacheHelper() {
    }

    public static void saveUserInfo(UserInfo userInfo) {
        SharedPreferences prefs = App.getPrefs();
        if (prefs != null) {
            prefs.edit().putString(KEY_USER_INFO, JsonUtil.toJson(userInfo)).apply();
        }
    }

    /** The saved state, or an empty one (no user) when nothing was saved or it can't be read. */
    public static UserInfo restoreUserInfo() {
        SharedPreferences prefs = App.getPrefs();
        String json = prefs != null ? prefs.getString(KEY_USER_INFO, null) : null;
        UserInfo info = TextUtils.isEmpty(json) ? null : JsonUtil.<UserInfo>fromJson(json, UserInfo.class);
        return info != null ? info : new UserInfo();
    }
}
