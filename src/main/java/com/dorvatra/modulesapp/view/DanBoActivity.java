/*
 * Plays one résumé video for one candidate and shows that candidate's details beside it. onCreate
 * binds the views, prepares the player, starts an asynchronous request for temporary playback
 * credentials, fills the text views from a JSON intent extra, and then gives the video id and any
 * credentials already held to the player through initView. When the credential reply arrives on a
 * network thread, its callback stores the values in fields and preferences and runs initView again
 * on the UI thread, so the player gets the fresh set. The icon buttons and the completion and
 * pause callbacks keep one of the play and pause icons visible and the other gone.
 */
package com.dorvatra.modulesapp.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.activity.BaseActivity;
import com.aliyun.vodplayerview.constants.PlayParameter;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.google.gson.Gson;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.moudle.VideoInfoBean;
import com.dorvatra.modulesapp.utils.SharedPreferencesUtil;

import java.io.IOException;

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

/**
 * @描述 简历单播
 */
public class DanBoActivity extends BaseActivity {

    @BindView(R.id.im_back)
    ImageView imBack;
    @BindView(R.id.video_view)
    AliyunVodPlayerView videoView;
    @BindView(R.id.im_play)
    ImageView imPlay;
    @BindView(R.id.im_pause)
    ImageView im_pause;
    @BindView(R.id.tv_college)
    TextView tvCollege;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_position)
    TextView tvPosition;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ckxq)
    TextView tvCkxq;
    @BindView(R.id.im_qlzh)
    ImageView imQlzh;
    @BindView(R.id.lv_right)
    LinearLayout lvRight;
    /**
     * The credential fields start null, and initView puts in defaults while they are still null.
     * The token callback overwrites them from its network thread before it posts initView to the
     * UI thread.
     */
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Built in getTokenInfo. getVodUploadInfo uses it directly, so it must be set before any token
     * request.
     */
    private OkHttpClient client;
    /**
     * Parsed from the intent extra and read only inside getIntentInfo.
     */
    private VideoInfoBean videoInfoBean;
    /**
     * Only saved to preferences; nothing in this class reads it back.
     */
    private String expiration;
    /**
     * Set from the intent in getIntentInfo. If it stays null, initView falls back to its built-in
     * id.
     */
    private String vid;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.danbo);
        ButterKnife.bind(this);
        videoView.initAliVcPlayer();
        // Runs before initView; the token request completes asynchronously and its callback hands
        // the credentials to the player through initView again.
        getTokenInfo();
        // getIntentInfo must run before initView because it sets vid, which initView copies into
        // the playback source. In the reverse order the first source would always use the fallback
        // id.
        getIntentInfo();
        initView();

    }

    /**
     * 获取sdk需要的token值
     */
    private void getTokenInfo() {
        // The verifier accepts a certificate only when the host equals the demo endpoint and the
        // platform's default verifier also accepts it, so a handshake with any other host fails.
        client = new OkHttpClient.Builder()
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return "demo-vod.cn-shanghai.aliyuncs.com".equals(hostname)
                                && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();
        // Only exceptions thrown while building or enqueuing the call land here. Network failures
        // arrive later in onFailure.
        try {
            getVodUploadInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        // Resets the icons to the not-playing state on every call, including the second call from
        // the token callback.
        imPlay.setVisibility(View.VISIBLE);
        im_pause.setVisibility(View.GONE);
        // A null vid gets the fixed fallback id. An empty string passes through and is caught by
        // the isEmpty check below, which shows the toast instead of setting a source.
        if (vid != null) {
            PlayParameter.PLAY_PARAM_VID = vid;
        } else {
            PlayParameter.PLAY_PARAM_VID = "edb3f9a56fa0450eb42b2193b1cd8db3";
        }
        //设置AK accessKeyId 的值
        if (accessKeyId == null) {
            accessKeyId = "YOUR_ACCESS_KEY_ID";
        }
        //设置AK accessKeySecret 的值
        if (accessKeySecret == null) {
            accessKeySecret = "YOUR_ACCESS_KEY_SECRET";
        }
        //设置AK securityToken 的值
        if (securityToken == null) {
            securityToken = "";
        }
        // PlayParameter's fields are static, so these writes are seen by any other code that reads
        // them. The VidSts object is built from them right after.
        PlayParameter.PLAY_PARAM_SCU_TOKEN = securityToken;
        PlayParameter.PLAY_PARAM_AK_ID = accessKeyId;
        PlayParameter.PLAY_PARAM_AK_SECRE = accessKeySecret;
        final AliyunVidSts vidSts = new AliyunVidSts();
        vidSts.setVid(PlayParameter.PLAY_PARAM_VID);
        vidSts.setAcId(PlayParameter.PLAY_PARAM_AK_ID);
        vidSts.setAkSceret(PlayParameter.PLAY_PARAM_AK_SECRE);
        vidSts.setSecurityToken(PlayParameter.PLAY_PARAM_SCU_TOKEN);
        // Example: vid "" ends in the toast, while vid null ends in the fallback id and a call to
        // setVidSts.
        if (videoView != null && !PlayParameter.PLAY_PARAM_VID.isEmpty()) {
            videoView.setVidSts(vidSts);
        } else {
            Toast.makeText(this, "未找到视频id!", Toast.LENGTH_SHORT).show();
        }
    }

    private void getIntentInfo() {
        // Expects a JSON extra with a main object. Gson returns null for a null string, so without
        // the extra the first getMain call throws.
        String videoInfo = getIntent().getStringExtra("videoInfo");
        videoInfoBean = new Gson().fromJson(videoInfo, VideoInfoBean.class);
        tv_name.setText(videoInfoBean.getMain().getName());
        // The four branches cover each null combination of school and edu. For example, school "A"
        // with edu null shows "A·  学历: 空 ", and "A" with "B" shows "A·B".
        if (videoInfoBean.getMain().getSchool() == null && videoInfoBean.getMain().getEdu() != null) {
            tvCollege.setText("学校: 空  ·" + videoInfoBean.getMain().getEdu());
        } else if (videoInfoBean.getMain().getSchool() != null && videoInfoBean.getMain().getEdu() == null) {
            tvCollege.setText(videoInfoBean.getMain().getSchool() + "·  学历: 空 ");
        } else if (videoInfoBean.getMain().getSchool() == null && videoInfoBean.getMain().getEdu() == null) {
            tvCollege.setText("学校: 空  ·  学历: 空 ");
        } else {
            tvCollege.setText(videoInfoBean.getMain().getSchool() + "·" + videoInfoBean.getMain().getEdu());
        }

        tvPosition.setText("意向职位:" + videoInfoBean.getMain().getIntention());
        if (videoInfoBean.getMain().getExp() == null) {
            tvExperience.setText("工作经验: 空 ");
        } else {
            // Appending "" turns whatever type getExp returns into its string form.
            tvExperience.setText(videoInfoBean.getMain().getExp() + "");
        }

        vid = videoInfoBean.getVideoId();
        tvContent.setText(videoInfoBean.getMain().getName() + "的求职视频");
        imQlzh.setVisibility(View.GONE);

        // Registered once per creation, so the end of playback resets the icons to show play.
        videoView.setOnCompletionListener(new onCompletionListener());
    }

    /**
     * Runs when playback ends and restores the play icon, so the next tap on play finds the
     * Completed state and calls rePlay.
     */
    private class onCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        @Override
        public void onCompletion() {
            im_pause.setVisibility(View.GONE);
            imPlay.setVisibility(View.VISIBLE);
        }
    }

    //加载视频点播凭证，并初始化STSToken
    public void getVodUploadInfo() throws Exception {
        // The query parameters are fixed. The reply is expected to carry a SecurityTokenInfo
        // object holding the four credential fields.
        Request request = new Request.Builder()
                .url("https://demo-vod.cn-shanghai.aliyuncs.com/voddemo/CreateSecurityToken?BusinessType=vodai&TerminalType=iphone&DeviceModel=FD394CE2-90EE-4D35-80A6-1A32D8FB77C5&UUID=x86_64&AppVersion=1.0.0")
                .build();

        // enqueue returns at once, and both callbacks run on an OkHttp worker thread, not the UI
        // thread.
        client.newCall(request).enqueue(new Callback() {
            //请求失败
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            //请求成功
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final ResponseBody body = response.body();
                // A non-2xx reply is closed and rethrown. No credentials are stored and initView
                // does not run again, so the player keeps the source from the first call.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // Headers are only printed to standard output and have no effect on the
                // credentials.
                Headers responseHeaders = response.headers();
                int responseHeadersCount = responseHeaders.size();
                for (int i = 0; i < responseHeadersCount; i++) {
                    System.out.println(responseHeaders.name(i) + ": " + responseHeaders.value(i));
                }
                try {
                    // body.string reads the whole body and closes it, so the body can be consumed
                    // only once.
                    JSONObject jsonObject = new JSONObject(body.string());
                    // A reply without a SecurityTokenInfo object ends in the JSONException catch;
                    // optString yields "" for a missing field.
                    JSONObject tokenInfo = jsonObject.getJSONObject("SecurityTokenInfo");
                    accessKeyId = tokenInfo.optString("AccessKeyId");
                    accessKeySecret = tokenInfo.optString("AccessKeySecret");
                    securityToken = tokenInfo.optString("SecurityToken");
                    expiration = tokenInfo.optString("Expiration");
                    // A field missing from the reply is saved as "".
                    SharedPreferencesUtil.saveData(DanBoActivity.this, "accessKeyId", accessKeyId);
                    SharedPreferencesUtil.saveData(DanBoActivity.this, "accessKeySecret", accessKeySecret);
                    SharedPreferencesUtil.saveData(DanBoActivity.this, "securityToken", securityToken);
                    SharedPreferencesUtil.saveData(DanBoActivity.this, "expiration", expiration);
                    // 凭证到了再交给播放器
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // initView touches views, so it must run on the UI thread. This second
                            // run replaces the player's source with one that carries the new
                            // credentials.
                            initView();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick({R.id.im_back, R.id.im_play, R.id.im_pause})
    public void onViewClicked(View view) {
        // The play and pause buttons run the same state switch and differ only in which icon ends
        // up visible. For example, pressing pause while the state is Completed shows the play icon
        // yet still calls rePlay.
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.im_pause:
                im_pause.setVisibility(View.GONE);
                imPlay.setVisibility(View.VISIBLE);
                // 播放器状态为Started
                IAliyunVodPlayer.PlayerState playerState = videoView.getPlayerState();
                // Any state other than Started, Paused, Prepared and Completed leaves the player
                // untouched; only the icons change.
                if (playerState == IAliyunVodPlayer.PlayerState.Started) {
                    videoView.pause();
                    // 播放器状态为paused/prepared
                } else if (playerState == IAliyunVodPlayer.PlayerState.Paused
                        || playerState == IAliyunVodPlayer.PlayerState.Prepared) {
                    videoView.start();
                } else if (playerState == IAliyunVodPlayer.PlayerState.Completed) {
                    // 播放完成状态，从头开始播放
                    videoView.rePlay();
                }
                break;

            case R.id.im_play:
                im_pause.setVisibility(View.VISIBLE);
                imPlay.setVisibility(View.GONE);
                // 播放器状态为Started
                IAliyunVodPlayer.PlayerState playerState1 = videoView.getPlayerState();
                if (playerState1 == IAliyunVodPlayer.PlayerState.Started) {
                    videoView.pause();
                    // 播放器状态为paused/prepared
                } else if (playerState1 == IAliyunVodPlayer.PlayerState.Paused
                        || playerState1 == IAliyunVodPlayer.PlayerState.Prepared) {
                    videoView.start();
                } else if (playerState1 == IAliyunVodPlayer.PlayerState.Completed) {
                    // 播放完成状态，从头开始播放
                    videoView.rePlay();
                }
                break;

            default:
                break;
        }
    }

    //点击home键，视频暂停
    @Override
    protected void onPause() {
        // Pauses without condition first. The two later checks pause again only if the player
        // still reports Started or playing.
        videoView.pause();
        im_pause.setVisibility(View.GONE);
        imPlay.setVisibility(View.VISIBLE);
        if (videoView.getPlayerState() == IAliyunVodPlayer.PlayerState.Started) {
            videoView.pause();
        }
        //暂停视频
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        super.onPause();
    }

    //视频继续
    @Override
    protected void onResume() {
        //继续播放
        videoView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        //页面销毁时，销毁播放器
        videoView.onDestroy();
        super.onDestroy();
    }
}
