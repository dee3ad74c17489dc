/*
 * Previews a recorded video whose path arrives in the "output_path" extra, lets the user pause and
 * replay it, and uploads the video with a cover image to the Aliyun VOD short-video service.
 * onCreate binds the views, starts the player, reads credentials from shared preferences, saves
 * the video's first available frame as the cover, and starts a background task that resolves both
 * paths to files. During an upload, the VOD callback writes the shared progress field and the
 * handler shows it in a dialog. The caller gets its answer as a "vid_str" extra with RESULT_OK:
 * the value from the service after a successful upload, or "0" when the user leaves without
 * uploading.
 */
package com.dorvatra.modulesapp.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.activity.BaseActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.aliyunvideo.GetImagePath;
import com.dorvatra.modulesapp.utils.ScreenUtils;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;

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
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public  class  YuLanActivity extends BaseActivity {
    private static final String TAG ="YuLanActivity";
    private static final String DEFAULT_URL = "http://player.alicdn.com/video/aliyunmedia.mp4";
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ckxq)
    TextView tvCkxq;
    @BindView(R.id.im_chonglu)
    ImageView im_chonglu;
    @BindView(R.id.lv_right)
    LinearLayout lvRight;
    @BindView(R.id.im_pause)
    ImageView im_pause;
    @BindView(R.id.im_play)
    ImageView imPlay;
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.im_shangchuan)
    ImageView im_shangchuan;
    @BindView(R.id.video_view)
    AliyunVodPlayerView videoView;
    private static final String DEFAULT_VID = "6e783360c811449d8692b2117acc9212";
    /**
     * Rebuilt on every yulan call, so it only ever describes the current videoPath.
     */
    private AliyunLocalSource.AliyunLocalSourceBuilder alsb;
    private String videoPath;
    /**
     * A percentage from 0 to 100, written by the upload callback and read by the handler.
     */
    private long progress;
    @BindView(R.id.im_qlzh)
    ImageView imQlzh;
    private TextView tv_pro;
    private ProgressBar progressBar;
    private AlertDialog dialog;
    private VODSVideoUploadClient vodsVideoUploadClient;
    private VodHttpClientConfig vodHttpClientConfig;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Empty until onCreate stores the saved thumbnail path; the background task may then replace
     * it.
     */
    private String imagePath = "";
    private String expriedTime = "2019-01-05T12:31:08Z";
    private String expiration;
    private boolean isCreateFile;
    private OkHttpClient client;
    /**
     * An AsyncTask instance can execute only once, so this task serves a single onCreate.
     */
    private AsyncTask getFileTask = new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the main thread and replaces both paths. A path that already exists on disk
            // is kept as is; otherwise an asset of that name is copied to it. A path that is
            // neither stays unchanged, and the upload reports the missing file.
            File video = createFileFromInputStream(YuLanActivity.this, videoPath);
            File image = createFileFromInputStream(YuLanActivity.this, imagePath);
            videoPath = video == null ? videoPath : video.getPath();
            imagePath = image == null ? imagePath : image.getPath();
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            // onPostExecute runs back on the main thread after doInBackground returns.
            isCreateFile = true;
            super.onPostExecute(o);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yulan);
        // Binding must come before initView, which uses the bound views.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        videoPath = intent.getStringExtra("output_path");
        initView();
        getTokenInfo();
        // The thumbnail path is set before the task starts, so the task resolves the saved image
        // along with the video.
        imagePath= GetImagePath.saveBitmap(this, getVideoThumbnail(videoPath));
        getFileTask.execute();
    }
    /**
     * Loads the four STS values used by tv_updataVideo. Each one falls back to a fixed string when
     * the stored value is empty.
     */
    private void getTokenInfo() {
        accessKeyId = (String) SharedPreferencesUtil.getData(this, "accessKeyId", "");
        if (accessKeyId.isEmpty()) {
            accessKeyId = "YOUR_ACCESS_KEY_ID";
        }

        accessKeySecret = (String) SharedPreferencesUtil.getData(this, "accessKeySecret", "");
        if (accessKeySecret.isEmpty()) {
            accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        }

        securityToken = (String) SharedPreferencesUtil.getData(this, "securityToken", "");
        if (securityToken.isEmpty()) {
            securityToken = "YOUR_SECURITY_TOKEN";
        }
        expiration = (String) SharedPreferencesUtil.getData(this, "expiration", "");
        if (expiration.isEmpty()) {
            expiration = "2018-12-22T10:31:00Z";
        }
    }
    private void initView() {
        tvContent.setText("返回");
        // The player is initialised before any source is set, and yulan below relies on that.
        videoView.initAliVcPlayer();
        videoView.setKeepScreenOn(true);

        String cachePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/test_save_cache";

        videoView.setPlayingCache(false, cachePath,  3600, 300);

        videoView.setTheme(AliyunVodPlayerView.Theme.Blue);

        // Auto play is on before yulan hands over the source, so playback starts without a tap.
        videoView.setAutoPlay(true);
        yulan();
        // On completion the play icon comes back. Tapping it then finds the Completed state and
        // reloads the video through yulan.
        videoView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {//播放结束
            @Override
            public void onCompletion() {
                im_pause.setVisibility(View.GONE);
                imPlay.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * The close, back and text controls all leave through chonglu without uploading. Pause and
     * play run the same state switch and differ only in which icon they show afterwards. For
     * example, Started pauses, Paused or Prepared starts, and Completed reloads; in any other
     * state the player is left alone but the icons still swap.
     */
    @OnClick({R.id.im_play,R.id.im_back,R.id.im_pause,R.id.tv_content,R.id.im_shangchuan,R.id.im_chonglu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.im_chonglu:
                chonglu();
                break;
            case R.id.im_back:
                chonglu();
                break;
            case R.id.im_pause:{
                im_pause.setVisibility(View.GONE);
                imPlay.setVisibility(View.VISIBLE);
                IAliyunVodPlayer.PlayerState playerState = videoView.getPlayerState();
                if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                    videoView.pause();
                } else if (playerState == IAliyunVodPlayer.PlayerState.Paused || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
                    videoView.start();
                }else if (playerState == IAliyunVodPlayer.PlayerState.Completed) {
                    yulan();
                }
                break;
            }
            case R.id.im_play:{
                im_pause.setVisibility(View.VISIBLE);
                imPlay.setVisibility(View.GONE);
                IAliyunVodPlayer.PlayerState playerState = videoView.getPlayerState();
                if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                    videoView.pause();
                } else if (playerState == IAliyunVodPlayer.PlayerState.Paused || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
                    videoView.start();
                }else if (playerState == IAliyunVodPlayer.PlayerState.Completed) {
                    yulan();
                }
                break;
            }
            case R.id.tv_content:
                chonglu();
                break;
            case R.id.im_shangchuan:
                tv_updataVideo();
                break;
        }
    }

    /**
     * Returns "0" as vid_str with RESULT_OK. A successful upload uses the same result code, so the
     * caller tells the two apart only by this value.
     */
    private void chonglu() {
        Intent intent =new Intent();
        intent.putExtra("vid_str","0");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Points the player at videoPath and starts it. The path also goes through the static
     * PlayParameter.PLAY_PARAM_URL, which other code can see.
     */
    private void yulan() {
        // Playback is about to start, so the pause control is shown.
        im_pause.setVisibility(View.VISIBLE);
        PlayParameter.PLAY_PARAM_URL = videoPath;
        alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        //设置播放地址
        alsb.setSource(PlayParameter.PLAY_PARAM_URL);
        Uri uri = Uri.parse(PlayParameter.PLAY_PARAM_URL);
        String scheme = uri.getScheme();
        // For an rtmp address the title is set to empty; local paths keep the builder's default.
        if ("rtmp".equals(scheme)) {
            alsb.setTitle("");
        }

        AliyunLocalSource localSource = alsb.build();
        if (videoView != null) {
            videoView.setLocalSource(localSource);
        }
        videoView.start();
    }

    //上传视频和封面图片
    private void tv_updataVideo() {
        // Each call inflates a new progress dialog, releases any earlier upload client and starts
        // a fresh upload with the current paths and credentials.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_upload, null, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        dialog = new AlertDialog.Builder(this).setView(view).create();
        tv_pro = (TextView) view.findViewById(R.id.tv_press);
        progressBar = (ProgressBar)view.findViewById(R.id.pb_progressbar);
        dialog.show();
        Window window = dialog.getWindow();
        // The width is four fifths of the screen, divided first in integers: 1080 / 5 * 4 = 864.
        // It is set after show() so the dialog's default layout does not override it.
        window.setLayout(ScreenUtils.getScreenWidth(this) / 5 * 4, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(this);
        vodsVideoUploadClient.init();

        // Up to 2 retries, with 15-second connection and socket timeouts given in milliseconds.
        vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(2)
                .setConnectionTimeout(15 * 1000)
                .setSocketTimeout(15 * 1000)
                .build();


        SvideoInfo svideoInfo = new SvideoInfo();
        // The title is the bare file name, so "/sdcard/rec/clip.mp4" becomes "clip.mp4".
        String name = new File(videoPath).getName();
        svideoInfo.setTitle(name);
        svideoInfo.setDesc("");
        svideoInfo.setCateId(1);

        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(imagePath)
                .setVideoPath(videoPath)
                .setAccessKeyId(accessKeyId)
                .setAccessKeySecret(accessKeySecret)
                .setSecurityToken(securityToken)
                .setExpriedTime(expiration)
                .setSvideoInfo(svideoInfo)
                .setVodHttpClientConfig(vodHttpClientConfig)
                .build();
        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String message, String requestId) {
                Intent intent =new Intent();
                // The service's message is passed back as vid_str.
                intent.putExtra("vid_str",message);
                setResult(RESULT_OK, intent);
                finish();

            }

            @Override
            public void onUploadFailed(String message, String requestId) {
                Log.d(TAG, "onUploadFailedcode" + message + "message" + requestId);
                // Only the dialog closes on failure. The activity stays open, so the user can try
                // again and tv_updataVideo builds a new client.
                dialog.dismiss();
                Toast.makeText(YuLanActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
            }



            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                // Multiplying before dividing keeps whole-number precision: 512 of 2048 bytes
                // gives 51200 / 2048 = 25.
                long percent = uploadedSize * 100 / totalSize;
                Log.d(TAG, "onUploadProgress" +percent);
                progress=percent;
                // The handler was built on the main thread with the activity, so it applies the
                // value to the views there.
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSTSTokenExpried() {
                Log.d(TAG, "onSTSTokenExpried");
                // New credentials come from the token service. Without them the old ones go back,
                // and the service's refusal ends the upload.
                client = new OkHttpClient();
                client.newCall(new Request.Builder().url("https://demo-vod.cn-shanghai.aliyuncs.com/voddemo/CreateSecurityToken?BusinessType=vodai&TerminalType=iphone&DeviceModel=FD394CE2-90EE-4D35-80A6-1A32D8FB77C5&UUID=x86_64&AppVersion=1.0.0").build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        refreshSTSToken();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        try (ResponseBody body = response.body()) {
                            // optString gives an empty string for a missing key, so a partial
                            // reply overwrites that credential with an empty value.
                            JSONObject tokenInfo = new JSONObject(body.string()).getJSONObject("SecurityTokenInfo");
                            accessKeyId = tokenInfo.optString("AccessKeyId");
                            accessKeySecret = tokenInfo.optString("AccessKeySecret");
                            securityToken = tokenInfo.optString("SecurityToken");
                            expiration = tokenInfo.optString("Expiration");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // This call runs whether or not parsing succeeded, so the upload client
                        // always gets an answer.
                        refreshSTSToken();
                    }
                });
            }

            // OkHttp runs its callbacks on its own worker threads, so the refresh is posted to the
            // main thread.
            private void refreshSTSToken() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vodsVideoUploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                });
            }

            @Override
            public void onUploadRetry(String message, String requestId) {
                Log.d(TAG, "onUploadRetrycode" + message + "message" + requestId);
            }

            @Override
            public void onUploadRetryResume() {
                Log.d(TAG, "onUploadRetryResume");
            }
        });
    }

    @Override
    protected void onPause() {
        // Playback pauses whenever the activity leaves the foreground, including while the upload
        // dialog waits.
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        videoView.onResume();
        super.onResume();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "progress:"+progress);
            int progressInt =Integer.parseInt(String.valueOf(progress));
            if (progressInt<100){
                tv_pro.setText("已上传: "+progressInt+"%");
                progressBar.setProgress(progressInt);

            }else {
                dialog.dismiss();
                Toast.makeText(YuLanActivity.this,"上传完成!",Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The player and the upload client are released before the activity is torn down.
        videoView.onDestroy();
        if (vodsVideoUploadClient != null) {
            vodsVideoUploadClient.release();
        }
        super.onDestroy();

    }
    /**
     * Returns a frame chosen by getFrameAtTime with no time given, or null if the file cannot be
     * read. The retriever is released in every case.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            // Assume this is a corrupt video file
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * A path that already exists is returned unchanged. Otherwise the same string is opened as an
     * asset name and copied into a file at that path in 1 KB chunks. Any IOException, such as a
     * missing asset or an unwritable path, gives null.
     */
    public static File createFileFromInputStream(Context context, String fileName) {
        try {
            File f = new File(fileName);
            if (f.exists()) {
                return f;
            }
            //将assets中的内容保存到指定文件中
            AssetManager am = context.getAssets();
            InputStream is = null;
            is = am.open(fileName);
            OutputStream os = new FileOutputStream(f);
            byte[] buffer = new byte[1024];
            int length = 0;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.close();
            is.close();
            return f;
        } catch (IOException e) {
            return null;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through chonglu and consumed, so the caller gets "0" instead of a
        // cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            chonglu();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
