/*
 * Puts the logged-in user's id, name and portrait from SharedPreferences into RongIM's user info
 * cache.
 */
package com.dorvatra.modulesapp.rongyun;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云主进程里的初始化
 */
public class DemoContext {

    /**
     * 把获取融云 token 时保存的本人资料放进融云的用户信息缓存, 会话里显示自己的名字和头像
     */
    public static void init(Context context) {
        // Without a saved user id nothing is cached, so calling this before login does nothing.
        String userId = (String) SharedPreferencesUtil.getData(context, "owner_userId", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        String username = (String) SharedPreferencesUtil.getData(context, "username", "");
        String portrait = (String) SharedPreferencesUtil.getData(context, "uportrait", "");
        // RongIM must already be initialised, since this goes through its singleton.
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, username, Uri.parse(portrait)));
    }
}
