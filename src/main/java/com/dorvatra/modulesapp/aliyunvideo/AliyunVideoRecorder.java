/*
 * Records a video for a caller and returns an uploaded video id. It launches the system camera
 * with the maximum duration, and sends short clips back to be recorded again. A clip that is long
 * enough is copied to the cache directory and opened in YuLanActivity for preview and upload. The
 * preview's answer decides whether to cancel, record again or finish with the id. Two request
 * codes tell the camera result apart from the preview result in onActivityResult.
 */
package com.dorvatra.modulesapp.aliyunvideo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.dorvatra.modulesapp.view.YuLanActivity;

import java.io.File;
import java.io.IOException;

/**
 * 录制界面: 摄像头交给系统相机录像 (最长 max), 短于 min 的视频重录, 合格的交给 YuLanActivity 预览上传,
 * 上传得到的视频 id 以 "vid" 返回给调用者
 */
public class AliyunVideoRecorder extends Activity {
    /**
     * Separate request codes let onActivityResult tell the camera's reply from the preview's
     * reply.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PREVIEW = 2;
    /**
     * Extra key shared by startRecordForResult and onCreate; both must use the same value.
     */
    private static final String EXTRA_PARAM = "param";
    // 毫秒
    private long minDuration;
    /**
     * Also in milliseconds; zero or less means the camera gets no time limit.
     */
    private long maxDuration;

    /**
     * 美颜、滤镜等由系统相机决定, 这里只用到 param 的最短 / 最长时长
     */
    public static void startRecordForResult(Activity activity, int requestCode, AliyunSnapVideoParam param) {
        // The param travels as a Serializable extra and is read back with getSerializableExtra in
        // onCreate.
        Intent intent = new Intent(activity, AliyunVideoRecorder.class);
        intent.putExtra(EXTRA_PARAM, param);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be started through startRecordForResult; without the extra, param is
        // null and the next line throws.
        AliyunSnapVideoParam param = (AliyunSnapVideoParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        minDuration = param.getMinDuration();
        maxDuration = param.getMaxDuration();
        // After the activity is recreated, the camera is already running or has returned, so
        // capture is launched only on a fresh start.
        if (savedInstanceState == null) {
            startCapture();
        }
    }

    private void startCapture() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // The camera wants whole seconds and the cast truncates, so 15000 ms becomes 15 and 15999
        // ms also becomes 15.
        if (maxDuration > 0) {
            // 单位秒
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, (int) (maxDuration / 1000));
        }
        try {
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "未找到相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            // Backing out of the camera, or a reply with no video uri, ends the whole flow as
            // cancelled.
            if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            // getDuration returns 0 when the length can't be read, so such a clip counts as too
            // short whenever minDuration is positive; with minDuration 3000, a 2500 ms clip is
            // recorded again.
            if (getDuration(data.getData()) < minDuration) {
                Toast.makeText(this, "录制时间太短, 请重新录制", Toast.LENGTH_SHORT).show();
                startCapture();
                return;
            }
            String path;
            try {
                // The clip is copied out of the camera's content uri into a local file, so the
                // preview gets a plain file path.
                path = saveClip(data.getData());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "视频保存失败", Toast.LENGTH_SHORT).show();
                startCapture();
                return;
            }
            // The preview gets the path under "output_path" and replies with the id under
            // "vid_str", which the REQUEST_PREVIEW branch reads.
            Intent intent = new Intent(this, YuLanActivity.class);
            intent.putExtra("output_path", path);
            startActivityForResult(intent, REQUEST_PREVIEW);
        } else if (requestCode == REQUEST_PREVIEW) {
            // A preview that closes without data or without "vid_str" is treated the same as a
            // cancel.
            String vid = data == null ? null : data.getStringExtra("vid_str");
            if (resultCode != RESULT_OK || vid == null) {
                setResult(RESULT_CANCELED);
                finish();
            } else if ("0".equals(vid)) {
                // 预览页选择重录
                startCapture();
            } else {
                Intent intent = new Intent();
                intent.putExtra("vid", vid);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 相机返回的视频拷到本地文件
     */
    private String saveClip(Uri uri) throws IOException {
        // The millisecond timestamp keeps repeated recordings from overwriting each other in the
        // cache directory.
        File file = new File(getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4");
        Utils.write(getContentResolver().openInputStream(uri), file);
        return file.getAbsolutePath();
    }

    /**
     * Returns the length in milliseconds as the retriever reports it, or 0 when the metadata is
     * missing or the source can't be opened.
     */
    private long getDuration(Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(this, uri);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
