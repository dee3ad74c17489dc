/*
 * Drives VideoActivity and AliyunVideoRecorder under Robolectric with StubServer behind them. Each
 * test builds VideoActivity with a videoInfo JSON extra. flag 1 with a videoId shows and plays an
 * existing video, while the PICK data opens a resume-choice dialog that leads to recording.
 * Recording is stepped by hand: the camera intent is answered with a temporary clip whose duration
 * is registered with ShadowMediaMetadataRetriever. Then the preview's result is fed back, and the
 * recorder's own result is relayed to VideoActivity.
 */
package com.dorvatra.modulesapp.aliyunvideo;

import static com.dorvatra.modulesapp.TestSupport.click;
import static com.dorvatra.modulesapp.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.dorvatra.modulesapp.MainActivity;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.TestSupport;
import com.dorvatra.modulesapp.aliyunvideo.view.VideoActivity;
import com.dorvatra.modulesapp.view.YuLanActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    /**
     * Recording data with one resume r7; maxDuration 30.5 reaches the camera as a limit of 30.
     */
    private static final String PICK = "{\"flag\":0,\"minDuration\":3,\"maxDuration\":30.5,\"list\":[{\"id\":\"r7\",\"intention\":\"Java\"}],"
            + "\"main\":{\"name\":\"张伟\",\"school\":\"复旦\",\"edu\":\"本科\",\"intention\":\"Java\"}}";
    private static final String VID = "\"videoId\":\"edb3f9a56fa0450eb42b2193b1cd8db3\"";
    private VideoActivity a;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
    }

    /**
     * Each call replaces the activity held in a, which state() and click then use.
     */
    private void start(String json) {
        a = Robolectric.buildActivity(VideoActivity.class, new Intent().putExtra("videoInfo", json)).setup().get();
    }

    private static void dialogClick(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    private PlayerState state() {
        return ((AliyunVodPlayerView) a.findViewById(R.id.video_view)).getPlayerState();
    }

    // A clip the camera app returns, with its duration in ms.
    private static Uri clip(Activity in, String ms) throws Exception {
        // Three dummy bytes are enough, because the duration comes only from metadata registered
        // for the file's URI; the later length check expects exactly 3.
        File f = File.createTempFile("clip", ".mp4", in.getCacheDir());
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        Uri uri = Uri.fromFile(f);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(in, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
        return uri;
    }

    @Test
    public void showsPlaysAndDeletesResumeVideo() throws Exception {
        // main has no school, so the college line shows its placeholder text.
        start("{\"flag\":1," + VID + ",\"main\":{\"name\":\"张伟\",\"edu\":\"本科\",\"intention\":\"Java\"}}");
        assertEquals("学校: 空  ·本科", ((TextView) a.findViewById(R.id.tv_college)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.im_del).getVisibility());
        // Preparing completes off the main thread, so the test polls until it does.
        TestSupport.until(() -> state() == PlayerState.Prepared);
        click(a, R.id.im_play);
        assertEquals(PlayerState.Started, state());
        click(a, R.id.im_pause);
        assertEquals(PlayerState.Paused, state());
        click(a, R.id.im_play);
        // Moving the clock 15 s forward plays the video to completion; the play button reappears
        // and starts it again.
        idleFor(15000);
        assertEquals(PlayerState.Completed, state());
        assertEquals(View.VISIBLE, a.findViewById(R.id.im_play).getVisibility());
        click(a, R.id.im_play);
        assertEquals(PlayerState.Started, state());
        click(a, R.id.tv_ckxq);
        // tv_ckxq opens a dialog whose tv_yuanyin holds the expected reason text.
        assertEquals("视频不清晰啊，亲", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_yuanyin)).getText());
        click(a, R.id.im_del);
        // Agreeing to delete sets DELETE_VIDEO_CODE as the result and finishes, which MainActivity
        // turns into delVideo().
        dialogClick(R.id.tv_agree);
        assertEquals(MainActivity.DELETE_VIDEO_CODE, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void recordsForPickedResumeAndReturnsVid() throws Exception {
        start(PICK);
        // The resume dialog appears after a post, hence the short idles; picking row 0 chooses
        // resume r7 before agreeing.
        idleFor(100);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list)).getChildAt(0).performClick();
        idleFor(100);
        dialogClick(R.id.tv_agree);
        click(a, R.id.im_video);
        Intent recIntent = shadowOf(a).getNextStartedActivity();
        // Robolectric records started activities without launching them, so the recorder is built
        // from the captured intent.
        AliyunVideoRecorder rec = Robolectric.buildActivity(AliyunVideoRecorder.class, recIntent).setup().get();
        Intent capture = shadowOf(rec).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        assertEquals(30, capture.getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        // A 5000 ms clip passes the minimum, so the recorder opens YuLanActivity with output_path
        // naming a file that holds the clip's 3 bytes.
        shadowOf(rec).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(clip(rec, "5000")));
        Intent preview = shadowOf(rec).getNextStartedActivity();
        assertEquals(YuLanActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(3, new File(preview.getStringExtra("output_path")).length());
        shadowOf(rec).receiveResult(preview, Activity.RESULT_OK, new Intent().putExtra("vid_str", "v9"));
        ShadowActivity recorder = shadowOf(rec);
        // The preview's vid_str v9 ends the recorder with a result; relayed to VideoActivity, it
        // becomes GO_VIDEO_CODE with vid v9 and the chosen resume id r7.
        shadowOf(a).receiveResult(recIntent, recorder.getResultCode(), recorder.getResultIntent());
        assertEquals(MainActivity.GO_VIDEO_CODE, shadowOf(a).getResultCode());
        assertEquals("v9", shadowOf(a).getResultIntent().getStringExtra("vid"));
        assertEquals("r7", shadowOf(a).getResultIntent().getStringExtra("jianli_id"));
    }

    @Test
    public void recordingNeedsResumeAndLongEnoughClip() throws Exception {
        start(PICK);
        dialogClick(R.id.tv_agree);
        // Agreeing with no row chosen only toasts; tv_concle then closes the dialog.
        assertEquals("请选择简历!", ShadowToast.getTextOfLatestToast());
        dialogClick(R.id.tv_concle);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With no resume chosen, im_video starts nothing and shows the resume dialog again.
        click(a, R.id.im_video);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Built directly with a 3000 ms minimum, so the length check is tested apart from
        // VideoActivity.
        AliyunVideoRecorder rec = Robolectric.buildActivity(AliyunVideoRecorder.class, new Intent()
                .putExtra("param", new AliyunSnapVideoParam.Builder().setMinDuration(3000).build())).setup().get();
        Intent capture = shadowOf(rec).getNextStartedActivity();
        // 2000 ms is under the minimum, so the recorder toasts and starts a fresh capture; 3000 ms
        // is accepted, so the check is not strict.
        shadowOf(rec).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(clip(rec, "2000")));
        assertEquals("录制时间太短, 请重新录制", ShadowToast.getTextOfLatestToast());
        capture = shadowOf(rec).getNextStartedActivity();
        shadowOf(rec).receiveResult(capture, Activity.RESULT_OK, new Intent().setData(clip(rec, "3000")));
        // A preview answer of vid_str "0" does not end recording, and another capture is started.
        shadowOf(rec).receiveResult(shadowOf(rec).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("vid_str", "0"));
        capture = shadowOf(rec).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, capture.getAction());
        shadowOf(rec).receiveResult(capture, Activity.RESULT_CANCELED, null);
        // Cancelling the camera finishes the recorder with RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(rec).getResultCode());
        assertTrue(rec.isFinishing());
    }

    @Test
    public void missingVidFallsBackAndEmptyVidIsRefused() throws Exception {
        start("{\"flag\":1,\"main\":{}}");
        // With no videoId key, the player still prepares.
        TestSupport.until(() -> state() == PlayerState.Prepared);
        start("{\"flag\":1,\"videoId\":\"\",\"main\":{}}");
        // An empty videoId is refused with a toast, and the player stays Idle.
        assertEquals("未找到视频id!", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayerState.Idle, state());
    }
}
