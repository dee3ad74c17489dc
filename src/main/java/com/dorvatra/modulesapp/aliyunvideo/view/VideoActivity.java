/*
 * Shows one candidate's video profile and lets the user play it, ask the caller to delete it, or
 * record a replacement tied to a chosen resume. onCreate binds the views, initialises the player
 * and enqueues an STS token request. It then parses the "videoInfo" JSON extra into VideoInfoBean,
 * scans the filter folder and calls initView with fallback credentials. When the token reply
 * arrives on an OkHttp thread, the credential fields are overwritten and initView runs again on
 * the UI thread to give the player the new source. Recording needs a resume id in jianli_id first;
 * the recorder result is passed back to the caller with GO_VIDEO_CODE.
 */
package com.dorvatra.modulesapp.aliyunvideo.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.common.utils.StorageUtils;
import com.aliyun.svideo.sdk.external.struct.common.VideoDisplayMode;
import com.aliyun.svideo.sdk.external.struct.common.VideoQuality;
import com.aliyun.svideo.sdk.external.struct.recorder.CameraType;
import com.aliyun.svideo.sdk.external.struct.recorder.FlashType;
import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.activity.BaseActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.dorvatra.modulesapp.MainActivity;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.adapter.VideoYiXiangAdapter;
import com.dorvatra.modulesapp.aliyunvideo.AliyunVideoRecorder;
import com.dorvatra.modulesapp.aliyunvideo.Utils;
import com.dorvatra.modulesapp.moudle.VideoInfoBean;
import com.dorvatra.modulesapp.utils.ScreenUtils;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoActivity extends BaseActivity {
    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.im_del)
    ImageView imDel;
    @BindView(R.id.tv_college)
    TextView tvCollege;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tv_ckxq)
    TextView tvCkxq;
    @BindView(R.id.im_demo)
    ImageView imDemo;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.im_qlzh)
    ImageView imQlzh;
    @BindView(R.id.lv_right)
    LinearLayout lvRight;
    @BindView(R.id.im_play)
    ImageView imPlay;
    @BindView(R.id.video_view)
    AliyunVodPlayerView videoView;
    @BindView(R.id.im_video)
    ImageView imVideo;
    @BindView(R.id.im_pause)
    ImageView im_pause;
    /**
     * Starts from the bean's video id and is replaced by the recorded id in onActivityResult; when
     * null, initView plays a fixed fallback id instead.
     */
    private String vid;
    /**
     * Stays null until initAssetPath finds a non-empty filter folder; getVideo passes it to the
     * recorder as the filter list.
     */
    String[] effectDirs;
    private VideoQuality videoQuality;
    private OkHttpClient client;
    /**
     * Written by the token callback on an OkHttp thread and read by initView on the UI thread;
     * after a successful reply they also hold the values saved to shared preferences.
     */
    private String accessKeyId, accessKeySecret, securityToken, expiration;
    private static final int REQUEST_RECORD = 2001;
    /**
     * Resume id picked in the list dialog. Null means nothing is picked, and the record button
     * then reopens the list instead of recording.
     */
    private String jianli_id;
    private VideoInfoBean videoInfoBean;
    /**
     * Read from the bean and scaled by 1000 in getVideo. Both must be non-null before recording
     * starts, because Math.round unboxes them.
     */
    private Float mintime;
    private Float maxtime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video);
        ButterKnife.bind(this);
        // The player is initialised before initView, because initView hands it the STS source.
        videoView.initAliVcPlayer();
        // The token request is only enqueued here; its callback runs later on an OkHttp thread and
        // hands the credentials to the player through initView again.
        getTokenInfo();
        // Sets vid before initView reads it; if the order were swapped, the first pass would
        // always use the fallback id.
        getIntentInfo();
        initAssetPath();
        initView();
        fileList();
    }

    private void getTokenInfo() {
        // The client built here accepts only the single host the token request targets, and only
        // when the platform's default check also passes, so any other host fails verification.
        client = new OkHttpClient.Builder()
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return "demo-vod.cn-shanghai.aliyuncs.com".equals(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                }).build();
        // The network call is only enqueued here, so this catch sees errors raised while building
        // the request; transport failures arrive in onFailure instead.
        try {
            getVodUploadInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Resets the icons to the idle state on each pass, including the second pass after the
        // token arrives.
        imPlay.setVisibility(View.VISIBLE);
        im_pause.setVisibility(View.GONE);
        if (vid != null) {
            //设要播放的视频的vid
            PlayParameter.PLAY_PARAM_VID = vid;
        } else {
            PlayParameter.PLAY_PARAM_VID = "edb3f9a56fa0450eb42b2193b1cd8db3";
        }

        //获取STS鉴权方式账号access key
        if (accessKeyId==null){
            accessKeyId="YOUR_ACCESS_KEY_ID";

        }
        if (accessKeySecret==null){
            accessKeySecret="YOUR_ACCESS_KEY_SECRET";

        }
        if (securityToken==null){
            securityToken="";

        }
        // PlayParameter fields are static and shared across the process; the AliyunVidSts below is
        // built from them rather than from the instance fields.
        PlayParameter.PLAY_PARAM_SCU_TOKEN = securityToken;
        PlayParameter.PLAY_PARAM_AK_ID = accessKeyId;
        PlayParameter.PLAY_PARAM_AK_SECRE = accessKeySecret;

        // 设置sts鉴权播放参数。
        AliyunVidSts aliyunVidSts = new AliyunVidSts();
        aliyunVidSts.setVid(PlayParameter.PLAY_PARAM_VID);
        aliyunVidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
        aliyunVidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
        aliyunVidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);


        // An empty vid shows a toast instead of setting a source. A null vid cannot reach this
        // check, because the fallback id replaced it above.
        if (videoView != null && !PlayParameter.PLAY_PARAM_VID.isEmpty()) {
            videoView.setVidSts(aliyunVidSts);
        } else {
            Toast.makeText(this, "未找到视频id!", Toast.LENGTH_SHORT).show();
        }
    }

    private void getIntentInfo() {
        // The extra must hold JSON with a main object. Gson returns null for a null string, and
        // the getFlag call below would then throw.
        String videoInfoData = getIntent().getStringExtra("videoInfo");
        Gson gson = new Gson();
        videoInfoBean = gson.fromJson(videoInfoData, VideoInfoBean.class);

        int flag = videoInfoBean.getFlag();
        tv_name.setText(videoInfoBean.getMain().getName());
        // Each of the four school/edu null combinations gets its own text. For example, a null
        // school with edu "Bachelor" produces "学校: 空  ·Bachelor".
        if (videoInfoBean.getMain().getSchool() == null && videoInfoBean.getMain().getEdu()!=null) {
            tvCollege.setText("学校: 空" + "  ·" + videoInfoBean.getMain().getEdu());
        } else if (videoInfoBean.getMain().getSchool() != null && videoInfoBean.getMain().getEdu()==null){
            tvCollege.setText(videoInfoBean.getMain().getSchool() + "·" + "  学历: 空 ");
        }else if (videoInfoBean.getMain().getSchool() == null && videoInfoBean.getMain().getEdu()==null){
            tvCollege.setText("学校: 空 " + " · " + " 学历: 空 ");
        }else{
            tvCollege.setText(videoInfoBean.getMain().getSchool() + "·" + videoInfoBean.getMain().getEdu());
        }

        tvPosition.setText("意向职位:" + videoInfoBean.getMain().getIntention());
        if (videoInfoBean.getMain().getExp()==null){
            tvExperience.setText("工作经验: 空 ");
        }else{
            // Concatenating with "" turns a non-string exp value into text for setText.
            tvExperience.setText("" + videoInfoBean.getMain().getExp());

        }

        mintime=videoInfoBean.getMinDuration();
        maxtime=videoInfoBean.getMaxDuration();
        vid = videoInfoBean.getVideoId();
        // Flag 0 hides delete and shows the record prompt and demo. It also opens the resume
        // picker at once when the bean has a list, so jianli_id can be set before the first record
        // click.
        if (flag==0){
            imDel.setVisibility(View.GONE);
            imDemo.setVisibility(View.VISIBLE);
            tvContent.setText("快去录制短视频,提高求职成功率");
            imQlzh.setVisibility(View.VISIBLE);
            tvCkxq.setVisibility(View.GONE);
            if (videoInfoBean.getList()!=null){
                showDialog_yx_list(videoInfoBean.getList());
            }

        }else{
            imDel.setVisibility(View.VISIBLE);
            imDemo.setVisibility(View.GONE);
            tvContent.setText("");
            tvCkxq.setVisibility(View.GONE);
            imQlzh.setVisibility(View.GONE);
        }
        // Restores the play icon when playback ends, so the next play click finds the Completed
        // state and replays.
        videoView.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                im_pause.setVisibility(View.GONE);
                imPlay.setVisibility(View.VISIBLE);
            }
        });

    }

    public void getVodUploadInfo() throws Exception {
        // The request is a plain GET with fixed query values and no body.
        Request requestGetToken = new Request.Builder().url("https://demo-vod.cn-shanghai.aliyuncs.com" +
                "/voddemo/CreateSecurityToken" + "?BusinessType=vodai&TerminalType=" +
                "iphone&DeviceModel=FD394CE2-90EE-4D35-80A6" +
                "-1A32D8FB77C5&UUID=x86_64&AppVersion=1.0.0").build();

        // The callback runs on an OkHttp worker thread, so view work in it must go through
        // runOnUiThread.
        client.newCall(requestGetToken).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only a stack trace is logged, and the player keeps the credentials
                // from the first initView pass.
                e.printStackTrace();

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();

                // A non-2xx reply closes the response and throws from inside the callback, so no
                // credential field changes.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                Headers headers = response.headers();
                // Every response header is printed to standard output as "name: value".
                for (int i = 0, size = headers.size(); i < size; i++) {
                    System.out.println(headers.name(i) + ": " + headers.value(i));
                }
                // Only JSONException is caught, also for a reply without SecurityTokenInfo. The body
                // can be read only once, so body.string() is the single read.
                try {
                    JSONObject jsonObject = new JSONObject(body.string());

                    // getJSONObject throws JSONException when SecurityTokenInfo is absent, which
                    // the catch below handles, whereas optString yields "" for each missing inner
                    // key.
                    JSONObject tokenInfo = jsonObject.getJSONObject("SecurityTokenInfo");

                    accessKeyId = tokenInfo.optString("AccessKeyId");
                    accessKeySecret = tokenInfo.optString("AccessKeySecret");
                    securityToken = tokenInfo.optString("SecurityToken");
                    expiration = tokenInfo.optString("Expiration");

                    // The credentials are saved under these four keys, so code that reads the
                    // shared preferences gets the most recent token.
                    SharedPreferencesUtil.saveData(VideoActivity.this, "accessKeyId", accessKeyId);
                    SharedPreferencesUtil.saveData(VideoActivity.this, "accessKeySecret", accessKeySecret);
                    SharedPreferencesUtil.saveData(VideoActivity.this, "securityToken", securityToken);
                    SharedPreferencesUtil.saveData(VideoActivity.this, "expiration", expiration);
                    // 凭证到了再交给播放器
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initView touches views, which is why it runs through runOnUiThread;
                            // calling it again replaces the fallback credentials in PlayParameter
                            // and on the player.
                            initView();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @OnClick({R.id.im_back, R.id.im_del, R.id.im_play, R.id.tv_ckxq, R.id.im_video,R.id.im_pause})
    public void onViewClicked(View view) {
        // The im_play and im_pause branches share the same state logic and differ only in which
        // icon they show. Started pauses, Paused or Prepared starts, and Completed replays. Any
        // other state swaps the icons but leaves the player alone.
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            // Deletion happens in the caller; this only asks for confirmation.
            case R.id.im_del:
                showDialog();
                break;
            case R.id.im_pause:
                im_pause.setVisibility(View.GONE);
                imPlay.setVisibility(View.VISIBLE);
                IAliyunVodPlayer.PlayerState playerState2 = videoView.getPlayerState();
                if (playerState2 == IAliyunVodPlayer.PlayerState.Started) {
                    videoView.pause();
                } else if (playerState2 == IAliyunVodPlayer.PlayerState.Paused ||
                        playerState2 == IAliyunVodPlayer.PlayerState.Prepared) {
                    videoView.start();
                } else if (playerState2 == IAliyunVodPlayer.PlayerState.Completed) {
                    videoView.rePlay();

                }
                break;
            case R.id.im_play:
                im_pause.setVisibility(View.VISIBLE);
                imPlay.setVisibility(View.GONE);
                IAliyunVodPlayer.PlayerState playerState = videoView.getPlayerState();
                if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                    videoView.pause();
                } else if (playerState == IAliyunVodPlayer.PlayerState.Paused ||
                        playerState == IAliyunVodPlayer.PlayerState.Prepared) {
                    videoView.start();
                } else if (playerState == IAliyunVodPlayer.PlayerState.Completed) {
                    videoView.rePlay();

                }
                break;
            case R.id.tv_ckxq:
                showDialog_faile();
                break;
            // When no resume is picked, the first click opens the picker; after one is confirmed,
            // the next click starts recording.
            case R.id.im_video:
                if (jianli_id != null) {
                    getVideo();
                } else {
                    showDialog_yx_list(videoInfoBean.getList());

                }
                break;
        }
    }

    /**
     * Confirming sets DELETE_VIDEO_CODE and closes the activity; cancelling only closes the
     * dialog.
     */
    private void showDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_delete, null, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final TextView tv_concle = (TextView) view.findViewById(R.id.tv_concle);
        final TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);

        tv_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DELETE_VIDEO_CODE tells the caller to delete. It is set before finish() so the
                // caller receives it.
                setResult(MainActivity.DELETE_VIDEO_CODE);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
        // The width is three quarters of the screen with integer division first: 1080/4 = 270,
        // times 3 gives 810, and a width of 1081 gives 810 as well.
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Shows a fixed reason text with a single OK button that closes the dialog.
     */
    private void showDialog_faile() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_faile, null, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final TextView tv_yuanyin = (TextView) view.findViewById(R.id.tv_yuanyin);
        final TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        tv_yuanyin.setText("视频不清晰啊，亲");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void showDialog_yx_list(List<VideoInfoBean.ListBean> list) {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_dialog_list, null, false);
        view.setBackgroundColor(Color.TRANSPARENT);
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        final TextView tv_concle = (TextView) view.findViewById(R.id.tv_concle);
        final TextView tv_agree = (TextView) view.findViewById(R.id.tv_agree);
        ListView lv_list = (ListView) view.findViewById(R.id.lv_list);
        VideoYiXiangAdapter videoYiXiangAdapter = new VideoYiXiangAdapter(this, list);
        lv_list.setAdapter(videoYiXiangAdapter);
        // The adapter calls back with an id each time a row is picked, so jianli_id always holds
        // the latest pick, even before confirmation.
        videoYiXiangAdapter.setOnDownActionListener(new VideoYiXiangAdapter.OnDownActionListener() {
            @Override
            public void getId(String id) {
                jianli_id = id;
            }
        });
        tv_concle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the pick, so the record button reopens this dialog. Closing
                // the dialog any other way keeps whatever was picked.
                jianli_id = null;
                dialog.dismiss();
            }
        });

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming is refused with a toast until a row has been picked.
                if (jianli_id != null) {

                    dialog.dismiss();
                } else {
                    Toast.makeText(VideoActivity.this, "请选择简历!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
        dialog.getWindow().setLayout(ScreenUtils.getScreenWidth(this) / 4 * 3, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    private void getVideo() {
        // Example: mintime 2.5 and maxtime 15.0 become 2500 and 15000. They are stored as the
        // strings "2500" and "15000" under "min" and "max", and are passed to the recorder as its
        // duration limits.
        int minDurationMs = Math.round(mintime * 1000);
        int maxDurationMs = Math.round(maxtime * 1000);
        SharedPreferencesUtil.saveData(this, "min", minDurationMs + "");
        SharedPreferencesUtil.saveData(this, "max", maxDurationMs + "");
        videoQuality = VideoQuality.SD;

        // This quality, HD, is the value passed to the recorder.
        videoQuality = VideoQuality.HD;
        // 设置拍摄视频参数
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(2)
                .setRatioMode(0)
                .setRecordMode(2)
                .setFilterList(effectDirs)
                .setBeautyLevel(80)
                .setBeautyStatus(true)
                .setCameraType(CameraType.FRONT)
                .setFlashType(FlashType.ON)
                .setNeedClip(true)
                // 设置最大录制时长
                .setMaxDuration(maxDurationMs)
                .setMinDuration(minDurationMs)
                .setVideoQuality(videoQuality)
                .setGop(5)
                .setFrameRate(25)
                .setCropMode(VideoDisplayMode.FILL)
                .setSortMode(0)
                .build();

        // 启动视频拍摄界面
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recordParam);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with a non-null "vid" extra ends the screen; a cancelled recording or a
        // missing id leaves it open with the old vid.
        if (requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String vid_data = data.getStringExtra("vid");
                if (vid_data != null) {
                    vid = vid_data;
                    Intent intent = new Intent();
                    intent.putExtra("vid", vid);
                    // jianli_id is the resume confirmed before recording; it goes back to the
                    // caller together with the new id.
                    intent.putExtra("jianli_id", jianli_id);
                    // GO_VIDEO_CODE carries the new video id together with the resume id chosen
                    // before recording.
                    setResult(MainActivity.GO_VIDEO_CODE, intent);
                    finish();
                }

            }

        }
    }

    // 后台拷贝效果资源，完成后重新加载滤镜目录
    @SuppressLint("StaticFieldLeak")
    private void copyAssets() {
        // Utils.copyAll runs on the shared thread-pool executor, and onPostExecute runs on the
        // main thread, so the rescan starts only after the copy has finished.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                Utils.copyAll(VideoActivity.this);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                initAssetPath();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Rebuilds effectDirs from the filter subfolder of the app cache. When that folder is missing
     * or empty, list() gives null or a zero-length array and effectDirs keeps its previous value.
     */
    private void initAssetPath(){
        File rootDir = StorageUtils.getCacheDirectory(this);
        String folderPath = rootDir.getAbsolutePath() + File.separator +"AliyunDemo" + File.separator;
        File folder = new File(folderPath);

        File filterFolder = new File(folder, "filter");
        String [] filterDirs = filterFolder.list();
        if (filterDirs != null && filterDirs.length != 0) {
            // 第一项留空表示无滤镜
            effectDirs = new String[filterDirs.length + 1];
            effectDirs[0] = null;
            for (int i = 0; i < filterDirs.length; i++) {
                effectDirs[i+1] = filterFolder.getPath() + "/" + filterDirs[i];
            }
        }
    }
    @Override
    protected void onPause() {
        // Pauses playback when the screen leaves the foreground; the icons are not switched here.
        videoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Passes the resume on to the player view before the base class runs.
        videoView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the player view when the activity is destroyed.
        videoView.onDestroy();
        super.onDestroy();
    }

}
