/*
 * Robolectric tests for the chat screen as seen from the person side ("goSpUser") and the corp
 * side ("goSpCorp"). Each test builds MainActivity, joins through TestSupport.bridge with a side's
 * token, and builds ChatActivity from the intent that main started. The tests then click the
 * side's action bar, send messages, or inject messages from the other side through the stub IM
 * service. Results are read in three places: as custom-element "kind:text" pairs in the message
 * list, as toasts, and as API answers logged under a fixed tag. Static state in Constants is
 * shared between the app and the tests, so setUp resets it and the tests wait on its fields
 * filling in.
 */
package com.dorvatra.modulesapp.tim.chat;

import static com.dorvatra.modulesapp.TestSupport.idleFor;
import static com.dorvatra.modulesapp.TestSupport.post;
import static com.dorvatra.modulesapp.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorvatra.modulesapp.MainActivity;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.TestSupport;
import com.dorvatra.modulesapp.base.MyApplication;
import com.dorvatra.modulesapp.tim.activity.InfomationPersonActivity;
import com.dorvatra.modulesapp.tim.activity.InfomationUnitActivity;
import com.dorvatra.modulesapp.tim.activity.MakeDateActivity;
import com.dorvatra.modulesapp.tim.activity.ViewAppriseActivity;
import com.stub.server.StubServer;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.liteav.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.interf.ISendMessageCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The person's and company's tokens. Each one goes into the join JSON and decides which side
     * the chat opens as.
     */
    private static final String PERSON = "tk-u1001-5e8c2a";
    private static final String CORP = "tk-c2001-93bd40";
    /**
     * Started fresh in every setUp. It is the activity through which joins are bridged and that
     * starts ChatActivity.
     */
    private MainActivity main;
    /**
     * Rebuilt by every open call, so a second open in one test replaces the earlier chat screen.
     */
    private ChatActivity chat;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        // Constants holds static fields that the app fills asynchronously. Nulling them here makes
        // the waits on them in each test start from an empty state.
        Constants.jsonCompanyInfo = Constants.jsonPersonalInfo = null;
        Constants.fromChatInfo = new ChatInfo();
        Constants.toChatInfo = new ChatInfo();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TestSupport.answered();
    }

    // Skips other started activities until one of class c (until checks its condition twice).
    private Intent started(android.app.Activity a, Class<?> c) throws Exception {
        // Peeks rather than pops, so a match is not consumed inside the wait. Only non-matching
        // intents are popped, to reach the next one.
        until(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            boolean hit = i != null && i.getComponent() != null && i.getComponent().getClassName().equals(c.getName());
            if (i != null && !hit) {
                shadowOf(a).getNextStartedActivity();
            }
            return hit;
        });
        // Pops the intent that the wait just matched and returns it.
        return shadowOf(a).getNextStartedActivity();
    }

    private void open(String side, String token) throws Exception {
        // Joining makes main start a ChatActivity. That recorded intent is what the chat screen is
        // built from.
        join(side, token);
        chat = Robolectric.buildActivity(ChatActivity.class, started(main, ChatActivity.class)).setup().get();
    }

    private void join(String side, String token) throws Exception {
        // The JSON carries the given token, a fixed device and the chat url; side selects the
        // bridge entry point.
        TestSupport.bridge(main, side, "{\"token\":\"" + token + "\",\"device\":\"d1\",\"url\":\"chat-u1001-p3001\"}");
    }

    private void click(int id) {
        chat.findViewById(id).performClick();
    }

    private void say(String t) {
        ((EditText) chat.findViewById(R.id.kit_input_text)).setText(t);
        click(R.id.kit_input_send);
    }

    private String clip() {
        // Takes the first item of the primary clip. If nothing has been copied, this call fails
        // instead of returning null.
        return ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    private String text(int id) {
        return ((TextView) chat.findViewById(id)).getText().toString();
    }

    // Kind:text of each message in the chat.
    private String msgs() {
        MessageLayout l = list();
        StringBuilder b = new StringBuilder();
        // Adapter position 0 holds no message, so messages are read from position 1. This is also
        // why list positions are one more than data indexes.
        for (int i = 1; i < l.getAdapter().getItemCount(); i++) {
            // Assumes every message is a custom element: its data bytes give the kind and its
            // description gives the text.
            TIMCustomElem e = (TIMCustomElem) l.getItem(i).getElement();
            b.append(new String(e.getData())).append(':').append(e.getDesc()).append('|');
        }
        return b.toString();
    }

    private MessageLayout list() {
        return chat.findViewById(com.tencent.qcloud.tim.uikit.R.id.kit_chat_message);
    }

    private View row(int position) {
        // Lets the list lay out for 100 ms first. Without it, the view holder for a newly added
        // row can be null.
        idleFor(100);
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    private static void back(android.app.Activity a) {
        Toolbar t = a.findViewById(R.id.toolbar);
        for (int i = 0; i < t.getChildCount(); i++) {
            // The toolbar's navigation (back) control is its ImageButton child, so clicking every
            // ImageButton presses back.
            if (t.getChildAt(i) instanceof ImageButton) {
                t.getChildAt(i).performClick();
            }
        }
    }

    // The other side (u1001) sends custom messages (data, desc pairs) through the IM service.
    private static void personSays(String... m) throws Exception {
        // To act as the other side, it first joins with the person token to get a signature, then
        // logs into the IM service with it.
        String sig = post("https://mobile.example/im-api/to/jion/chat/new/1/chat-u1001-p3001?token=" + PERSON)
                .getJSONObject("data").getString("userSign");
        String s = post("https://mobile.example/im-service/login", "identifier", "u1001", "userSig", sig)
                .getJSONObject("data").getString("session");
        // Arguments are read in data/desc pairs; an odd count throws on m[i + 1].
        for (int i = 0; i < m.length; i += 2) {
            post("https://mobile.example/im-service/send", "session", s, "peer", "c2001", "data", m[i], "desc", m[i + 1]);
        }
    }

    // What the IM business API answered (XunObserver logs each answer).
    private static String answers() {
        StringBuilder b = new StringBuilder();
        // Joins the messages of every log line under this tag in order, so a test can search all
        // API answers at once.
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("获取数据==> ")) {
            b.append(l.msg);
        }
        return b.toString();
    }

    @Test
    public void imEventsShowToasts() throws Exception {
        open("goSpUser", PERSON);
        // A second login with the app's own identifier and signature must lead to exactly one
        // toast.
        post("https://mobile.example/im-service/login", "identifier", "u1001", "userSig", MyApplication.userSig);
        until(() -> "您的帐号已在其它终端登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, ShadowToast.shownToastCount());
        // With sigSeconds set to 0 in the stub settings, joining again must end in the second
        // toast.
        StubServer.settings().put("sigSeconds", 0);
        join("goSpUser", PERSON);
        until(() -> "账号已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void chatLoadsInfoAvatarsAndMeetingItems() throws Exception {
        open("goSpUser", PERSON);
        // Company info and both avatars arrive through separate asynchronous calls, so all three
        // are waited for before any is checked.
        until(() -> Constants.jsonCompanyInfo != null && Constants.toChatInfo.getAvatarUrl() != null
                && Constants.fromChatInfo.getAvatarUrl() != null);
        assertTrue(Constants.jsonCompanyInfo.contains("示例科技有限公司"));
        assertEquals("http://pic.jobs.example/upload/u1001.png", Constants.fromChatInfo.getAvatarUrl());
        assertEquals("http://pic.jobs.example/upload/c2001.png", Constants.toChatInfo.getAvatarUrl());
        TRTCVideoCallActivity call = Robolectric.buildActivity(TRTCVideoCallActivity.class).setup().get();
        Class<?>[] screens = {InfomationPersonActivity.class, InfomationUnitActivity.class, ViewAppriseActivity.class};
        int[] items = {R.id.kit_call_item_resume, R.id.kit_call_item_company, R.id.kit_call_item_result};
        // Each item on the call screen starts its screen; the launch is looked for on chat, not on
        // the call screen.
        for (int i = 0; i < 3; i++) {
            call.findViewById(items[i]).performClick();
            started(chat, screens[i]);
        }
    }

    @Test
    public void personBar() throws Exception {
        open("goSpUser", PERSON);
        click(R.id.person_read_unit);
        // Reading the company passes the company's avatar as imgPath.
        assertEquals("http://pic.jobs.example/upload/c2001.png", started(chat, InfomationUnitActivity.class).getStringExtra("imgPath"));
        click(R.id.person_send_resume);
        // One send-resume click must add two messages: a confirmation and the person's phone.
        until(() -> msgs().contains("d6Bg:已成功发送简历|telInter:13800001001|"));
        click(R.id.person_send_resume);
        // The second send is refused with a toast, not sent again.
        until(() -> "您已投递过该职位".equals(ShadowToast.getTextOfLatestToast()));
        click(R.id.person_add_library);
        until(() -> msgs().contains("d6Bg:收藏成功|"));
        // The label follows the collect state: adding changes it here, and removing below changes
        // it back.
        assertEquals("已收藏", text(R.id.tv_person_add_library));
        click(R.id.person_add_library);
        until(() -> msgs().contains("d6Bg:取消收藏成功|"));
        assertEquals("加收藏", text(R.id.tv_person_add_library));
    }

    @Test // with the call screen's corp side
    public void corpBar() throws Exception {
        open("goSpCorp", CORP);
        until(() -> Constants.jsonPersonalInfo != null);
        assertTrue(Constants.jsonPersonalInfo.contains("张伟"));
        click(R.id.corp_read_person);
        assertEquals("http://pic.jobs.example/upload/u1001.png", started(chat, InfomationPersonActivity.class).getStringExtra("imgPath"));
        click(R.id.corp_make_view);
        started(chat, MakeDateActivity.class);
        click(R.id.corp_video_view);
        Intent call = started(chat, TRTCVideoCallActivity.class);
        // The video intent must carry room 1001 under Constants.ROOM.
        assertEquals(1001, call.getIntExtra(Constants.ROOM, 0));
        TRTCVideoCallActivity screen = Robolectric.buildActivity(TRTCVideoCallActivity.class, call).setup().get();
        assertEquals("本科", ((TextView) screen.findViewById(R.id.person_education)).getText().toString());
        back(screen);
        // Back on the call screen hides the info panel; the panel view stays in the screen.
        assertEquals(View.GONE, screen.findViewById(R.id.kit_call_info).getVisibility());
        click(R.id.corp_add_library);
        until(() -> msgs().contains("d6Bg:加入人才库成功|"));
        assertEquals("已加入", text(R.id.tv_corp_add_library));
        click(R.id.corp_add_library);
        until(() -> msgs().contains("d6Bg:取消收藏成功!|"));
        assertEquals("加入人才库", text(R.id.tv_corp_add_library));
    }

    @Test
    public void sendCallbacks() throws Exception {
        open("goSpCorp", CORP);
        personSays("telInter", "13800001001");
        // Uses equals, not contains, so the injected message is the only one in the list.
        until(() -> msgs().equals("telInter:13800001001|"));
        View card = row(1);
        assertEquals("张伟  投递了TA的完整简历，您已获得TA的联系方式", ((TextView) card.findViewById(R.id.tv_custom_call_title)).getText().toString());
        card.findViewById(R.id.btn_custom_calling).performClick();
        // The call button on the card starts a dial intent with a tel: URI for the number the card
        // carries.
        assertEquals("tel:13800001001", shadowOf(chat).getNextStartedActivity().getDataString());
        card.findViewById(R.id.btn_custom_call_copy).performClick();
        assertEquals("13800001001", clip());
        say("你好");
        // A sent text must show up both in the list and in a logged API answer that carries its
        // content.
        until(() -> msgs().endsWith("|inter:你好|") && answers().contains("\"msgContent\":\"你好\""));
        // The callback is called directly, as the UI kit would call it, with the payload first and
        // the kind second.
        ISendMessageCallBack cb = CareerPenCommon.getInstance().getSendMessageCallBack();
        cb.onSendMessage("{\"actionType\":\"1\"}", "telType");
        cb.onSendMessage("敏感", "SensitiveWords");
        // The telType call must add a message, and the SensitiveWords call must show up only as an
        // API answer with count 1.
        until(() -> msgs().endsWith("|telType:{\"actionType\":\"1\"}|") && answers().contains("{\"count\":1}"));
        // An empty sendMsg payload is rejected with a toast.
        cb.onSendMessage("", "sendMsg");
        until(() -> "消息内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test // the call screen's person side; corp side in corpBar
    public void callScreenShowsCompany() throws Exception {
        open("goSpUser", PERSON);
        until(() -> Constants.jsonCompanyInfo != null);
        click(R.id.kit_input_video_call);
        // The video button on the person side opens the call screen, which shows the company's
        // details.
        TRTCVideoCallActivity call = Robolectric.buildActivity(TRTCVideoCallActivity.class, started(chat, TRTCVideoCallActivity.class)).setup().get();
        assertEquals("示例科技有限公司", ((TextView) call.findViewById(R.id.unit_corn_name)).getText().toString());
        back(call);
        assertEquals(View.GONE, call.findViewById(R.id.kit_call_info).getVisibility());
    }

    @Test // A chat opened again shows the saved state and sends no second resume
    public void reopenedChatShowsSavedState() throws Exception {
        open("goSpUser", PERSON);
        click(R.id.person_send_resume);
        click(R.id.person_add_library);
        until(() -> msgs().contains("telInter") && msgs().contains("d6Bg:收藏成功"));
        // Opening the same chat again builds a new chat screen whose message list starts empty.
        open("goSpUser", PERSON);
        // The button labels come from state saved on the server during the earlier open.
        assertEquals("已发送", text(R.id.tv_person_send_resume));
        assertEquals("已收藏", text(R.id.tv_person_add_library));
        click(R.id.person_send_resume);
        // The test checks that nothing happens, so it waits a fixed time and drains the looper
        // instead of polling for a condition.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("", msgs());
    }

    @Test // The long-press menu copies / deletes the pressed message (list position = data index + 1)
    public void longPressMenuActsOnPressedMessage() throws Exception {
        open("goSpUser", PERSON);
        say("第一");
        say("第二");
        until(() -> msgs().equals("inter:第一|inter:第二|"));
        // Row 1 is the first message. Menu item 1 copies it, and on row 2 item 2 deletes the
        // second message.
        row(1).findViewById(R.id.kit_msg_content_fl).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(1));
        assertEquals("第一", clip());
        row(2).findViewById(R.id.kit_msg_content_fl).performLongClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(2));
        assertEquals("inter:第一|", msgs());
    }
}
