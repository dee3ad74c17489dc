/*
 * Hosts the job site in a WebView and gives its pages native features through a JavaScript bridge
 * named "android": video screens, chat, QR scanning, speech dictation, sharing, third-party login
 * and a shake screen. onCreate binds views, sets up speech, loads the page chosen by app_type and
 * starts location. It then either fetches an access token or goes straight to the version check,
 * which can start an APK download. Results go back to the page by calling its JavaScript
 * functions, such as voiceResult, qrCodeResult, saveVideo, delVideo and getMessageCount. Fields
 * such as app_token, app_device, isConnect, data and the share fields are shared by bridge calls,
 * network callbacks and activity results, and myHandler moves speech UI work onto the main thread.
 */
package com.dorvatra.modulesapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.manager.DownloadManager;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.dorvatra.modulesapp.aliyunvideo.view.VideoActivity;
import com.dorvatra.modulesapp.base.MyApplication;
import com.dorvatra.modulesapp.moudle.DanLiaoBean;
import com.dorvatra.modulesapp.moudle.KeDaXunFeiBean;
import com.dorvatra.modulesapp.moudle.RongYunBean;
import com.dorvatra.modulesapp.moudle.RyListBean;
import com.dorvatra.modulesapp.moudle.RyTokenBean;
import com.dorvatra.modulesapp.moudle.ShareDataBean;
import com.dorvatra.modulesapp.rongyun.DemoContext;
import com.dorvatra.modulesapp.tim.activity.BaseActivity;
import com.dorvatra.modulesapp.tim.chat.ChatActivity;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.helper.ConfigHelper;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;
import com.dorvatra.modulesapp.utils.AppUtils;
import com.dorvatra.modulesapp.utils.PermissionUtils;
import com.dorvatra.modulesapp.utils.ScreenUtils;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;
import com.dorvatra.modulesapp.view.DanBoActivity;
import com.dorvatra.modulesapp.view.ShakeActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, whose doVistedSuccess and doVistedError hooks receive the chat-join
 * responses that the bridge's goSpUser and goSpCorp request with tag 1.
 */
public class MainActivity extends BaseActivity {

    /**
     * Request code for the page's file picker; onActivityResult hands results with this code to
     * onActivityResultAboveL.
     */
    private final static int FILECHOOSER_RESULTCODE = 67;
    /**
     * Request code for ShakeActivity; the two result codes it can return choose which nearby-jobs
     * page the WebView loads.
     */
    private static final int SHAKE_REQUEST = 0x135;
    private static final int MSG_DOWN_SUCCESS = 0x06;
    private Message message;
    /**
     * Pending file-chooser callback set by onShowFileChooser; it stays set until
     * onActivityResultAboveL answers it and puts it back to null.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    //语音
    private SharedPreferences mSharedPreferences;


    @Override
    protected void onResume() {
        // Checks the whole permission group on every resume, so a user who denied any of them is
        // asked again each time the activity comes back.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            PermissionUtils.requestPermissions(this, permission, PERMISSION_REQUEST_CODE);
        }
        // Location updates restart here after onStop stopped them; mLocationClient must already
        // have been assigned in onCreate.
        mLocationClient.start();
        super.onResume();
    }

    /**
     * Camera for scanning, audio for dictation, storage for files and the dictation recording, and
     * location; all must be granted or the settings dialog follows.
     */
    String[] permission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };
    private static final int PERMISSION_REQUEST_CODE = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the group request made in onResume is checked; the camera-only request from
        // scanQrcode uses REQ_CODE_PERMISSION and is left to super.
        if (requestCode == PERMISSION_REQUEST_CODE) {//grant
            // Starts as true, so an empty grantResults, which the platform delivers when a request
            // is interrupted, shows no dialog; one denied entry is enough to flip it.
            boolean granted = true;
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }

            if (!granted) {
                showPermissionDialog();
            }
        }
    }

    /**
     * Builds a non-cancelable dialog whose positive button opens this app's system settings page
     * and whose negative button just closes it.
     */
    private void showPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"相册\"、\"摄像头\" 和 \"外部存储器\",否则会影响绝大部分功能使用, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到 应用设置 界面
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The package: scheme URI makes the details screen open for this app rather than a
                // list of all apps.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // The dialog is created on first use only and shown only when not already on screen, so
        // repeated denials during quick resumes do not stack copies.
        if (null == openAppDetDialog) {
            openAppDetDialog = builder.create();
        }

        if (null != openAppDetDialog && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }

    private void initJiGuang() {
        //点击推送跳转到相应的页面
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                String extra = bundle.getString("cn.jpush.android.ALERT");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before initView, which uses homeWeb and the other bound
        // views; app_type must also be read before initView, which calls app_type.equals and would
        // throw on null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        app_type = MyApplication.instance().app_type;
        //语音从这儿
        SpeechUtility.createUtility(getApplicationContext(), "appid=" + getString(R.string.app_id));
        initView();
        initData();
        initJiGuang();
        // The location client belongs to MyApplication and is only borrowed here; it must be
        // assigned before InitLocation configures it and before onResume or onStop touch it.
        mLocationClient = MyApplication.instance().mLocationClient;

        mLocationClient.start();
        //配置定位SDK参数
        InitLocation();

        // A stored token skips the token request; both branches end in checkAppVersion, because
        // getTokens calls it after saving the new token.
        app_token = (String) SharedPreferencesUtil.getData(this, "app_token", "");

        if (TextUtils.isEmpty(app_token)) {
            getTokens();
        } else {
            checkAppVersion();
        }

    }

    /**
     * Settings dialog kept across denials so showPermissionDialog can reuse one instance.
     */
    androidx.appcompat.app.AlertDialog openAppDetDialog = null;
    /**
     * Request code for the camera-only request from scanQrcode; onRequestPermissionsResult does
     * not act on it, so after the grant the page must call scanQrcode again to start scanning.
     */
    private static final int REQ_CODE_PERMISSION = 4369;

    /**
     * Loads the start page for app_type "1" (personal) or "2" (company) and wires the WebView; any
     * other value leaves the WebView with no page but still configured.
     */
    private void initView() {
        message = new Message();
        if (app_type.equals("1")) {//个人
            homeWeb.loadUrl("http://mobile.jobs.example/android/user/#/home");
            logoId = R.mipmap.logo_gr;
        } else if (app_type.equals("2")) {//企业ccmu17=2
            homeWeb.loadUrl("http://mobile.jobs.example/android/corp/#/");
            logoId = R.mipmap.logo_qy;
        }

        WebSettings webSettings = homeWeb.getSettings();
        // JavaScript and DOM storage are both needed by the single-page site and by the bridge
        // registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        homeWeb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        homeWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Only this anonymous object's methods marked @JavascriptInterface are callable from the
        // page, as window.android.name(...); they run on a WebView background thread, not the main
        // thread.
        homeWeb.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getwebm() {

            }

            @JavascriptInterface
            public void concle(String string) {
                // Closes the activity on the page's request; the argument is ignored.
                finish();
            }

            @JavascriptInterface
            public void goVideo(String videoInfo) {
                // Opens VideoActivity for a result under GO_VIDEO_CODE; a saved or deleted video
                // comes back through onActivityResult, which calls the page's saveVideo or
                // delVideo.
                Intent intent = new Intent(MainActivity.this, VideoActivity.class);
                intent.putExtra("videoInfo", videoInfo);
                Log.d("hhh", "js_videoInfo: " + videoInfo.toString());
                startActivityForResult(intent, GO_VIDEO_CODE);

            }

            @JavascriptInterface
            public void playMicroVideo(String videoInfo) {
                // Passes the page's video JSON unchanged to DanBoActivity; no result is awaited.
                Intent intent = new Intent(MainActivity.this, DanBoActivity.class);
                intent.putExtra("videoInfo", videoInfo);
                startActivity(intent);
            }

            //融云登录，保存并更新token
            @JavascriptInterface
            public void rongLogin(String string) {
                // Parses a JSON object with token and device. A non-empty token is saved and used
                // at once to request the chat token; the device is copied into app_device before
                // that request, so getRongYunToken receives it even though it is saved to
                // preferences afterwards.
                RongYunBean bean = new Gson().fromJson(string, RongYunBean.class);
                if (bean != null) {
                    app_token = bean.getToken();
                    app_device = bean.getDevice();
                    if (!app_token.isEmpty()) {
                        SharedPreferencesUtil.saveData(MainActivity.this, "app_token", app_token);
                        getRongYunToken(app_token, app_device);
                    }
                    if (!app_device.isEmpty()) {
                        SharedPreferencesUtil.saveData(MainActivity.this, "app_device", app_device);
                    }
                }
            }

            @JavascriptInterface
            public void launchIMTo(String string) {
                // Needs a JSON object with name, userId and avatar; a null name becomes the text
                // "null" through the string concatenation below.
                DanLiaoBean bean = new Gson().fromJson(string, DanLiaoBean.class);
                if (bean != null) {
                    String name = bean.getName();
                    String userId = bean.getUserId();
                    String portrait = bean.getAvatar();
                    // isConnect turns true only after connect succeeds; until then the page gets a
                    // toast instead of a chat.
                    if (isConnect) {
                        // Refreshing the cached user info first lets the chat screen show this
                        // peer's name and avatar; the avatar URL is the upload base plus the
                        // avatar file name.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, "" + name, Uri.parse("http://pic.jobs.example/upload/" + portrait)));
                        RongIM.getInstance().startPrivateChat(MainActivity.this, userId, name);
                    } else {
                        Toast.makeText(MainActivity.this, "请先连接融云!", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            //开启会话列表
            @JavascriptInterface
            public void launchIM() {
                // The map tells the conversation list which types to fold into one row; false for
                // PRIVATE lists each private chat on its own row.
                Map<String, Boolean> map = new HashMap<>();
                //设置私聊会话非聚合显示
                map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                RongIM.getInstance().startConversationList(MainActivity.this, map);

            }

            //开启扫二维码
            @JavascriptInterface
            public void scanQrcode() {

                // Without camera permission this only requests it; with it, the scanner opens with
                // request code 156 and its text reaches the page through qrCodeResult.
                int permissonCheck = ContextCompat.checkSelfPermission(MainActivity.this,
                        Manifest.permission.CAMERA);
                if (permissonCheck != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.CAMERA}, REQ_CODE_PERMISSION);

                } else {
                    startCaptureActivityForResult();
                }
            }

            @JavascriptInterface
            public void voiceRecognition() {//语音识别
                // Posts what=0 to myHandler instead of touching views here, because bridge calls
                // arrive off the main thread and showVoicePopup and startDictation change views.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        message.what = 0;
                        myHandler.sendEmptyMessage(0);
                    }
                }).start();

            }

            private void showDialog() {
                View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.layout_dialog_audio, null, false);
                dialogView.setBackgroundColor(Color.TRANSPARENT);
                ImageView mSongAnim = dialogView.findViewById(R.id.im_animation);
                AlertDialog mCacheAnimDialog = new AlertDialog.Builder(MainActivity.this)
                        .setView(dialogView).create();
                AnimationDrawable mCacheAnimDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.zhen_animation);
                mSongAnim.setImageDrawable(mCacheAnimDrawable);
                mCacheAnimDrawable.start();
                mCacheAnimDialog.show();

                Window window = mCacheAnimDialog.getWindow();
                window.setLayout(ScreenUtils.getScreenWidth(MainActivity.this) / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setBackgroundDrawableResource(android.R.color.transparent);

            }

            @JavascriptInterface
            public void shareQQ(String string) {
                // getUMengJson refills title, link, desc and icon from this JSON; when it parses
                // to null, the values from the previous share stay in place. Appending "" turns a
                // null into the text "null" rather than passing null on.
                getUMengJson(string + "");
                UMImage image = new UMImage(MainActivity.this, icon);//网络图片
                UMImage thumb = new UMImage(MainActivity.this, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
                image.setThumb(thumb);//缩略图
                UMWeb web = new UMWeb(link + "");//网页地址
                web.setTitle(title + "");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(desc + "");//描述
                // The share carries the UMWeb card, whose thumbnail is thumb built from icon, and
                // opens the QQ flow through the share SDK.
                new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.QQ)//传入平台
                        .withMedia(web)//分享内容
                        .share();
            }

            //QQ授权登录
            @JavascriptInterface
            public void b() {
                // Requests QQ authorization and profile data; the outcome only reaches
                // authListener, which shows a toast.
                UMShareAPI.get(MainActivity.this).getPlatformInfo(MainActivity.this, SHARE_MEDIA.QQ, authListener);
            }

            @JavascriptInterface
            public void shareQzone(String string) {
                // Same card-building steps as shareQQ, targeting SHARE_MEDIA.QZONE; the share
                // fields are overwritten by this call's JSON.
                getUMengJson(string + "");
                UMImage image = new UMImage(MainActivity.this, icon);//网络图片
                UMImage thumb = new UMImage(MainActivity.this, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
                image.setThumb(thumb);//缩略图
                UMWeb web = new UMWeb(link + "");//网页地址
                web.setTitle(title + "");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(desc + "");//描述
                new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                        .withMedia(web)//分享内容
                        .share();
            }

            @JavascriptInterface
            public void shareWeibo(String string) {
                // Same card-building steps as shareQQ, sent to SHARE_MEDIA.SINA.
                getUMengJson(string + "");
                UMImage image = new UMImage(MainActivity.this, icon);//网络图片
                UMImage thumb = new UMImage(MainActivity.this, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
                image.setThumb(thumb);//缩略图
                UMWeb web = new UMWeb(link + "");//网页地址
                web.setTitle(title + "");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(desc + "");//描述
                new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                        .withMedia(web)//分享内容
                        .share();
            }

            //微博授权登录
            @JavascriptInterface
            public void d() {
                // Requests authorization on SHARE_MEDIA.SINA; the result lands in authListener.
                UMShareAPI.get(MainActivity.this).getPlatformInfo(MainActivity.this, SHARE_MEDIA.SINA, authListener);
            }

            @JavascriptInterface
            public void shareWeChat(String string) {
                // Same card-building steps as shareQQ, sent to a chat through SHARE_MEDIA.WEIXIN;
                // shareFriend uses WEIXIN_CIRCLE instead.
                getUMengJson(string + "");
                UMImage image = new UMImage(MainActivity.this, icon);//网络图片
                UMImage thumb = new UMImage(MainActivity.this, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
                image.setThumb(thumb);//缩略图
                UMWeb web = new UMWeb(link + "");//网页地址
                web.setTitle(title + "");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(desc + "");//描述
                new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                        .withMedia(web)//分享内容
                        .share();
            }

            @JavascriptInterface
            public void shareFriend(String string) {
                // Same card-building steps as shareQQ, sent through SHARE_MEDIA.WEIXIN_CIRCLE.
                getUMengJson(string + "");
                UMImage image = new UMImage(MainActivity.this, icon);//网络图片
                UMImage thumb = new UMImage(MainActivity.this, icon);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                image.compressStyle = UMImage.CompressStyle.QUALITY;
                image.compressFormat = Bitmap.CompressFormat.PNG;
                image.setThumb(thumb);//缩略图
                UMWeb web = new UMWeb(link + "");//网页地址
                web.setTitle(title + "");//标题
                web.setThumb(thumb);  //缩略图
                web.setDescription(desc + "");//描述
                new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)//传入平台
                        .withMedia(web)//分享内容
                        .share();
            }

            @JavascriptInterface
            public void goSpUser(String string) {
                Log.d("goSpCorp1 ==> ", string);
                // Constants.CHAT_TYPE is global state, so the person type set here is what
                // joinChat is sent with and what stays in place for any later reader.
                Constants.CHAT_TYPE = Constants.CHAT_TYPE_PERSON;
                LoadingDialog.showDialog(MainActivity.this, "建立聊天中...", true);
                // The tag 1 given to XunObserver is the tag doVistedSuccess and doVistedError test
                // before acting on the response.
                ServerFactory.createApi().joinChat(Constants.CHAT_TYPE, string, new XunObserver(MainActivity.this, 1));

            }

            @JavascriptInterface
            public void goSpCorp(String string) {
                Log.d("goSpCorp2 ==> ", string);
                // Same request as goSpUser, but with the unit chat type.
                Constants.CHAT_TYPE = Constants.CHAT_TYPE_UNIT;
                LoadingDialog.showDialog(MainActivity.this, "建立聊天中...", true);
                ServerFactory.createApi().joinChat(Constants.CHAT_TYPE, string, new XunObserver(MainActivity.this, 1));
            }

            @JavascriptInterface
            public void goShakeActivity() {
                Intent intent = new Intent(MainActivity.this, ShakeActivity.class);
                // The result codes RESULT_NEARBY_JOB and RESULT_NEAR_SEARCH are handled under
                // SHAKE_REQUEST in onActivityResult.
                startActivityForResult(intent, SHAKE_REQUEST);
            }

            @JavascriptInterface
            public String location() {
                // Returns the stored "Location" preference to the page as a string, or "" when
                // nothing has been saved.
                return (String) SharedPreferencesUtil.getData(MainActivity.this, "Location", "");
            }

        }, "android");

        homeWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself; openUrl then
                // chooses between the WebView and an external app.
                openUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after every page load; the first one hides the splash image and drops the
                // window background, and later ones change nothing further.
                imageView.setVisibility(View.GONE);
                getWindow().getDecorView().setBackground(null);
                super.onPageFinished(view, url);

            }
        });
        homeWeb.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath, WebChromeClient.FileChooserParams fileChooserParams) {
                // Stores the callback and opens a chooser for any openable file; returning true
                // tells the WebView the app will answer the callback, which happens in
                // onActivityResultAboveL. The platform expects the callback to be answered, with
                // null on cancel, before another chooser can open.
                mUploadCallbackAboveL = filePath;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                MainActivity.this.startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);
                return true;
            }

        });

    }

    //获取融云token
    private void getRongYunToken(String token, String device) {
        // Exchanges the site token and device for a chat token; on result 1 with data present it
        // saves the chat user's id, token, full avatar URL and name, then starts chat. Other
        // result values and request failures end here with nothing saved.
        OkHttpUtils.post()//
                .url("http://service.jobs.example/api/account/auth/RongCloud/getToken")//
                .addHeader("content-type", "application/json;charset=UTF-8")
                .addParams("token", token)
                .addParams("device", device)
                .build().execute(new StringCallback() {

            private String tag;

            @Override
            public void onResponse(String response, int id) {
                RyTokenBean ryTokenBean = new Gson().fromJson(response, RyTokenBean.class);
                if (ryTokenBean != null) {
                    if (ryTokenBean.getResult() == 1) {
                        RyTokenBean.DataBean data = ryTokenBean.getData();
                        if (data != null) {
                            String ry_token = data.getToken();
                            String userId = data.getUserId();
                            String uportrait = data.getUportrait();
                            String username = data.getUsername();
                            SharedPreferencesUtil.saveData(MainActivity.this, "owner_userId", userId);
                            SharedPreferencesUtil.saveData(MainActivity.this, "ry_token", ry_token);
                            // The stored avatar is the upload base plus the returned file name, so
                            // an empty name yields just the base path.
                            SharedPreferencesUtil.saveData(MainActivity.this, "uportrait", "http://pic.jobs.example/upload/" + uportrait);
                            SharedPreferencesUtil.saveData(MainActivity.this, "username", "" + username);
                            //融云初始化
                            initRongYun(ry_token);
                        }
                    }
                }

            }

            @Override
            public void onError(Call call, Exception e, int id) {
            }
        });


    }

    private void initRongYun(String ry_token) {
        // Chat starts only in the app's main process, matched by package name or by the literal
        // package string; getCurProcessName can return null, and equals on null gives false, so an
        // unknown process skips it.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))
                || "com.dorvatra.modulesapp".equals(getCurProcessName(getApplicationContext()))) {
            RongIM.init(this);
            /**
             * 融云SDK事件监听处理
             * 注册相关代码，只需要在主进程里做。
             */
            if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
                DemoContext.init(this);
            }
            connect(ry_token);
        }
    }

    private void connect(String ry_token) {

        // Connects with the chat token from the main process only; on success isConnect unlocks
        // launchIMTo and getListInfo loads names and avatars for conversations.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {

            RongIM.connect(ry_token, new RongIMClient.ConnectCallback() {
                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                }

                @Override
                public void onSuccess(String userid) {
                    isConnect = true;
                    getListInfo();
                }


                @Override
                public void onError(RongIMClient.ConnectionErrorCode errorCode) {

                    // On any error, including a wrong token, nothing changes and isConnect stays
                    // false.
                    if (errorCode.equals(RongIMClient.ConnectionErrorCode.RC_CONN_TOKEN_INCORRECT)) {


                    }
                }
            });
        }
    }

    //获取当前进程名
    public static String getCurProcessName(Context context) {
        // Finds this process by pid among the running processes and returns its name, or null when
        // no entry matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * Set to true only by a successful connect; launchIMTo checks it before opening a chat.
     */
    private boolean isConnect = false;
    /**
     * Site access token, taken from preferences in onCreate, from getTokens or from rongLogin; it
     * is sent with the chat-token, conversation-list and version requests.
     */
    private String app_token = "";
    private String app_device = "";
    /**
     * Copied from MyApplication: "1" selects the personal site and "2" the company site, and the
     * value is sent as ccmu17 in the version check.
     */
    private String app_type;
    private int logoId = R.mipmap.logo_gr;
    /**
     * Conversation peers from getListInfo; the user info provider searches it by target id.
     */
    private List<RyListBean.DataBean> data;


    private void openUrl(String url) {

        // Only links under the company site's path stay in the WebView; every other link,
        // personal-site links included, goes to another app through openBrowser.
        if (url.startsWith("http://mobile.jobs.example/android/corp/")) {
            homeWeb.loadUrl(url);
        } else {
            openBrowser(url);
        }
    }

    //跳转浏览器
    public void openBrowser(String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // When no installed app can view the URI, a toast asks for a browser instead of showing
        // the chooser.
        if (intent.resolveActivity(getPackageManager()) != null) {//有可以接受该意图的应用
            intent.resolveActivity(getPackageManager());
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(this, "请下载浏览器", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Views injected by ButterKnife.bind in onCreate; they are null before that call.
     */
    @BindView(R.id.home_web)
    WebView homeWeb;
    @BindView(R.id.im_home)
    ImageView imageView;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.im_animation)
    ImageView imAnimation;
    @BindView(R.id.lv_animnation)
    LinearLayout lvAnimnation;

    private void showVoicePopup() {
        // Shows the dictation overlay and starts its frame animation; the drawable is kept in
        // animDrawable so handler cases 1 and 2 can stop it.
        lvAnimnation.setVisibility(View.VISIBLE);
        tvTips.setText("正在识别...");
        animDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.zhen_animation);
        imAnimation.setImageDrawable(animDrawable);

        animDrawable.start();

    }

    /**
     * Assigned only by showVoicePopup; handler cases 1 and 2 dereference it, and onPause sends 1
     * only while the overlay is visible, which means showVoicePopup has already run.
     */
    private AnimationDrawable animDrawable;

    private void startDictation() {
        //初始化识别对象
        checkSoIsInstallSucceed();
        if (null == mIat) {
            myHandler.sendEmptyMessage(2);
            return;
        }
        // Clearing earlier text and chunks makes printResult build text only from this session.
        yuyin_str = "";
        mIatResults.clear();
        // 设置参数
        setParam();
        // With no stored preference the default true leads to direct listening through
        // mRecognizerListener without the SDK dialog; only a stored false takes the dialog path.
        boolean isShowDialog = mSharedPreferences.getBoolean(getString(R.string.pref_key_iat_show), true);
        if (!isShowDialog) {
            // 显示听写对话框
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
            showTip(getString(R.string.text_begin));
        } else {
            // 不显示听写对话框
            ret = mIat.startListening(mRecognizerListener);
            // A non-zero return code means listening did not start; the code is shown in a toast.
            if (ret != 0) {
                showTip("听写失败,错误码：" + ret);
            }
        }

    }

    //语音部分

    // 语音识别对象
    private SpeechRecognizer mIat;
    // 语音识别对话框
    private RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();

    private int ret = 0; // 函数调用返回值

    private String mEngineType = "cloud";


    /**
     * Full text of the current dictation; reset by startDictation and rebuilt from mIatResults by
     * printResult.
     */
    private String yuyin_str;


    private void initData() {
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(getApplicationContext(), mInitListener);

        // 初始化听写Dialog
        mIatDialog = new RecognizerDialog(this, mInitListener);

        // One shared toast whose text showTip replaces, so quick tips update a single toast
        // instead of queuing many.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        // Private preferences holding the dictation settings read by startDictation and setParam.
        mSharedPreferences = getSharedPreferences("com.voice.recognition", Context.MODE_PRIVATE);

    }

    private void checkSoIsInstallSucceed() {
        if (null == mIat) {
            this.showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
        }
    }

    private Toast mToast;

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {

            // Zero means setup succeeded; any other code is shown in a toast.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 录音已准备好，可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {
            // A recognition error hides the overlay through message 2.
            myHandler.sendEmptyMessage(2);
        }

        @Override
        public void onEndOfSpeech() {
            // 检测到语音尾端点，进入识别过程
            showTip("结束说话");

            // Message 1 hides the overlay as soon as speech ends, before the results arrive;
            // printResult sends 1 again, which only repeats the stop and hide.
            myHandler.sendEmptyMessage(1);
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);

        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Volume below 20 prompts the speaker to talk louder on every such update.
            if (volume < 20) {
                showTip("请大声一些");
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case 0:
                    showVoicePopup();
                    startDictation();
                    break;

                case 1://结束语音识别
                    animDrawable.stop();
                    lvAnimnation.setVisibility(View.GONE);
                    break;
                case 2:
                    animDrawable.stop();
                    lvAnimnation.setVisibility(View.GONE);
                    break;
                case 3:

                    break;
            }

            super.handleMessage(msg);
        }
    };


    private void showTip(final String str) {
        // Reuses mToast, so a new tip replaces the text of one already on screen.
        mToast.setText(str);
        mToast.show();
    }

    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        mIat.setParameter("engine_type", mEngineType);

        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Example: a stored "en_us" sets English only; the default "mandarin" sets zh_cn with
        // accent "mandarin".
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点
        mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

        // 设置语音后端点
        mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

        // 设置标点符号
        mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "0"));
        //设置音频格式和保存路径
        mIat.setParameter("audio_format", "wav");
        // The recording path is built from getExternalStorageDirectory, so writing it depends on
        // the storage permission asked for in onResume.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }


    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        @Override
        public void onError(SpeechError e) {
            myHandler.sendEmptyMessage(2);
        }


    };

    private void printResult(RecognizerResult results) {
        // Extracts the recognized text, stores it under the chunk's sn, joins all chunks in order
        // and sends the whole text so far to the page. Example: chunks with sn "1" = "你好" and sn
        // "2" = "世界" give "你好世界".
        String text = KeDaXunFeiBean.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // If parsing throws, sn stays null and the text is stored under a null key, which
            // LinkedHashMap allows; a missing sn field gives "" instead.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIatResults.put(sn, text);
        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        yuyin_str = resultBuffer.toString();
        // Empty text sends nothing; JSONObject.quote wraps the text in double quotes and escapes
        // quotes, backslashes and line breaks so it forms a valid JavaScript string argument.
        if (!yuyin_str.isEmpty()) {
            homeWeb.evaluateJavascript("voiceResult(" + JSONObject.quote(yuyin_str) + ")", null);
        }

        // Every result chunk hides the overlay, whether or not isLast says more chunks follow.
        myHandler.sendEmptyMessage(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the dictation dialog, then cancels and destroys the recognizer so it stops
        // listening once the activity is gone.
        mIatDialog.dismiss();
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Exit dialog kept so its buttons and onPause can dismiss it.
     */
    private AlertDialog quite_dialog;

    private void showQuiteDialog() {
        // Builds a new exit dialog each time: cancel just closes it, confirm clears web cookies
        // and storage and then finishes the activity.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_quite, null, false);
        dialogView.setBackgroundColor(Color.TRANSPARENT);
        quite_dialog = new AlertDialog.Builder(this)
                .setView(dialogView).create();
        TextView tv_concle = dialogView.findViewById(R.id.tv_concle);
        TextView tv_queren = dialogView.findViewById(R.id.tv_queren);
        tv_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quite_dialog.dismiss();
            }
        });
        tv_queren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                quite_dialog.dismiss();
                clear_webcook();
                finish();
            }
        });
        quite_dialog.show();
        Window window = quite_dialog.getWindow();
        // Width is three quarters of the screen with integer division first: 1080 gives 1080 / 4 *
        // 3 = 810, and 1081 also gives 810.
        window.setLayout(ScreenUtils.getScreenWidth(MainActivity.this) / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }

    private void clear_webcook() {
        // CookieSyncManager.createInstance must run before its getInstance call, which otherwise
        // throws; sync then flushes the cookie removal.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // Detaching both clients stops page and chooser callbacks from reaching this activity
        // while it finishes.
        homeWeb.setWebChromeClient(null);
        homeWeb.setWebViewClient(null);
        homeWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // Deletes the WebView database files by name, then clears the HTTP cache, form data and
        // all web storage.
        this.deleteDatabase("WebView.db");
        this.deleteDatabase("WebViewCache.db");


        homeWeb.clearCache(true);
        homeWeb.clearFormData();
        getCacheDir().delete();
        WebStorage instance = WebStorage.getInstance();
        instance.deleteAllData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it first closes the dictation dialog if open, then steps back
        // in WebView history, and only with no history left asks whether to quit.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mIatDialog.isShowing()) {
                mIatDialog.dismiss();
            }
            if (homeWeb.canGoBack()) {
                homeWeb.goBack();
                return true;
            } else {
                showQuiteDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startCaptureActivityForResult() {
        Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
        Bundle bundle = new Bundle();
        // Request code 156 is matched as a literal in onActivityResult.
        startActivityForResult(intent, 156);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the share SDK first so it sees the results of its own login and
        // share screens, then the request code is dispatched below.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case FILECHOOSER_RESULTCODE:
                // Without a pending callback there is nothing to answer.
                if (null == mUploadCallbackAboveL) return;
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                if (mUploadCallbackAboveL != null) {
                    onActivityResultAboveL(requestCode, resultCode, data);
                }
                break;
            case SHAKE_REQUEST:
                // Each shake outcome opens a different personal-site page; any other result code
                // leaves the WebView as it is.
                if (resultCode == ShakeActivity.RESULT_NEARBY_JOB) {
                    homeWeb.loadUrl("http://mobile.jobs.example/android/user/#/nearbyJob/nearbyJobList");
                } else if (resultCode == ShakeActivity.RESULT_NEAR_SEARCH) {
                    homeWeb.loadUrl("http://mobile.jobs.example/android/user/#/nearSearch");
                }
                break;
            case 156:
                // RESULT_OK with scanned text sends it, quoted, to the page's qrCodeResult; a
                // cancel only prints the data.
                switch (resultCode) {
                    case RESULT_OK:
                        if (data.getStringExtra("qr_scan_result") != null){
                            homeWeb.evaluateJavascript("qrCodeResult(" + JSONObject.quote(data.getStringExtra("qr_scan_result")) + ")", null);
                        }

                        break;
                    case RESULT_CANCELED:
                        if (data != null) {
                            System.out.println("=====002==========" + data.getStringExtra("qr_scan_result"));
                        }
                        break;
                }
                // 不中断，继续检查视频页的返回结果
            case GO_VIDEO_CODE:
                // Reached directly for video results and by falling through from case 156; scanner
                // result codes are RESULT_OK (-1) or RESULT_CANCELED (0), which match neither 888
                // nor 618, so the fall-through changes nothing. A result of GO_VIDEO_CODE with
                // both vid and jianli_id non-empty passes them to the page's saveVideo.
                if (resultCode == GO_VIDEO_CODE && data != null) {
                    String vid = data.getStringExtra("vid");
                    String jianli_id = data.getStringExtra("jianli_id");
                    if (!vid.isEmpty() && !jianli_id.isEmpty()){
                        homeWeb.loadUrl("javascript:saveVideo('" + vid + "','"+jianli_id+"')");
                    }

                }
                // DELETE_VIDEO_CODE makes the page drop its video through delVideo().
                if (resultCode == DELETE_VIDEO_CODE) {
                    homeWeb.loadUrl("javascript:delVideo()");
                }
        }
    }

    /**
     * Request code for VideoActivity and also the result code it returns after a save.
     */
    public static final int GO_VIDEO_CODE = 888;
    public static final int GO_QIYE_BO = 887;
    /**
     * Result code from VideoActivity meaning the video was deleted.
     */
    public static final int DELETE_VIDEO_CODE = 618;

    @TargetApi(21)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Answers the pending file-chooser callback once and then clears it; any other request
        // code, or no pending callback, returns at once.
        if (requestCode != FILECHOOSER_RESULTCODE
                || mUploadCallbackAboveL == null) {
            return;
        }

        // Stays null for a cancel or an empty result, and null tells the WebView that no file was
        // chosen.
        Uri[] results = null;

        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // For a multi-select, each clip item becomes one entry: three picked files give an
                // array of three.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When the intent also carries a single data URI, it replaces the clip list, so
                // the page receives one file in that case.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        mUploadCallbackAboveL.onReceiveValue(results);
        // Clearing the field marks the request as finished so a later result cannot answer the
        // same callback twice.
        mUploadCallbackAboveL = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the dictation overlay through message 1 if it is open, and closes the exit dialog,
        // so neither is left showing when the user returns.
        if (lvAnimnation.getVisibility() == View.VISIBLE) {
            myHandler.sendEmptyMessage(1);
        }
        if (quite_dialog!=null && quite_dialog.isShowing()){
            quite_dialog.dismiss();
        }
    }

    private void getListInfo() {
        // Fetches conversation peers with the current token and device; only a result of 1 with a
        // non-empty list goes on to setItemImageUrl.
        OkHttpUtils.post()//
                .url("http://service.jobs.example/api/account/sapi/iMessage/getConversationUserList")//
                .addHeader("content-type", "application/json;charset=UTF-8")
                .addParams("token", app_token)
                .addParams("device", app_device)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                System.out.println("------Exception--" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                RyListBean ryListBean = new Gson().fromJson(response, RyListBean.class);
                if (ryListBean != null) {
                    if (ryListBean.getResult() == 1) {
                        data = ryListBean.getData();
                        if (data != null && data.size() > 0) {
                            setItemImageUrl();
                        }
                    }
                }
            }
        });
    }

    private void setItemImageUrl() {
        // Asks the chat SDK for the local conversation list and registers the user info provider
        // once per conversation; each call replaces the same provider, so the outcome is one
        // provider backed by data. An exception while walking the list stops the loop quietly.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                try {
                    for (int i = 0; i < conversations.size(); i++) {
                        String targetId = conversations.get(i).getTargetId();
                        setRongUserInfo(targetId);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        // The unread listener is registered for these five conversation types whether or not the
        // conversation list request succeeds.
        Conversation.ConversationType[] types = {
                Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
                Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
                Conversation.ConversationType.PUBLIC_SERVICE
        };
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(mCountListener, types);
    }

    //监听未读消息数量
    public RongIM.OnReceiveUnreadCountChangedListener mCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
        @Override
        public void onMessageIncreased(int i) {
            // Passes the unread count to the page's getMessageCount as a quoted string: 5 becomes
            // getMessageCount('5').
            homeWeb.loadUrl("javascript:getMessageCount('" + i + "')");
        }
    };


    private void setRongUserInfo(final String targetid) {


        if (RongIM.getInstance() != null) {
            // The true flag lets the chat SDK cache the user info the provider returns.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

                @Override
                public UserInfo getUserInfo(String s) {
                    UserInfo userInfo = null;
                    // Looks the requested id up in data; when several entries match, the last one
                    // wins, and no match returns null.
                    for (int i = 0; i < data.size(); i++) {
                        if (s.equals(data.get(i).getTargetId())) {
                            // A null name or the text "null" falls back to the target id as the
                            // display name; the avatar is always the upload base plus the portrait
                            // value.
                            if (data.get(i).getName() == null || data.get(i).getName().equals("null")) {
                                userInfo = new UserInfo(data.get(i).getTargetId(), data.get(i).getTargetId(), Uri.parse("http://pic.jobs.example/upload/" + data.get(i).getPortrait()));
                            } else {
                                userInfo = new UserInfo(data.get(i).getTargetId(), data.get(i).getName(), Uri.parse("http://pic.jobs.example/upload/" + data.get(i).getPortrait()));
                            }
                        }
                    }
                    return userInfo;

                }
            }, true);


        }
    }

    /**
     * Share fields written by getUMengJson and read right after by each share method; they keep
     * their old values when the JSON parses to null.
     */
    private String title, link, desc, icon;

    private void getUMengJson(String Json_msg) {
        // Parses the page's share JSON into link, title, desc and icon and logs all four.
        ShareDataBean umengBean = new Gson().fromJson(Json_msg, ShareDataBean.class);
        if (umengBean != null) {
            link = umengBean.getLink();
            title = umengBean.getTitle();
            desc = umengBean.getDesc();
            icon = umengBean.getIcon();
            Log.e("http", "getUMengJson:icon==  " + icon + "     link=     " + link + "     desc=     " + desc + "     title=     " + title);
        }
    }

    @JavascriptInterface
    public void shareQQ(String string) {
        getUMengJson(string + "");
        UMImage image = new UMImage(MainActivity.this, icon);//网络图片
        UMImage thumb = new UMImage(MainActivity.this, icon);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(thumb);//缩略图
        UMWeb web = new UMWeb(link + "");//网页地址
        web.setTitle(title + "");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc + "");//描述
        new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.QQ)//传入平台
                .withMedia(web)//分享内容
                .share();
    }

    //QQ授权登录
    @JavascriptInterface
    public void b() {
        // Requests QQ authorization; the outcome goes to authListener.
        UMShareAPI.get(MainActivity.this).getPlatformInfo(MainActivity.this, SHARE_MEDIA.QQ, authListener);
    }

    @JavascriptInterface
    public void shareQzone(String string) {
        getUMengJson(string + "");
        UMImage image = new UMImage(MainActivity.this, icon);//网络图片
        UMImage thumb = new UMImage(MainActivity.this, icon);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(thumb);//缩略图
        UMWeb web = new UMWeb(link + "");//网页地址
        web.setTitle(title + "");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc + "");//描述
        new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                .withMedia(web)//分享内容
                .share();
    }

    @JavascriptInterface
    public void shareWeibo(String string) {
        getUMengJson(string + "");
        UMImage image = new UMImage(MainActivity.this, icon);//网络图片
        UMImage thumb = new UMImage(MainActivity.this, icon);
        image.compressStyle = UMImage.CompressStyle.SCALE;
        image.compressStyle = UMImage.CompressStyle.QUALITY;
        image.compressFormat = Bitmap.CompressFormat.PNG;
        image.setThumb(thumb);//缩略图
        UMWeb web = new UMWeb(link + "");//网页地址
        web.setTitle(title + "");//标题
        web.setThumb(thumb);  //缩略图
        web.setDescription(desc + "");//描述
        new ShareAction(MainActivity.this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                .withMedia(web)//分享内容
                .share();
    }

    //微博授权登录
    @JavascriptInterface
    public void d() {
        // Requests SINA authorization; the outcome goes to authListener.
        UMShareAPI.get(MainActivity.this).getPlatformInfo(MainActivity.this, SHARE_MEDIA.SINA, authListener);
    }

    @JavascriptInterface
    public void shareWeChat() {

        UMShareAPI.get(MainActivity.this).getPlatformInfo(MainActivity.this, SHARE_MEDIA.WEIXIN, authListener);
    }

    @JavascriptInterface
    public void shareFriend() {

        UMShareAPI.get(MainActivity.this).getPlatformInfo(MainActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, authListener);
    }


    //授权回调
    UMAuthListener authListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @desc 授权成功的回调
         *  @param platform 平台名称
         * @param action 行为序号
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            // The profile data in the map is not kept; only a long toast shows success.
            Toast.makeText(MainActivity.this, "成功了", Toast.LENGTH_LONG).show();

        }

        /**
         * @desc 授权失败的回调
         *  @param platform 平台名称
         * @param action 行为序号
         *  @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // t.getMessage() can be null, which shows as the text "null" in the toast.
            Toast.makeText(MainActivity.this, "失败：" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(MainActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Shows a long toast for each share outcome, with the throwable's message appended on failure.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(MainActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MainActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MainActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }
    };


    @Override
    public void doVistedSuccess(com.alibaba.fastjson.JSONObject response, int tag) {
        super.doVistedSuccess(response, tag);
        // For the joinChat response tagged 1, fills the global sender and receiver chat infos as
        // one-to-one chats and stores the SDK app id and signature on MyApplication; makeChatLogin
        // reads all of these, so it must run last.
        if (tag == 1) {
            Constants.fromChatInfo.setId(response.getJSONObject("data").getString("fromUserId"));
            Constants.fromChatInfo.setChatName(response.getJSONObject("data").getString("fromUserNick"));
            Constants.fromChatInfo.setType(TIMConversationType.C2C.value());

            Constants.toChatInfo.setId(response.getJSONObject("data").getString("toUserId"));
            Constants.toChatInfo.setChatName(response.getJSONObject("data").getString("toUserNick"));
            Constants.toChatInfo.setType(TIMConversationType.C2C.value());

            MyApplication.SDKAPPID = response.getJSONObject("data").getIntValue("sdkAppId");
            MyApplication.userSig = response.getJSONObject("data").getString("userSign");

            // userSignExt is optional; without it the four Constants flags keep whatever values
            // they held before.
            if (response.getJSONObject("data").containsKey("userSignExt")) {
                Constants.isCollected = response.getJSONObject("data").getJSONObject("userSignExt").getIntValue("isCollected");
                Constants.isSendResume = response.getJSONObject("data").getJSONObject("userSignExt").getIntValue("isSendResume");
                Constants.isProhibit = response.getJSONObject("data").getJSONObject("userSignExt").getIntValue("isProhibit");
                Constants.bgColor = response.getJSONObject("data").getJSONObject("userSignExt").getString("bgColor");

            }
            makeChatLogin();
        }
    }

    @Override
    public void doVistedError(ApiError e, int tag) {
        super.doVistedError(e, tag);
        // Only the chat-join request tagged 1 gets a toast with the server's error message.
        if (tag == 1) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    //登录即时聊天

    private void makeChatLogin() {
        Log.i("Appid", "" + MyApplication.SDKAPPID);
        Log.i("userSig", "set: " + !TextUtils.isEmpty(MyApplication.userSig));
        // TUIKit is initialized on every chat start with the app id from the join response, then
        // the user logs in as fromChatInfo's id with the stored signature.
        TUIKit.init(MyApplication.instance(), MyApplication.SDKAPPID, new ConfigHelper().getConfigs());
        LoadingDialog.showDialog(MainActivity.this, "加载中...", true);
        TUIKit.login(Constants.fromChatInfo.getId(), MyApplication.userSig, new IUIKitCallBack() {
            @Override
            public void onError(String module, final int code, final String desc) {

                // The error callback may arrive off the main thread, so the toast and the dialog
                // close are posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("连接失败");
                        LoadingDialog.closeDialog();
                    }
                });

            }

            @Override
            public void onSuccess(Object data) {
                // Opens ChatActivity with fromChatInfo; the peer's details stay in
                // Constants.toChatInfo.
                LoadingDialog.closeDialog();
                Intent intent = new Intent();
                intent.putExtra("chatInfo", Constants.fromChatInfo);
                intent.setClass(MainActivity.this, ChatActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Borrowed from MyApplication; started in onCreate and onResume and stopped in onStop.
     */
    private LocationClient mLocationClient;


    @Override
    protected void onStop() {

        // Stops location updates while the activity is not visible; onResume starts them again.
        mLocationClient.stop();
        super.onStop();
    }

    /**
     * 设置相关参数
     */
    private void InitLocation() {
        // These options apply to the shared client and are set after the first start call in
        // onCreate.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy
        );//可选，设置定位模式
//LocationMode.Hight_Accuracy：高精度；
//LocationMode. Battery_Saving：低功耗；
//LocationMode. Device_Sensors：仅使用设备；

        option.setCoorType("gcj02");//可选，设置返回经纬度坐标类型
//gcj02：国测局坐标；
//bd09ll：百度经纬度坐标；
//bd09：百度墨卡托坐标；

        option.setScanSpan(1000);//可选，设置发起定位请求的间隔，int类型，单位ms

        option.setIsNeedAddress(true);//可选，设置是否需要地址信息

        mLocationClient.setLocOption(option);
    }

    /**
     * App credentials read from string resources for the token request.
     */
    private String mAppid, mAppsecret;

    /**
     * 得到token
     */
    private void getTokens() {
        // Falls back to ANDROID_ID when no device id is known yet, so the token request always
        // carries some device value.
        if (TextUtils.isEmpty(app_device)) {
            app_device = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Trimming keeps stray whitespace in the resources out of the request.
        mAppid = getString(R.string.appid).trim();
        mAppsecret = getString(R.string.appSecret).trim();
        Log.i("http-getTokens", " url : http://service.jobs.example/api/auth/getAccessToken device:" + app_device);
        OkHttpUtils.post()
                .url("http://service.jobs.example/api/auth/getAccessToken")
                .addHeader("content-type", "application/json;charset=UTF-8")
                .addParams("appid", mAppid)
                .addParams("appSecret", mAppsecret)
                .addParams("device", app_device)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("------Exception--" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // A missing accessToken gives "" through optString, which is still
                            // saved; a body that is not JSON throws, is caught, and skips the
                            // version check.
                            app_token = object.optString("accessToken");
                            SharedPreferencesUtil.saveData(MainActivity.this, "app_device", app_device);
                            SharedPreferencesUtil.saveData(MainActivity.this, "app_token", app_token);

                            Log.i("http-getTokens", " device:" + app_device);
                            checkAppVersion();//获取更新版本
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 检查app版本，有新版本时更新。
     */
    private void checkAppVersion() {
        // The device id comes from the field first, then preferences, then ANDROID_ID.
        if (TextUtils.isEmpty(app_device)) {
            app_device = (String) SharedPreferencesUtil.getData(MainActivity.this, "app_device", "");
            if (TextUtils.isEmpty(app_device)) {
                app_device = Settings.Secure.getString(this.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }
        }
        Log.i("http-checkAppVersion", "Constant.getVersion:  https://service.jobs.example/api/sapi/getVersion device:" + app_device
                + " version:" + AppUtils.getAppVersionCode(MainActivity.this) + " app_type: " + app_type);

        OkHttpUtils.get()
                .url("https://service.jobs.example/api/sapi/getVersion")
                .addHeader("content-type", "application/json;charset=UTF-8")
                .addParams("accessToken", app_token)
                .addParams("device", app_device)
                .addParams("version", "" + AppUtils.getAppVersionCode(MainActivity.this))
                .addParams("ccmu17", app_type)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        System.out.println("------Exception--" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // getJSONObject throws when "data" is missing; the catch below then
                            // ends the check without an update.
                            JSONObject data = object.getJSONObject("data");

                            // A missing newVersion gives 0, which never exceeds a positive
                            // installed version code. Example: installed 12 with newVersion 13
                            // starts an update; 12 with 12 does nothing.
                            int newVersion = data.optInt("newVersion", 0);
                            if (newVersion > AppUtils.getAppVersionCode(MainActivity.this)) {
                                String url = data.optString("apkUrl");
                                String updateDescription = data.optString("updateDescription");
                                String forceUpdate = data.optString("forceUpdate");//1强制更新, 0不用
                                Log.i("http-uploadApp", "newVersion:  " + newVersion + " version: " + AppUtils.getAppVersionCode(MainActivity.this)
                                        + " url:" + url + " forceUpdate: " + forceUpdate);
                                // Only the string "1" forces the update; "0", any other value or a
                                // missing field ("" from optString) makes it optional.
                                updateApp(url, updateDescription, newVersion, forceUpdate.equals("1") ? true : false);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * 更新app
     */
    private void updateApp(String url, String updateDescription, int newVersion, boolean isForce) {
        // Builds the update dialog and download settings; isForce sets forced upgrade on the
        // dialog.
        UpdateConfiguration configuration = new UpdateConfiguration()
                //输出错误日志
                .setEnableLog(true)
                //下载完成自动跳动安装页面
                .setJumpInstallPage(true)
                //设置对话框背景图片
                .setDialogImage(R.drawable.xupdate_bg_app_top)
                //设置按钮的颜色
                .setDialogButtonColor(Color.parseColor("#E94339"))
                //设置按钮TextColor
                .setDialogButtonTextColor(Color.WHITE)
                //设置是否显示通知栏进度
                .setShowNotification(true)
                //设置是否提示后台下载toast
                .setShowBgdToast(true)
                //设置强制更新
                .setForcedUpgrade(isForce);

        DownloadManager manager = DownloadManager.getInstance(this);
        // The APK file name comes from the new version: 13 gives "app13.apk".
        String apkName = "app" + newVersion + ".apk";
        // Turns each two-character backslash-n sequence from the server into a real line break, so
        // "a\nb" sent as text shows as two lines.
        String description = updateDescription.replace("\\n", "\n");
        // download() starts the update flow with the name, URL, version and description set above.
        manager.setApkName(apkName)
                .setApkUrl(url)
                .setSmallIcon(R.mipmap.logo_de)
                .setShowNewerToast(true)
                .setConfiguration(configuration)
                .setApkVersionCode(newVersion)
                .setApkVersionName(newVersion + "示例招聘网")
                .setApkDescription(description)
                .download();
    }
}
