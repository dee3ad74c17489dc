/*
 * Base for the app's screens: each subclass gets lifecycle logging, light system bars tinted with
 * one colour, a shared listener for IM sign-out events, and a set of request callbacks. Subclasses
 * show LoadingDialog, start a request, and override doVistedSuccess or doVistedError. Calling
 * super from those overrides closes the dialog through dismissProgressDialog before the subclass's
 * own handling runs.
 */
package com.dorvatra.modulesapp.tim.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IMEventListener;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.utils.DemoLog;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;

/**
 * 基类，一些公共属性和函数都在这里设置
 */
public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    /**
     * Set to this in onCreate, so subclasses and anonymous listeners can pass the activity
     * wherever a Context is needed.
     */
    protected Context context;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DemoLog.i(TAG, "onCreate");
        super.onCreate(savedInstanceState);

        context = this;
        // Bar colours can only be set from API 21. Translucent navigation is cleared first because
        // setNavigationBarColor has no effect while that flag is set. The light flags draw the
        // system icons dark so they stay visible on the shape1 colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            getWindow().setStatusBarColor(getResources().getColor(R.color.shape1));
            getWindow().setNavigationBarColor(getResources().getColor(R.color.shape1));

            // Reads the current visibility flags and ORs the light flags into them, so flags that
            // are already set are kept.
            int flag = getWindow().getDecorView().getSystemUiVisibility();
            flag |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            flag |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;

            getWindow().getDecorView().setSystemUiVisibility(flag);
        }

        // Every subclass registers here from its onCreate. The listener is held in a static field
        // and holds no reference to any activity.
        TUIKit.addIMEventListener(mIMEventListener);
    }

    @Override
    protected void onStart() {
        DemoLog.i(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        DemoLog.i(TAG, "onResume");
        super.onResume();

    }

    @Override
    protected void onPause() {
        DemoLog.i(TAG, "onPause");
        super.onPause();

    }

    @Override
    protected void onStop() {
        DemoLog.i(TAG, "onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        DemoLog.i(TAG, "onDestroy");
        super.onDestroy();
    }


    /**
     * Shows a long toast when the IM session ends, either because the account signed in on another
     * device or because its signature expired. It does not close the screen or sign the user out.
     */
    private static IMEventListener mIMEventListener = new IMEventListener() {
        // 被其他终端踢下线
        @Override
        public void onForceOffline() {
            ToastUtil.toastLongMessage("您的帐号已在其它终端登录");
        }

        // 用户票据过期
        @Override
        public void onUserSigExpired() {
            ToastUtil.toastLongMessage("账号已过期，请重新登录");

        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        DemoLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    /**
     * Fallback for a failed request: it closes the loading dialog and shows the check-network
     * message, whatever the throwable is.
     */
    public void doError(Throwable e) {
        dismissProgressDialog();
        Toast.makeText(this, R.string.check_network_connection, Toast.LENGTH_SHORT).show();
    }

    public void doVistedError(ApiError e, int type) {
        dismissProgressDialog();
    }

    public void doVistedSuccess(JSONObject jsonObject, int type) {
        dismissProgressDialog();
    }

    /**
     * runOnUiThread runs the task at once on the main thread and posts it otherwise, so callbacks
     * arriving on any thread can call this.
     */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoadingDialog.closeDialog();
            }
        });
    }
}
