// Stand-in for the Aliyun VOD player view (AliyunVodPlayerView) and the player inside it: a dark
// surface with a state/time label in place of the renderer, and the player's state machine. A clip
// ends after its duration on the main looper's clock; a local clip's duration comes from
// MediaMetadataRetriever, a vid's from the VOD service's GetVideoInfo asked with the STS credentials.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVidSts;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        Blue(0xFF3A8EE6);

        final int color;

        Theme(int color) {
            this.color = color;
        }
    }

    private static final String VOD_HOST = "https://demo-vod.cn-shanghai.aliyuncs.com";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView label;
    private OkHttpClient client;
    private Call infoCall;
    private PlayerState state = PlayerState.Idle;
    private IAliyunVodPlayer.OnCompletionListener completionListener;
    private boolean autoPlay;
    private boolean startWhenPrepared;
    private long duration;
    private long position;
    private long startedAt;
    // Bumped for each new source, so an answer for a replaced source is dropped.
    private int sourceId;
    private String error;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            setState(PlayerState.Completed);
            if (completionListener != null) {
                completionListener.onCompletion();
            }
        }
    };

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF111111);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showState();
    }

    public void initAliVcPlayer() {
        client = new OkHttpClient();
        newSource();
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setTheme(Theme theme) {
        label.setTextColor(theme.color);
    }

    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
        // Nothing is streamed by the stand-in, so there is nothing to cache.
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    // Prepares a vid: its duration comes from GetVideoInfo, asked off the main thread.
    public void setVidSts(AliyunVidSts vidSts) {
        final int id = newSource();
        HttpUrl url = HttpUrl.get(VOD_HOST + "/voddemo/GetVideoInfo").newBuilder()
                .addQueryParameter("videoId", vidSts.getVid()).build();
        Request request = new Request.Builder().url(url)
                .header("X-AccessKeyId", vidSts.getAcId())
                .header("X-SecurityToken", vidSts.getSecurityToken())
                .build();
        infoCall = client.newCall(request);
        infoCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(id, 0, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    JSONObject json = new JSONObject(body.string());
                    if ("1".equals(json.optString("result"))) {
                        answer(id, Math.round(json.getJSONObject("data").getDouble("duration") * 1000), null);
                    } else {
                        answer(id, 0, json.optString("msg", "HTTP " + response.code()));
                    }
                } catch (JSONException e) {
                    answer(id, 0, "HTTP " + response.code());
                }
            }
        });
    }

    // Prepares a local clip: its duration comes from MediaMetadataRetriever.
    public void setLocalSource(AliyunLocalSource source) {
        newSource();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String ms = null;
        try {
            retriever.setDataSource(source.getSource());
            ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            ms = null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        if (ms == null) {
            fail("cannot read " + source.getSource());
        } else {
            prepared(Long.parseLong(ms));
        }
    }

    public PlayerState getPlayerState() {
        return state;
    }

    public boolean isPlaying() {
        return state == PlayerState.Started;
    }

    public void start() {
        if (state == PlayerState.Prepared || state == PlayerState.Paused) {
            play();
        } else if (state == PlayerState.Idle) {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (state == PlayerState.Started) {
            handler.removeCallbacks(completion);
            position += SystemClock.uptimeMillis() - startedAt;
            setState(PlayerState.Paused);
        }
    }

    public void rePlay() {
        if (state == PlayerState.Prepared || state == PlayerState.Started
                || state == PlayerState.Paused || state == PlayerState.Completed) {
            handler.removeCallbacks(completion);
            position = 0;
            play();
        }
    }

    // Redraws the surface with the current state and time.
    public void onResume() {
        showState();
    }

    // Releases the player: the clip and any pending answer are dropped.
    public void onDestroy() {
        newSource();
    }

    private void play() {
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, duration - position);
        setState(PlayerState.Started);
    }

    private int newSource() {
        handler.removeCallbacks(completion);
        if (infoCall != null) {
            infoCall.cancel();
            infoCall = null;
        }
        startWhenPrepared = false;
        duration = 0;
        position = 0;
        error = null;
        setState(PlayerState.Idle);
        return ++sourceId;
    }

    private void answer(final int id, final long ms, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (id != sourceId) {
                    return;
                }
                infoCall = null;
                if (message != null) {
                    fail(message);
                } else {
                    prepared(ms);
                }
            }
        });
    }

    private void prepared(long ms) {
        duration = ms;
        setState(PlayerState.Prepared);
        if (autoPlay || startWhenPrepared) {
            play();
        }
    }

    private void fail(String message) {
        error = message;
        setState(PlayerState.Error);
    }

    private void setState(PlayerState state) {
        this.state = state;
        showState();
    }

    private void showState() {
        if (state == PlayerState.Error) {
            label.setText(state + ": " + error);
            return;
        }
        long played = state == PlayerState.Started ? position + SystemClock.uptimeMillis() - startedAt : position;
        label.setText(String.format(Locale.US, "%s  %s / %s", state, time(played), time(duration)));
    }

    private static String time(long ms) {
        long s = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }
}
