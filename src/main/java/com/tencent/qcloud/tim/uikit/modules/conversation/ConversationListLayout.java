/*
 * Lists the session's conversations from TIMManager in a RecyclerView whose rows are built in code
 * rather than inflated. Attaching registers a message listener and loads the list. Every new
 * message and every style setter rebinds the rows, and detaching removes the listener so a
 * detached view is not refreshed. Each row shows the peer id, the last message's description as
 * plain text, its time and the unread count.
 */
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The conversations of this session: peer, last message, its date and the unread count. It follows
 * new messages while attached.
 */
public class ConversationListLayout extends RecyclerView {
    private final List<TIMConversation> mConversations = new ArrayList<>();
    /**
     * The text sizes are in sp: the peer line, the last-message line and the date.
     */
    private int mTopTextSize = 16;
    private int mBottomTextSize = 12;
    private int mDateTextSize = 10;
    /**
     * The avatar corner radius is in pixels; 0 leaves the avatar square.
     */
    private int mAvatarRadius;
    private boolean mUnreadDotDisabled;

    /**
     * A new message may change the last messages and unread counts, so the whole list is reloaded
     * rather than patched.
     */
    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            refresh();
            return false;
        }
    };

    public ConversationListLayout(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new ConversationAdapter());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added on attach and removed on detach so the two stay paired; the
        // refresh here also picks up messages that arrived while the view was detached.
        TIMManager.getInstance().addMessageListener(mMessageListener);
        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        TIMManager.getInstance().removeMessageListener(mMessageListener);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        // Replaces the list with the SDK's current one, after which the adapter rebinds every row.
        mConversations.clear();
        mConversations.addAll(TIMManager.getInstance().getConversationList());
        getAdapter().notifyDataSetChanged();
    }

    public void setItemTopTextSize(int size) {
        mTopTextSize = size;
        getAdapter().notifyDataSetChanged();
    }

    public void setItemBottomTextSize(int size) {
        mBottomTextSize = size;
        getAdapter().notifyDataSetChanged();
    }

    public void setItemDateTextSize(int size) {
        mDateTextSize = size;
        getAdapter().notifyDataSetChanged();
    }

    public void setItemAvatarRadius(int radius) {
        mAvatarRadius = radius;
        getAdapter().notifyDataSetChanged();
    }

    public void disableItemUnreadDot(boolean disable) {
        mUnreadDotDisabled = disable;
        getAdapter().notifyDataSetChanged();
    }

    private static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView top;
        final TextView bottom;
        final TextView date;
        final TextView unread;

        ItemHolder(LinearLayout row, ImageView avatar, TextView top, TextView bottom, TextView date, TextView unread) {
            super(row);
            this.avatar = avatar;
            this.top = top;
            this.bottom = bottom;
            this.date = date;
            this.unread = unread;
        }
    }

    private class ConversationAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // dp converts with the display density: at density 3.0 the 10dp padding is 30 px and
            // the 48dp avatar is 144 px.
            int pad = dp(10);
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView avatar = new ImageView(context);
            avatar.setBackgroundColor(Color.LTGRAY);
            row.addView(avatar, new LinearLayout.LayoutParams(dp(48), dp(48)));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, pad, 0);
            TextView top = new TextView(context);
            top.setTextColor(Color.BLACK);
            TextView bottom = new TextView(context);
            bottom.setSingleLine(true);
            texts.addView(top);
            texts.addView(bottom);
            // Zero width with weight 1 lets the text column take all the space left by the avatar
            // and the date column.
            row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            LinearLayout side = new LinearLayout(context);
            side.setOrientation(LinearLayout.VERTICAL);
            side.setGravity(Gravity.END);
            TextView date = new TextView(context);
            TextView unread = new TextView(context);
            unread.setTextColor(Color.WHITE);
            unread.setGravity(Gravity.CENTER);
            GradientDrawable dot = new GradientDrawable();
            dot.setColor(Color.RED);
            // A 9dp corner radius on an 18dp minimum width gives a round badge for a short count,
            // which widens for longer counts.
            dot.setCornerRadius(dp(9));
            unread.setBackground(dot);
            unread.setMinWidth(dp(18));
            side.addView(date);
            side.addView(unread);
            row.addView(side);
            return new ItemHolder(row, avatar, top, bottom, date, unread);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // Only element 0 of the last message is read, and it is cast to TIMCustomElem; with no
            // last message, the text and the date stay empty.
            TIMConversation conversation = mConversations.get(position);
            TIMMessage last = conversation.getLastMsg();
            holder.top.setText(conversation.getPeer());
            holder.top.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTopTextSize);
            String desc = last == null ? null : ((TIMCustomElem) last.getElement(0)).getDesc();
            // The description may hold HTML, so it is reduced to plain text: "<b>hi</b>" shows as
            // "hi".
            holder.bottom.setText(desc == null ? "" : Html.fromHtml(desc).toString());
            holder.bottom.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBottomTextSize);
            // The SDK timestamp is in seconds, hence the * 1000; this shorter month-day
            // hour:minute format leaves out the year.
            holder.date.setText(last == null ? "" : new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
                    .format(new Date(last.timestamp() * 1000)));
            holder.date.setTextSize(TypedValue.COMPLEX_UNIT_SP, mDateTextSize);
            // The radius is copied into a final local for the outline provider, which runs later,
            // when the row is drawn.
            final int radius = mAvatarRadius;
            holder.avatar.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            holder.avatar.setClipToOutline(radius > 0);
            // The badge text is always set, but the badge shows only when the dot isn't disabled
            // and the count isn't 0.
            long unread = conversation.getUnreadMessageNum();
            holder.unread.setText(String.valueOf(unread));
            holder.unread.setVisibility(mUnreadDotDisabled || unread == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mConversations.size();
        }
    }

    /**
     * The result truncates toward zero: 10dp at density 1.5 gives 15 px, and 9dp at 1.5 gives 13
     * px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
