/*
 * Wraps the IM profile lookup for a single user and turns the matching profile into a UserModel
 * that carries only the avatar URL. Success and failure both go to the caller's
 * GetUserInfoCallback, so callback must not be null.
 */
package com.tencent.liteav.login;

import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.Collections;
import java.util.List;

/**
 * Looks up users' profiles in the IM service. Callbacks run on the main thread.
 */
public class ProfileManager {
    private static final ProfileManager sInstance = new ProfileManager();

    public interface GetUserInfoCallback {
        void onSuccess(UserModel model);

        void onFailed(int code, String msg);
    }

    public static ProfileManager getInstance() {
        return sInstance;
    }

    public void getUserInfoByUserId(final String userId, final GetUserInfoCallback callback) {
        TIMManager.getInstance().getUsersProfile(Collections.singletonList(userId), new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int code, String desc) {
                callback.onFailed(code, desc);
            }

            @Override
            public void onSuccess(List<TIMUserProfile> profiles) {
                // Returns on the first profile whose identifier equals userId; an empty or
                // non-matching list reports code -1.
                for (TIMUserProfile profile : profiles) {
                    if (profile.getIdentifier().equals(userId)) {
                        UserModel model = new UserModel();
                        model.userAvatar = profile.getFaceUrl();
                        callback.onSuccess(model);
                        return;
                    }
                }
                callback.onFailed(-1, "user not found: " + userId);
            }
        });
    }
}
