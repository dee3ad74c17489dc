// Stand-in for the UMeng share SDK's UMShareAPI: sign-in needs the platform's own app, which no run has,
// so getPlatformInfo reports start and then the error that the platform is not installed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI api;

    public static synchronized UMShareAPI get(Context context) {
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " 未安装"));
            }
        });
    }

    // Results of the platforms' own screens; no platform app answers here.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
