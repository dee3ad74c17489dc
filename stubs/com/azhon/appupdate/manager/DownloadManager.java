// Stand-in for azhon's appupdate DownloadManager: the update dialog, the apk download and the install page.
package com.azhon.appupdate.manager;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static final String CHANNEL_ID = "appUpdate";
    private static final int NOTIFY_ID = 1011;
    private static DownloadManager manager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkName;
    private String apkUrl;
    private int smallIcon = -1;
    private UpdateConfiguration configuration;
    private String apkVersionName = "";
    private String apkDescription = "";
    private Button updateButton;

    public static DownloadManager getInstance(Context context) {
        if (manager == null) {
            manager = new DownloadManager();
        }
        manager.context = context;
        return manager;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    // The app asks only for a newer version, so the version code and the "newest already" toast go unused.
    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    /**
     * The version code is dropped here. The library compares it with the installed app's code to
     * decide whether the dialog is shown at all.
     */
    public DownloadManager setApkVersionCode(int apkVersionCode) {
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        this.apkVersionName = apkVersionName;
        return this;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    // Shows the update dialog (the app calls it only for a newer version).
    public void download() {
        // Unlike the library, this stub always shows the dialog and compares no version codes
        // first.
        showDialog();
    }

    private void showDialog() {
        final boolean forced = configuration.isForcedUpgrade();
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        if (configuration.getDialogImage() != -1) {
            ImageView image = new ImageView(context);
            image.setImageResource(configuration.getDialogImage());
            root.addView(image);
        }
        TextView title = new TextView(context);
        title.setText("发现新版本：" + apkVersionName);
        root.addView(title);
        TextView description = new TextView(context);
        description.setText(apkDescription);
        root.addView(description);
        updateButton = new Button(context);
        updateButton.setText("升级");
        if (configuration.getDialogButtonColor() != -1) {
            updateButton.setBackgroundColor(configuration.getDialogButtonColor());
        }
        if (configuration.getDialogButtonTextColor() != -1) {
            updateButton.setTextColor(configuration.getDialogButtonTextColor());
        }
        root.addView(updateButton);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (forced) {
                    // A forced update keeps the dialog open and shows the download on its button.
                    updateButton.setEnabled(false);
                    updateButton.setText("正在下载...");
                } else {
                    dialog.dismiss();
                    if (configuration.isShowBgdToast()) {
                        Toast.makeText(context, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
                    }
                }
                startDownload();
            }
        });
        if (!forced) {
            Button close = new Button(context);
            close.setText("取消");
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            root.addView(close);
        }
        dialog.setContentView(root);
        dialog.setCancelable(!forced);
        dialog.setCanceledOnTouchOutside(!forced);
        dialog.show();
    }

    private void startDownload() {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File apk = new File(dir, apkName);
        final Context appContext = context.getApplicationContext();
        final boolean forced = configuration.isForcedUpgrade();
        log("download " + apkUrl + " -> " + apk);
        if (configuration.isShowNotification() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager(appContext).createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "应用更新", NotificationManager.IMPORTANCE_LOW));
        }
        notifyProgress(appContext, 0);
        new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(appContext, forced, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("download failed, code " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    int lastPercent = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(apk)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                final int shown = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyProgress(appContext, shown);
                                    }
                                });
                            }
                        }
                    }
                    finished(appContext, forced, apk);
                } catch (IOException e) {
                    failed(appContext, forced, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void finished(final Context appContext, final boolean forced, final File apk) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                log("downloaded " + apk.length() + " bytes");
                notifyDone(appContext, "下载完成");
                if (forced && updateButton != null) {
                    updateButton.setEnabled(true);
                    updateButton.setText("安装");
                    updateButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            install(appContext, apk);
                        }
                    });
                }
                if (configuration.isJumpInstallPage()) {
                    install(appContext, apk);
                }
            }
        });
    }

    private void failed(final Context appContext, final boolean forced, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                log("download failed: " + e);
                notifyDone(appContext, "下载失败");
                Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
                if (forced && updateButton != null) {
                    updateButton.setEnabled(true);
                    updateButton.setText("升级");
                }
            }
        });
    }

    // The install page of the downloaded apk, shared through the app's file provider.
    private void install(Context appContext, File apk) {
        Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".fileProvider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        appContext.startActivity(intent);
    }

    private void notifyProgress(Context appContext, int percent) {
        if (!configuration.isShowNotification()) {
            return;
        }
        notificationManager(appContext).notify(NOTIFY_ID, builder(appContext)
                .setContentText("正在下载新版本 " + percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true)
                .build());
    }

    private void notifyDone(Context appContext, String text) {
        if (!configuration.isShowNotification()) {
            return;
        }
        notificationManager(appContext).notify(NOTIFY_ID, builder(appContext).setContentText(text).setAutoCancel(true).build());
    }

    private NotificationCompat.Builder builder(Context appContext) {
        return new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon != -1 ? smallIcon : appContext.getApplicationInfo().icon)
                .setContentTitle(apkVersionName);
    }

    private NotificationManager notificationManager(Context appContext) {
        return (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private void log(String msg) {
        if (configuration.isEnableLog()) {
            Log.d(TAG, msg);
        }
    }
}
