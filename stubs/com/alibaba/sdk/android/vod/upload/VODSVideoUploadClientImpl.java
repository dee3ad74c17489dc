// Stand-in for the Aliyun VOD upload SDK's VODSVideoUploadClientImpl: uploads the video, then its
// cover image, to the VOD service (UploadVideo / UploadImage, with the STS credentials), reporting the
// bytes sent; asks for a new token once the expiry time has passed. Callbacks run on the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Handler;

import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    private static final String VOD_HOST = "https://demo-vod.cn-shanghai.aliyuncs.com";
    private final Handler handler;
    private ExecutorService worker;
    private OkHttpClient client;
    private VodSessionCreateInfo info;
    private VODSVideoUploadCallback callback;
    private volatile String accessKeyId;
    private volatile String securityToken;
    private volatile String expriedTime;
    private int maxRetryCount;
    private File video;
    private File image;
    private String videoId;
    private boolean waitingToken;
    private volatile boolean released;

    public VODSVideoUploadClientImpl(Context context) {
        handler = new Handler(context.getMainLooper());
    }

    @Override
    public void init() {
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        this.info = info;
        this.callback = callback;
        accessKeyId = info.getAccessKeyId();
        securityToken = info.getSecurityToken();
        expriedTime = info.getExpriedTime();
        VodHttpClientConfig config = info.getVodHttpClientConfig();
        maxRetryCount = config.getMaxRetryCount();
        client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .build();
        video = new File(info.getVideoPath());
        image = new File(info.getImagePath());
        videoId = null;
        worker.execute(new Runnable() {
            @Override
            public void run() {
                upload(true);
            }
        });
    }

    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expriedTime) {
        this.accessKeyId = accessKeyId;
        this.securityToken = securityToken;
        this.expriedTime = expriedTime;
        if (waitingToken) {
            waitingToken = false;
            // Goes on with the new token as given; the service refuses it if it is no good.
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    upload(false);
                }
            });
        }
    }

    @Override
    public void release() {
        released = true;
        if (worker != null) {
            worker.shutdownNow();
        }
    }

    // Runs on the worker: the video first (unless sent already), then the cover.
    private void upload(boolean checkToken) {
        if (checkToken && expired()) {
            waitingToken = true;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSTSTokenExpried();
                }
            });
            return;
        }
        try {
            if (!video.isFile() || !image.isFile()) {
                throw new UploadException("FileNotExist", "missing " + (video.isFile() ? image : video));
            }
            if (videoId == null) {
                HttpUrl.Builder url = url("UploadVideo")
                        .addQueryParameter("title", info.getSvideoInfo().getTitle())
                        .addQueryParameter("fileName", video.getName())
                        .addQueryParameter("desc", info.getSvideoInfo().getDesc())
                        .addQueryParameter("cateId", String.valueOf(info.getSvideoInfo().getCateId()));
                String duration = duration(video.getPath());
                if (duration != null) {
                    url.addQueryParameter("duration", duration);
                }
                videoId = send(url, video, 0).getString("videoId");
                upload(true);
                return;
            }
            final String imageUrl = send(url("UploadImage").addQueryParameter("fileName", image.getName()),
                    image, video.length()).getString("imageUrl");
            final String id = videoId;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadSucceed(id, imageUrl);
                }
            });
        } catch (final UploadException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFailed(e.code, e.getMessage());
                }
            });
        } catch (JSONException e) {
            final String message = e.toString();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFailed("InvalidResponse", message);
                }
            });
        }
    }

    // Posts one file, retrying after network errors up to the configured count; returns the answer's data.
    private JSONObject send(HttpUrl.Builder url, File file, long sentBefore) throws UploadException {
        for (int attempt = 0; ; attempt++) {
            Request request = new Request.Builder().url(url.build())
                    .header("X-AccessKeyId", accessKeyId)
                    .header("X-SecurityToken", securityToken)
                    .post(fileBody(file, sentBefore))
                    .build();
            try (Response response = client.newCall(request).execute()) {
                if (attempt > 0) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadRetryResume();
                        }
                    });
                }
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    if ("1".equals(json.optString("result"))) {
                        return json.getJSONObject("data");
                    }
                    throw new UploadException(String.valueOf(response.code()), json.optString("msg"));
                } catch (JSONException e) {
                    throw new UploadException(String.valueOf(response.code()), body);
                }
            } catch (final IOException e) {
                if (attempt >= maxRetryCount) {
                    throw new UploadException("NetworkError", e.toString());
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onUploadRetry("NetworkError", e.toString());
                    }
                });
            }
        }
    }

    // Streams the file and reports the bytes sent so far (of both files) after each chunk.
    private RequestBody fileBody(final File file, final long sentBefore) {
        final long total = video.length() + image.length();
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.get("application/octet-stream");
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                try (Source source = Okio.source(file)) {
                    long sent = sentBefore;
                    long read;
                    while ((read = source.read(sink.buffer(), 8192)) != -1) {
                        sink.flush();
                        sent += read;
                        final long uploaded = sent;
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUploadProgress(uploaded, total);
                            }
                        });
                    }
                }
            }
        };
    }

    private HttpUrl.Builder url(String action) {
        return HttpUrl.get(VOD_HOST + "/voddemo/" + action).newBuilder();
    }

    // Seconds, or null when the clip can't be read.
    private String duration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? null : String.valueOf(Long.parseLong(ms) / 1000.0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }

    private boolean expired() {
        try {
            return Instant.parse(expriedTime).toEpochMilli() <= System.currentTimeMillis();
        } catch (RuntimeException e) {
            return false;
        }
    }

    private void post(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released) {
                    runnable.run();
                }
            }
        });
    }

    private static class UploadException extends Exception {
        final String code;

        UploadException(String code, String message) {
            super(message);
            this.code = code;
        }
    }
}
