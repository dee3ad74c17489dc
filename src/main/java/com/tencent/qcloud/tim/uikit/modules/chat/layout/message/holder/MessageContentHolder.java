/*
 * Binds one message row. layoutViews sets the time, picks the avatar and bubble side from isSelf,
 * wires the long click and the avatar click to the list's listener, and then hands the
 * kind-specific part to layoutVariableViews. The constructor inflates the kind's own layout into
 * the content frame and then calls initVariableViews, so subclasses find their views there.
 * setProperties must be called before the first bind, because binding reads avatar ids, radius and
 * the listener from the MessageLayout.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A message row: the chat time (tagged "chat_time"), the avatar of its side and the content frame
 * that holds the kind's layout (getVariableLayout). Subclasses fill that layout.
 */
public abstract class MessageContentHolder extends RecyclerView.ViewHolder {
    protected View rootView;
    protected FrameLayout msgContentFrame;
    // The list's setters: avatars, font size and colours.
    protected MessageLayout properties;
    private TextView chatTimeText;
    private ImageView leftUserIcon;
    private ImageView rightUserIcon;

    public MessageContentHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        chatTimeText = itemView.findViewById(R.id.kit_chat_time);
        leftUserIcon = itemView.findViewById(R.id.kit_left_avatar);
        rightUserIcon = itemView.findViewById(R.id.kit_right_avatar);
        msgContentFrame = itemView.findViewById(R.id.kit_msg_content_fl);
        // This runs inside the superclass constructor, so the subclass's getVariableLayout and
        // initVariableViews execute before the subclass's own field initializers and constructor
        // body; a field set here that also has an initializer is reset afterwards.
        View.inflate(itemView.getContext(), getVariableLayout(), msgContentFrame);
        initVariableViews();
    }

    public void setProperties(MessageLayout properties) {
        this.properties = properties;
    }

    public abstract int getVariableLayout();

    public abstract void initVariableViews();

    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /**
     * position is the list position (data index + 1).
     */
    public void layoutViews(final MessageInfo msg, final int position) {
        // msgTime is in seconds, so it is multiplied by 1000 for Date: 1700000000 becomes
        // 1700000000000 ms before it is formatted as year-month-day hour:minute in the default
        // locale.
        chatTimeText.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(msg.getMsgTime() * 1000)));
        // Rows are recycled, so these views are made visible on every bind rather than left as an
        // earlier bind set them.
        chatTimeText.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.kit_msg_content_row).setVisibility(View.VISIBLE);
        msgContentFrame.setVisibility(View.VISIBLE);

        boolean self = msg.isSelf();
        // Only the avatar on the message's side is shown and loaded. Self rows use
        // Constants.fromChatInfo with their own default id; other rows use Constants.toChatInfo
        // with the friend's default id.
        ImageView icon = self ? rightUserIcon : leftUserIcon;
        leftUserIcon.setVisibility(self ? View.GONE : View.VISIBLE);
        rightUserIcon.setVisibility(self ? View.VISIBLE : View.GONE);
        loadAvatar(icon, self ? Constants.fromChatInfo.getAvatarUrl() : Constants.toChatInfo.getAvatarUrl(),
                self ? properties.getmMyChatAvatarId() : properties.getmFriendAvatarId());

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgContentFrame.getLayoutParams();
        // Passing 0 as the anchor clears that rule, which matters on recycled rows. A self row
        // anchors left of the right avatar and drops any right-of rule left from an earlier bind;
        // the other side does the reverse.
        lp.addRule(RelativeLayout.LEFT_OF, self ? R.id.kit_right_avatar : 0);
        lp.addRule(RelativeLayout.RIGHT_OF, self ? 0 : R.id.kit_left_avatar);
        msgContentFrame.setLayoutParams(lp);
        // A new drawable is made on every bind: 8dp corners (16 px at density 2.0), blue for self
        // and white for the other side.
        GradientDrawable bubble = new GradientDrawable();
        bubble.setCornerRadius(8 * rootView.getResources().getDisplayMetrics().density);
        bubble.setColor(self ? 0xFF3F8CF7 : 0xFFFFFFFF);
        msgContentFrame.setBackground(bubble);

        // The listener is captured now, so one set after this bind only reaches the row once it is
        // bound again.
        final MessageLayout.OnItemClickListener listener = properties.getOnItemClickListener();
        msgContentFrame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    // getAdapterPosition is read at click time rather than the bound position, so
                    // after removals above this row it still gives the current list position (data
                    // index + 1).
                    listener.onMessageLongClick(v, getAdapterPosition(), msg);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUserIconClick(v, getAdapterPosition(), msg);
                }
            }
        });

        // Called last, so a subclass can change anything set above, such as the bubble background.
        layoutVariableViews(msg, position);
    }

    private void loadAvatar(ImageView icon, String url, int defaultId) {
        // The radius is in pixels and clips only when it is above 0; the outline reads the view's
        // size when it is drawn, so it fits whatever size the avatar is laid out at.
        final int radius = properties.getAvatarRadius();
        icon.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        icon.setClipToOutline(radius > 0);
        // With no url the image is set directly: the default id, or nothing when that id is 0.
        if (TextUtils.isEmpty(url)) {
            if (defaultId != 0) {
                icon.setImageResource(defaultId);
            } else {
                icon.setImageDrawable(null);
            }
            return;
        }
        RequestCreator request = Picasso.get().load(url);
        // An id of 0 means there is no default, so Picasso gets no placeholder or error image.
        if (defaultId != 0) {
            request.placeholder(defaultId).error(defaultId);
        }
        request.into(icon);
    }
}
