// Stand-in for RongCloud's private chat screen: the messages with one user (from the stand-in
// server, which marks them read) and a box to send a text message.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

public class ConversationActivity extends Activity {
    private String targetId;
    private LinearLayout messageList;
    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads targetId and title from intent extras set by RongIM.startPrivateChat in this stub,
        // while RongCloud's kit passes them in the intent's data URI.
        targetId = getIntent().getStringExtra("targetId");
        String title = getIntent().getStringExtra("title");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setTextSize(18);
        titleView.setText(title == null || title.isEmpty() ? RongIM.nameOf(targetId) : title);
        root.addView(titleView);
        ScrollView scroll = new ScrollView(this);
        messageList = new LinearLayout(this);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messageList);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The messages are fetched only on resume and after a successful send, so messages that
        // arrive while this screen is open stay hidden until then; RongCloud's chat screen shows
        // them as they come.
        load();
    }

    private void load() {
        RongIM.run(() -> {
            try {
                final JSONArray messages = RongIM.messages(targetId);
                RongIM.onMain(() -> show(messages));
            } catch (IOException e) {
                RongIM.onMain(() -> show(null));
            }
        });
    }

    private void show(JSONArray messages) {
        messageList.removeAllViews();
        if (messages == null) {
            Toast.makeText(this, "消息加载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        for (Object o : messages) {
            JSONObject m = (JSONObject) o;
            boolean mine = m.getString("from").equals(RongIM.userId);
            TextView row = new TextView(this);
            row.setGravity(mine ? Gravity.END : Gravity.START);
            row.setText((mine ? "我" : RongIM.nameOf(m.getString("from"))) + "：" + m.getString("content"));
            messageList.addView(row);
        }
    }

    private void send() {
        final String text = input.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        input.setText("");
        RongIM.run(() -> {
            boolean sent;
            try {
                sent = RongIM.send(targetId, text);
            } catch (IOException e) {
                sent = false;
            }
            if (sent) {
                load();
            } else {
                RongIM.onMain(() -> Toast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show());
            }
        });
    }
}
