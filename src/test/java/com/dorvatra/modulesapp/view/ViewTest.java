/*
 * Robolectric tests for the video and dictation screens. DanBoActivity plays a video by id and
 * shows the person from its JSON extra. YuLanActivity previews a recorded clip and uploads it,
 * returning the new video id, or "0" on back or re-record. VedioActivity starts the recorder and
 * toasts the id it gets back. KeDaXunFeieActivity writes recognised speech into a text field. The
 * speech tests set up the SpeechUtility instance, the record permission and the heard text before
 * building the screen.
 */
package com.dorvatra.modulesapp.view;

import static com.dorvatra.modulesapp.TestSupport.click;
import static com.dorvatra.modulesapp.TestSupport.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.KeyEvent;
import android.widget.TextView;

import com.aliyun.vodplayer.media.IAliyunVodPlayer.PlayerState;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.TestSupport;
import com.dorvatra.modulesapp.aliyunvideo.AliyunVideoRecorder;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static AliyunVodPlayerView player(Activity a) {
        return a.findViewById(R.id.video_view);
    }

    private DanBoActivity danBo(String vid) throws Exception {
        // The videoInfo JSON holds the video id and a main block with the name, school and
        // education shown on screen.
        DanBoActivity d = Robolectric.buildActivity(DanBoActivity.class, new Intent().putExtra("videoInfo",
                "{\"videoId\":\"" + vid + "\",\"main\":{\"name\":\"张伟\",\"school\":\"复旦\",\"edu\":\"本科\"}}")).setup().get();
        // Returns only after the player is prepared, so callers can press play straight away.
        TestSupport.until(() -> player(d).getPlayerState() == PlayerState.Prepared);
        return d;
    }

    // A recorded 4 s clip with its first frame.
    private YuLanActivity yuLan() throws Exception {
        // The file only needs to exist; its duration and first frame are registered for its path
        // with the media retriever shadow.
        File f = File.createTempFile("clip", ".mp4", app.getCacheDir());
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // A duration of 4000 ms is why the uploaded clip later shows 00:04.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        return Robolectric.buildActivity(YuLanActivity.class, new Intent().putExtra("output_path", f.getPath())).setup().get();
    }

    @Test
    public void showsPersonAndPlaysVideo() throws Exception {
        DanBoActivity d = danBo("edb3f9a56fa0450eb42b2193b1cd8db3");
        assertEquals("张伟的求职视频", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        assertEquals("复旦·本科", ((TextView) d.findViewById(R.id.tv_college)).getText().toString());
        click(d, R.id.im_play);
        assertEquals(PlayerState.Started, player(d).getPlayerState());
        click(d, R.id.im_pause);
        assertEquals(PlayerState.Paused, player(d).getPlayerState());
        // Playing on for 15 s of idle time must reach Completed, and play after that must start
        // again.
        click(d, R.id.im_play);
        idleFor(15000);
        assertEquals(PlayerState.Completed, player(d).getPlayerState());
        click(d, R.id.im_play);
        assertEquals(PlayerState.Started, player(d).getPlayerState());
    }

    @Test
    public void previewsAndUploadsClip() throws Exception {
        danBo("edb3f9a56fa0450eb42b2193b1cd8db3");
        YuLanActivity y = yuLan();
        assertEquals(PlayerState.Started, player(y).getPlayerState());
        click(y, R.id.im_shangchuan);
        // The dialog opened by the upload click is the progress dialog, checked by its tv_press
        // view.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.findViewById(R.id.tv_press) != null);
        TestSupport.until(y::isFinishing);
        assertFalse(progress.isShowing());
        assertEquals("上传完成!", ShadowToast.getTextOfLatestToast());
        // The uploaded video's id comes back as the result extra vid_str.
        String vid = shadowOf(y).getResultIntent().getStringExtra("vid_str");
        // the uploaded clip plays from the server with its 4 s duration
        assertTrue(((TextView) player(danBo(vid)).getChildAt(0)).getText().toString().endsWith("00:04"));
    }

    @Test
    public void expiredTokenIsRenewedFailedUploadStaysAndBackOrRerecordReturnZero() throws Exception {
        // no stored token: its fallback expiry has passed, so a new one is fetched and the upload goes through
        YuLanActivity y = yuLan();
        click(y, R.id.im_shangchuan);
        TestSupport.until(y::isFinishing);
        // a clip that is not on disk (nor an asset), its cover unreadable: the upload fails and says so
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Points at a path that is neither on disk nor an asset.
        y = Robolectric.buildActivity(YuLanActivity.class, new Intent().putExtra("output_path", "gone.mp4")).setup().get();
        click(y, R.id.im_shangchuan);
        Dialog progress = ShadowDialog.getLatestDialog();
        TestSupport.until(() -> "上传失败!".equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the progress dialog closes and the screen stays open for a retry.
        assertFalse(progress.isShowing() || y.isFinishing());
        y.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Leaving with back after a failed upload returns "0" as the id.
        assertEquals("0", shadowOf(y).getResultIntent().getStringExtra("vid_str"));
        y = yuLan();
        // Re-recording also returns "0" as the id.
        click(y, R.id.im_chonglu);
        assertEquals("0", shadowOf(y).getResultIntent().getStringExtra("vid_str"));
    }

    @Test
    public void buttonRecordsAndShowsVid() {
        VedioActivity v = Robolectric.buildActivity(VedioActivity.class).setup().get();
        click(v, R.id.btn_ceshi);
        Intent rec = shadowOf(v).getNextStartedActivity();
        assertEquals(AliyunVideoRecorder.class.getName(), rec.getComponent().getClassName());
        // Hands a result with vid "v5" back to the screen; its id must appear in the toast.
        shadowOf(v).receiveResult(rec, Activity.RESULT_OK, new Intent().putExtra("vid", "v5"));
        assertEquals("视频id: v5", ShadowToast.getTextOfLatestToast());
    }

    private KeDaXunFeieActivity dictation(String heard) {
        // Sets up the speech utility with the app's app_id; without it createRecognizer gives
        // null, as noRecognizerOnlyShowsTip shows.
        SpeechUtility.createUtility(app, "appid=" + app.getString(R.string.app_id));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Sets the text the recognizer will hear; null means silence.
        SpeechRecognizer.setHeard(heard);
        return Robolectric.buildActivity(KeDaXunFeieActivity.class).setup().get();
    }

    private static String field(Activity k) {
        return ((TextView) k.findViewById(R.id.et_content)).getText().toString();
    }

    @Test
    public void dictationWritesHeardText() {
        KeDaXunFeieActivity k = dictation("你好世界");
        click(k, R.id.btn_start);
        // With iat_show not yet stored, start opens the recognizer dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
        assertEquals("请开始说话…", ShadowToast.getTextOfLatestToast());
        idleFor(2000);
        assertEquals("你好世界", field(k));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(k, R.id.btn_stop);
        click(k, R.id.btn_cancel);
        assertEquals("请开始说话…", ShadowToast.getTextOfLatestToast());
        // With iat_show false the dialog is skipped, and "再见。" must land in the field without its
        // trailing full stop.
        app.getSharedPreferences(KeDaXunFeieActivity.PREFER_NAME, 0).edit().putBoolean("iat_show", false).commit();
        SpeechRecognizer.setHeard("再见。");
        click(k, R.id.btn_start);
        idleFor(2000);
        assertEquals("再见", field(k));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noRecognizerOnlyShowsTip() throws Exception {
        // as when the speech library failed to load: createRecognizer gives null
        Field utility = SpeechUtility.class.getDeclaredField("utility");
        utility.setAccessible(true);
        // Clears the static utility instance, so the screen is built with no speech setup.
        utility.set(null, null);
        KeDaXunFeieActivity k = Robolectric.buildActivity(KeDaXunFeieActivity.class).setup().get();
        click(k, R.id.btn_start);
        assertEquals("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void silenceShowsDictationError() {
        KeDaXunFeieActivity k = dictation(null);
        click(k, R.id.btn_start);
        idleFor(5000);
        // After 5 s of silence the error toast appears with its code, and the field stays empty.
        assertEquals("您好像没有说话哦(错误码:10118)", ShadowToast.getTextOfLatestToast());
        assertEquals("", field(k));
    }
}
