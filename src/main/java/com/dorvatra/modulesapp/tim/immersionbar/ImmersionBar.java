/*
 * Small builder for edge-to-edge bars. with() wraps an activity, titleBar() and
 * navigationBarColor() record settings, and init() makes the status bar transparent and lays
 * content under it. It then pushes the title bar down by the status bar height. titleBar() must be
 * called after setContentView, and init() should run only once.
 */
package com.dorvatra.modulesapp.tim.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * 沉浸式状态栏: 状态栏透明, 标题栏下移一个状态栏高度, 设置导航栏颜色
 */
public class ImmersionBar {
    private final Activity mActivity;
    private View mTitleBar;
    private Integer mNavigationBarColor;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar titleBar(int viewId) {
        // findViewById returns null before setContentView or when the id is absent, and init then
        // skips the title bar adjustment.
        mTitleBar = mActivity.findViewById(viewId);
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        // Resolves the resource to an ARGB value now, so the navigation bar colour changes only if
        // this was called.
        mNavigationBarColor = ContextCompat.getColor(mActivity, colorRes);
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN draws content under the transparent status bar, and the title bar
        // padding below keeps its contents clear of it.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (mNavigationBarColor != null) {
            window.setNavigationBarColor(mNavigationBarColor);
        }
        if (mTitleBar != null) {
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams params = mTitleBar.getLayoutParams();
            // Only a fixed height grows; match_parent and wrap_content are negative constants, so
            // those views get padding only. For example, a 144 px bar with a 72 px status bar
            // becomes 216 px with 72 px more top padding.
            if (params != null && params.height > 0) {
                params.height += statusBarHeight;
                mTitleBar.setLayoutParams(params);
            }
            // Padding is added to what is already there, so calling init twice shifts the title
            // bar twice.
            mTitleBar.setPadding(mTitleBar.getPaddingLeft(), mTitleBar.getPaddingTop() + statusBarHeight,
                    mTitleBar.getPaddingRight(), mTitleBar.getPaddingBottom());
        }
    }

    private int getStatusBarHeight() {
        // Reads the platform's status bar dimension; if the resource is missing, the height is 0
        // and nothing moves.
        int resId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? mActivity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
