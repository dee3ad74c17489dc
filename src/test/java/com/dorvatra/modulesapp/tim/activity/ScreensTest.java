/*
 * Robolectric tests that open four screens against the stub server and check what each one shows
 * and how it reacts to clicks. Before each test the corp side joins the chat through the real API
 * client. The test waits for that single reply and stores the sender's nickname from it in the
 * shared Constants.fromChatInfo. Two helpers read text: one reads a single TextView, and the other
 * flattens a RecyclerView's laid-out rows into "date|title|introduction " pieces, so a whole list
 * can be compared in one assertion. One test edits StubServer.settings() before building its
 * screen, so the served data reaches a display rule.
 */
package com.dorvatra.modulesapp.tim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.TestSupport;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.stub.server.StubServer;
import com.tencent.qcloud.tim.uikit.utils.Constants;

import io.reactivex.observers.TestObserver;

import okhttp3.ResponseBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Before
    public void joinChat() throws Exception {
        TestSupport.server();
        // Collects the raw response body of the join call, so the reply JSON can be read directly
        // rather than through the app's observers.
        TestObserver<ResponseBody> join = new TestObserver<>();
        ServerFactory.createApi().joinChat(2, "{\"token\":\"tk-c2001-93bd40\",\"device\":\"d1\",\"url\":\"chat-u1001-p3001\"}", join);
        // The call answers asynchronously; waiting for exactly one value means values().get(0)
        // below always has an element.
        TestSupport.until(() -> join.valueCount() == 1);
        // Reads data.fromUserNick from the reply. The screens under test read the chat name from
        // this shared static field.
        Constants.fromChatInfo.setChatName(JSON.parseObject(join.values().get(0).string()).getJSONObject("data").getString("fromUserNick"));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads only the children the RecyclerView has laid out, so a list longer than the screen
     * would yield only its visible rows.
     */
    private static String rows(Activity a, int id) {
        // Drains the main looper first, so pending adapter binds and layout passes run before the
        // children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(id);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row adds "date|title|introduction" plus a trailing space, which is why every
            // expected list string ends in a space.
            b.append(text(row, R.id.tv_item_date)).append('|').append(text(row, R.id.tv_item_title)).append('|').append(text(row, R.id.tv_item_introduction)).append(' ');
        }
        return b.toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void personShowsResumeWithFourLists() throws Exception {
        // rules: a date without a time part is shown whole, a job with no end date (a current one) ends empty
        StubServer.settings().getJSONObject("resumes").getJSONObject("r1001").getJSONArray("workList").getJSONObject(1).put("aae031", "至今");
        // Work entry 0 loses its end key entirely, so its range prints as "2019-03-01 -- " with
        // nothing after the dashes.
        StubServer.settings().getJSONObject("resumes").getJSONObject("r1001").getJSONArray("workList").getJSONObject(0).remove("aae031");
        Intent intent = new Intent().putExtra("imgPath", "http://pic.jobs.example/upload/u1001.png");
        InfomationPersonActivity a = Robolectric.buildActivity(InfomationPersonActivity.class, intent).setup().get();
        // The resume loads asynchronously; the name appearing marks that the data has been bound,
        // so the other fields can be read.
        TestSupport.until(() -> text(a, R.id.sub_person_title).equals("张伟"));
        // Four fields are joined with single spaces to check education, years, position and phone
        // in one assertion.
        assertEquals("本科 5年 Java开发工程师 13800001001", text(a, R.id.person_education) + " " + text(a, R.id.person_worker_years)
                + " " + text(a, R.id.person_intended_position) + " " + text(a, R.id.tv_contact_tel));
        assertEquals("2019-03-01 -- |蓝海软件有限公司|后端开发，负责订单系统 2017-07-01 -- 至今|启明网络科技|初级开发工程师 ", rows(a, R.id.recycler_work));
        assertEquals("2013-09-01 -- 2017-06-30|华东理工大学|软件工程 - 本科 ", rows(a, R.id.recycler_education));
        assertEquals("2018-05-01 -- 2018-08-31|示例培训中心|分布式系统设计 ", rows(a, R.id.recycler_train));
        assertEquals("2018年|软件设计师|中级 ", rows(a, R.id.recycler_skill));
    }

    @Test
    public void unitShowsCompany() throws Exception {
        // rule: escaped line breaks in the description are dropped
        InfomationUnitActivity a = Robolectric.buildActivity(InfomationUnitActivity.class).setup().get();
        TestSupport.until(() -> text(a, R.id.unit_corn_name).equals("示例科技有限公司"));
        assertEquals("民营企业  100-499人  计算机软件", text(a, R.id.unit_corn_single));
        assertEquals("示例科技专注于企业软件研发，提供完善的培训和晋升通道。", text(a, R.id.core_describe));
        assertEquals("王经理 021-55550101 上海市浦东新区示例路100号", text(a, R.id.core_connector) + " " + text(a, R.id.core_tel) + " " + text(a, R.id.core_location));
        // After the company data is shown, the latest dialog this screen opened must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void makeDateBooksInterview() throws Exception {
        // rule: the server's refusal (no time picked) is shown and the screen stays
        MakeDateActivity a = Robolectric.buildActivity(MakeDateActivity.class).setup().get();
        TestSupport.until(() -> text(a, R.id.view_position).equals("Java开发工程师"));
        assertEquals("示例科技招聘 上海市浦东新区示例路100号", text(a, R.id.view_connector) + " " + text(a, R.id.view_address));
        View address = a.findViewById(R.id.ly_view_address);
        // The address row starts hidden and is only revealed by bt_date_view further down.
        assertEquals(View.GONE, address.getVisibility());
        a.findViewById(R.id.bt_confirm).performClick();
        // Confirming before a time is picked must end in this toast, and the activity must not
        // finish.
        TestSupport.until(() -> "请选择面试时间".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.bt_date_view).performClick();
        assertEquals(View.VISIBLE, address.getVisibility());
        a.findViewById(R.id.tv_view_time).performClick();
        // The picker dialog's wheels and submit button are found by view tag on its decor view,
        // not by id.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String[] wheels = {"year", "month", "day", "hour", "min"};
        // Picking 2030, 5, 6, 9, 30 must print as "2030-05-06 09:30:00": month, day and hour are
        // zero-padded and seconds are always 00.
        int[] values = {2030, 5, 6, 9, 30};
        for (int i = 0; i < wheels.length; i++) {
            ((NumberPicker) picker.findViewWithTag(wheels[i])).setValue(values[i]);
        }
        picker.findViewWithTag("submit").performClick();
        assertEquals("2030-05-06 09:30:00", text(a, R.id.tv_view_time));
        a.findViewById(R.id.bt_confirm).performClick();
        // With a time now set, the same confirm succeeds and the screen closes itself.
        TestSupport.until(a::isFinishing);
    }

    @Test
    public void appriseSavesResult() throws Exception {
        ViewAppriseActivity a = Robolectric.buildActivity(ViewAppriseActivity.class).setup().get();
        EditText content = a.findViewById(R.id.view_content);
        // Each step is a button id and the hint it should produce. Id 0 means no click, so the
        // first step checks the hint shown before any choice.
        int[][] steps = {{0, R.string.text_view_apprise_pending}, {R.id.bt_view_pass, R.string.text_view_apprise_pass},
                {R.id.bt_view_not_pass, R.string.text_view_apprise_not_pass}};
        for (int[] step : steps) {
            if (step[0] != 0) {
                a.findViewById(step[0]).performClick();
            }
            assertEquals(a.getString(step[1]), content.getHint().toString());
        }
        content.setText("沟通能力不足");
        a.findViewById(R.id.bt_confirm).performClick();
        // A result with text entered is saved, and the screen finishes only after the save
        // answers.
        TestSupport.until(a::isFinishing);
    }
}
