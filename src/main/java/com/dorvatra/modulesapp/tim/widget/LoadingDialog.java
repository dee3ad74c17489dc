/*
 * Manages one progress dialog through a static field. showDialog closes any earlier dialog and
 * builds a new one in code, with a spinner and a message. closeDialog dismisses it and drops the
 * reference.
 */
package com.dorvatra.modulesapp.tim.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 全局只显示一个加载框
 */
public class LoadingDialog {
    /**
     * Holds the dialog, and through it the context, until closeDialog runs.
     */
    private static Dialog mDialog;

    /**
     * The context must be an Activity; a dialog shown from an application context has no window
     * token and fails on show.
     */
    public static void showDialog(Context context, String msg, boolean cancelable) {
        // Closing first means two quick calls leave one dialog on screen, not two stacked ones.
        closeDialog();
        // Converts 16 dp to pixels; at density 3.0 this gives 48 px.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tvMsg = new TextView(context);
        tvMsg.setPadding(padding, 0, 0, 0);
        tvMsg.setText(msg);
        layout.addView(tvMsg);

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(layout);
        mDialog.setCancelable(cancelable);
        // Taps outside never close it; only back, and only when cancelable is true, closes it from
        // the user side.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public static void closeDialog() {
        // Calling this with no dialog open does nothing.
        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
    }
}
