// Stand-in for RongCloud's conversation list screen: one row per conversation of the shown types
// (name, unread count, latest message); a row opens its private chat.
package io.rong.imkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class ConversationListActivity extends Activity {
    private LinearLayout rows;
    private List<String> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        types = getIntent().getStringArrayListExtra("types");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setText("会话列表");
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        root.addView(scroll);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt only on resume, so new messages or unread changes while the list is
        // open do not appear until the screen resumes again; RongCloud's list updates as messages
        // arrive.
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                rows.removeAllViews();
                for (final Conversation c : conversations) {
                    if (types != null && !types.contains(c.getConversationType().getName())) {
                        continue;
                    }
                    final String name = RongIM.nameOf(c.getTargetId());
                    TextView row = new TextView(ConversationListActivity.this);
                    row.setPadding(0, 16, 0, 16);
                    row.setText(name + (c.getUnreadMessageCount() > 0 ? " (" + c.getUnreadMessageCount() + ")" : "")
                            + "\n" + c.getLatestMessage());
                    row.setOnClickListener(v -> RongIM.getInstance().startPrivateChat(ConversationListActivity.this, c.getTargetId(), name));
                    rows.addView(row);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Toast.makeText(ConversationListActivity.this, "请先连接融云!", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
