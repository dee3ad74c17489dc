/*
 * Robolectric tests that build kit views inside a plain Activity and check what they show and how
 * they react: custom message rows by data kind and chat type, the chat and conversation helpers'
 * styling, the floating button's time text, dragging and clicking, and a named notification
 * reaching a live call screen. Constants holds static state shared by all tests, so setUp resets
 * its chat infos and each test sets CHAT_TYPE itself before building rows. Message tests go
 * through bind, which builds the message, makes or reuses a row and binds it, and then through
 * shown, which flattens the row's visible texts into one string.
 */
package com.tencent.qcloud.tim.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvatra.modulesapp.tim.helper.ChatLayoutHelper;
import com.dorvatra.modulesapp.tim.helper.ConversationLayoutHelper;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.liteav.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.interf.notify.NotifyListenerMangager;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.tencent.qcloud.tim.uikit.utils.DragFloatButton;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class KitTest {
    private Activity activity;
    /**
     * Row holders indexed by view type, so the view types in use must be 0 to 2; JUnit makes a new
     * test instance per method, so reuse only happens within one test.
     */
    private final RecyclerView.ViewHolder[] holders = new RecyclerView.ViewHolder[3];

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresh chat infos each time, because these static fields would otherwise carry names set
        // by one test into the next.
        Constants.fromChatInfo = new ChatInfo();
        Constants.toChatInfo = new ChatInfo();
    }

    // Binds one message as the list's only row (reusing the row of its side) and returns the row.
    private View bind(MessageLayout l, String data, String desc, boolean self) {
        MessageInfo m = MessageInfoUtil.buildCustomMessage(data, desc);
        m.setSelf(self);
        l.setMessages(Collections.singletonList(m));
        RecyclerView.Adapter a = l.getAdapter();
        // Queries and binds position 1 although the list holds one message; every assertion relies
        // on the adapter serving that message there.
        int t = a.getItemViewType(1);
        // Reusing the holder means later binds of the same type land on a row already bound, so
        // texts or visibility left over from an earlier case would show up in shown.
        if (holders[t] == null) {
            holders[t] = a.createViewHolder(l, t);
        }
        a.bindViewHolder(holders[t], 1);
        return holders[t].itemView;
    }

    // The texts a row shows, in order; "T" for the chat time.
    private static String shown(View v) {
        // A hidden view adds nothing and its children are never visited, so a hidden section drops
        // out whole.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        } else if ("chat_time".equals(v.getTag())) {
            return "T|";
        } else if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        String s = "";
        // Views that are neither groups nor texts, such as images, add nothing; a row with a
        // visible time and body "你好" gives "T|你好|".
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += shown(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static TextView text(View v, int id) {
        return v.findViewById(id);
    }

    @Test
    public void customMessagesRenderByKind() {
        MessageLayout l = new MessageLayout(activity, null);
        Constants.CHAT_TYPE = Constants.CHAT_TYPE_UNIT;
        Constants.toChatInfo.setChatName("张伟");
        View row = bind(l, "inter", "你好", true);
        assertEquals("T|你好|", shown(row));
        // The same message kind gets white body text when sent by self and black when received.
        assertEquals(Color.WHITE, text(row, R.id.msg_body_tv).getCurrentTextColor());
        assertEquals(Color.BLACK, text(bind(l, "inter", "你好", false), R.id.msg_body_tv).getCurrentTextColor());
        // Each case is data, description and the expected visible texts in order; an empty
        // expectation means nothing in the row is visible. In the first custom_ge case "5年"
        // follows the name directly, and the "normalColor" headings appear in neither custom_ge
        // case.
        String[][] cases = {
                {"customer_go", "去看看", "T|去看看|"},
                {"custom_wen", "<p class=\"name\">面试邀请</p><p class=\"normalColor\">时间：10:00</p><p class=\"borderBtm\">视频面试</p>"
                        + "<p class=\"ccc\">联系人：王经理</p>", "T|面试邀请|时间：10:00|视频面试|联系人：王经理|"},
                {"custom_ge", "<p class=\"bold\">张伟</p><p class=\"name\">曾任职：蓝海</p><p class=\"name\">上海</p><p class=\"name\">"
                        + "求职意向：Java</p><p class=\"normalColor\">工作经历</p><p>2019 -- 2024</p><p>后端开发</p>"
                        + "<span class=\"normalColor flR\">5年</span>", "T|张伟|5年|曾任职：蓝海|上海|求职意向：Java|2019 -- 2024|后端开发|"},
                {"custom_ge", "<p class=\"bold\">张伟</p><p class=\"normalColor\">工作经历</p><p>2019 -- 2024</p><p>后端开发</p>"
                        + "<p class=\"normalColor\">教育经历</p><p>2013 -- 2017</p><p>华东理工大学</p>", "T|张伟|2019 -- 2024|后端开发|2013 -- 2017|华东理工大学|"},
                {"rate", "<div class=\"bold\">面试结果：通过</div>表现好<img class=\"rateImg\" src=\"static/rated1.png\"/>",
                        "T|面试结果：通过|表现好|"},
                {"d6Bg", "收藏成功", ""},
                {"telType", "{}", ""},
                {"telInter", "13800001001", "T|张伟  投递了TA的完整简历，您已获得TA的联系方式|拨打电话|复制号码|"},
                {"{\"actionType\":\"2\"}", "", "T|已取消...|"},
                {"{\"actionType\":\"1\",\"data\":\"call_end\"}", "", ""},
                {"{\"actionType\":\"9\"}", "", ""},
                {"other", "<b>粗体</b>", "T|粗体|"}};
        for (String[] c : cases) {
            // The kind is passed as the assertion message, so a failing case names itself.
            assertEquals(c[0], c[2], shown(bind(l, c[0], c[1], false)));
        }
        // Besides its texts, the rate row shows an image whose drawable was created from the
        // rated1 resource.
        assertEquals(R.drawable.rated1, shadowOf(((ImageView) bind(l, "rate", cases[4][1], false)
                .findViewById(R.id.msg_content_image)).getDrawable()).getCreatedFromResId());
        // A d6Bg message received shows nothing at all, but sent by self it shows its text.
        assertEquals("T|收藏成功|", shown(bind(l, "d6Bg", "收藏成功", true)));
        Constants.CHAT_TYPE = Constants.CHAT_TYPE_PERSON;
        // The same telInter message that showed a contact line in a unit chat shows nothing in a
        // person chat.
        assertEquals("", shown(bind(l, "telInter", "13800001001", false)));
    }

    @Test
    public void helpersCustomizeLayouts() {
        ChatLayout chat = new ChatLayout(activity, null);
        Constants.CHAT_TYPE = Constants.CHAT_TYPE_PERSON;
        new ChatLayoutHelper(activity).customizeChatLayout(chat);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.kit_input_actions).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.kit_input_audio_call).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.kit_input_video_call).getVisibility());
        View row = bind(chat.getMessageLayout(), "{\"actionType\":\"3\"}", "", true);
        // Sizes are compared as getTextSize returns them, in pixels.
        assertEquals(16f, text(row, R.id.msg_body_tv).getTextSize(), 0.01);
        assertEquals(Color.WHITE, text(row, R.id.msg_body_tv).getCurrentTextColor());
        assertEquals(R.drawable.person_title_header, shadowOf(((ImageView) row.findViewById(R.id.kit_right_avatar))
                .getDrawable()).getCreatedFromResId());
        Constants.CHAT_TYPE = Constants.CHAT_TYPE_UNIT;
        // The same layout customized again under the unit type gives the sender avatar from
        // default_corp instead of person_title_header.
        new ChatLayoutHelper(activity).customizeChatLayout(chat);
        row = bind(chat.getMessageLayout(), "{\"actionType\":\"3\"}", "", true);
        assertEquals(R.drawable.default_corp, shadowOf(((ImageView) row.findViewById(R.id.kit_right_avatar))
                .getDrawable()).getCreatedFromResId());

        // Creates a C2C conversation before the layout is built, so the list has an item at
        // position 0 to bind.
        TIMManager.getInstance().getConversation(TIMConversationType.C2C, "c2001");
        ConversationLayout conv = new ConversationLayout(activity);
        activity.setContentView(conv);
        ConversationLayoutHelper.customizeConversation(conv);
        RecyclerView list = conv.getConversationList();
        RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(h, 0);
        ViewGroup item = (ViewGroup) h.itemView;
        // Child 1 holds the title at 16 and the line below it at 12, child 2 holds a text at 10,
        // and child 0 clips to its outline.
        assertEquals(16f, ((TextView) ((ViewGroup) item.getChildAt(1)).getChildAt(0)).getTextSize(), 0.01);
        assertEquals(12f, ((TextView) ((ViewGroup) item.getChildAt(1)).getChildAt(1)).getTextSize(), 0.01);
        assertEquals(10f, ((TextView) ((ViewGroup) item.getChildAt(2)).getChildAt(0)).getTextSize(), 0.01);
        assertTrue(item.getChildAt(0).getClipToOutline());
    }

    @Test
    public void dragFloatButtonShowsTimeAndFollowsFinger() {
        FrameLayout parent = new FrameLayout(activity);
        DragFloatButton button = new DragFloatButton(activity);
        // Both sizes are -2, WRAP_CONTENT, so the button keeps its own measured size.
        parent.addView(button, new FrameLayout.LayoutParams(-2, -2));
        // Laying out the parent at 1000 by 1000 gives the bounds that the drag further down is
        // clamped to.
        parent.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        parent.layout(0, 0, 1000, 1000);
        button.updateTime("00:15");
        assertEquals("00:15", text(button, R.id.tv_show_time).getText().toString());
        int[] clicks = {0};
        button.setOnClickListener(v -> clicks[0]++);
        // Moving the finger by (100, 50) from (10, 10) moves the button from (0, 0) to (100, 50),
        // and a drag is not counted as a click.
        touch(button, MotionEvent.ACTION_DOWN, 10, 10);
        touch(button, MotionEvent.ACTION_MOVE, 110, 60);
        touch(button, MotionEvent.ACTION_UP, 110, 60);
        assertEquals(100f, button.getX(), 0.01);
        assertEquals(50f, button.getY(), 0.01);
        assertEquals(0, clicks[0]);
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        // A move of (5000, -5000) is clamped, leaving the button at the right edge, x = 1000 minus
        // its width, and at the top, y = 0.
        touch(button, MotionEvent.ACTION_MOVE, 5000, -5000);
        assertEquals(1000f - button.getWidth(), button.getX(), 0.01);
        assertEquals(0f, button.getY(), 0.01);
        // Lifting the finger one pixel away from where it went down still counts as one click.
        touch(button, MotionEvent.ACTION_DOWN, 0, 0);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(1, clicks[0]);
    }

    private static void touch(View v, int action, float x, float y) {
        // The down time is 0 and the event time is now, with no meta state.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void notificationReachesListenerByName() {
        // setup() takes the call screen through create, start and resume.
        ActivityController<TRTCVideoCallActivity> c = Robolectric.buildActivity(TRTCVideoCallActivity.class).setup();
        TextView status = c.get().findViewById(R.id.kit_call_status);
        // Only the listener registered under "TRTCVideoCallActivity" gets this text, so the status
        // shows it unchanged.
        NotifyListenerMangager.getInstance().nofityContext("success,call", "TRTCVideoCallActivity");
        assertEquals("success,call", status.getText().toString());
        // The message for another name is checked only indirectly: the final assertion would fail
        // had it reached the call screen.
        NotifyListenerMangager.getInstance().nofityContext("other", "ChatActivity");
        c.destroy();
        // After destroy the late message no longer reaches the screen, so the status keeps its
        // earlier text.
        NotifyListenerMangager.getInstance().nofityContext("late", "TRTCVideoCallActivity");
        assertEquals("success,call", status.getText().toString());
    }
}
