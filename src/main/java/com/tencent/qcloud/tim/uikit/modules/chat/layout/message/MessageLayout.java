/*
 * Shows a chat's messages in a RecyclerView backed by its own list. setMessages replaces that
 * list, addMessage appends to it and the pop menu copies or removes one entry; each change is
 * followed by the matching adapter notification, and the first two also scroll to the last row.
 * Rows are MessageCustomHolder views that receive this layout through setProperties and read
 * avatars, radius, font size and colours from its getters when bound, so every setter rebinds all
 * rows. Each row also reads the OnItemClickListener at bind time.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageContentHolder;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.MessageCustomHolder;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list. Row 0 is a header, so a message's list position is its data index + 1. The
 * setters below are the properties the rows read.
 */
public class MessageLayout extends RecyclerView {
    /**
     * These are the row view types; the header type only ever appears at position 0.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SELF = 1;
    private static final int TYPE_OTHER = 2;

    private final List<MessageInfo> mDataSource = new ArrayList<>();
    private final MessageAdapter mAdapter = new MessageAdapter();
    private OnItemClickListener mOnItemClickListener;
    private int mFriendAvatarId;
    private int mMyChatAvatarId;
    private int mAvatarRadius;
    private int mChatContextFontSize;
    private int mRightChatContentFontColor;
    private int mLeftChatContentFontColor;

    /**
     * Receives row gestures; position is the adapter position at the time of the gesture, so it
     * already counts the header (data index + 1).
     */
    public interface OnItemClickListener {
        void onMessageLongClick(View view, int position, MessageInfo messageInfo);

        void onUserIconClick(View view, int position, MessageInfo messageInfo);
    }

    public MessageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(mAdapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    /**
     * Copy or delete the message at data index index.
     */
    public void showItemPopMenu(final int index, final MessageInfo messageInfo, View view) {
        // Guards the data index, so a stale or negative index opens no menu.
        if (index < 0 || index >= mDataSource.size()) {
            return;
        }
        PopupMenu menu = new PopupMenu(getContext(), view);
        menu.getMenu().add(0, 1, 0, "复制");
        menu.getMenu().add(0, 2, 1, "删除");
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The entry is fetched when a menu item is tapped, not when the menu opened, so it
                // is whatever sits at index by then.
                MessageInfo info = mDataSource.get(index);
                if (item.getItemId() == 1) {
                    // Copy assumes the element is a TIMCustomElem and takes its description, which
                    // may hold HTML: Html.fromHtml reduces "<b>hi</b>" to "hi", and a null
                    // description copies an empty string.
                    String desc = ((TIMCustomElem) info.getElement()).getDesc();
                    ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("message", Html.fromHtml(desc == null ? "" : desc).toString()));
                } else {
                    // Removing data index i notifies list position i + 1 because of the header;
                    // index 0 removes row 1, never the header.
                    mDataSource.remove(index);
                    mAdapter.notifyItemRemoved(index + 1);
                }
                return true;
            }
        });
        menu.show();
    }

    public void setMessages(List<MessageInfo> messages) {
        mDataSource.clear();
        mDataSource.addAll(messages);
        // A full refresh, since the whole list may differ; the items are copied into mDataSource,
        // so later changes to the caller's list object don't reach the view.
        mAdapter.notifyDataSetChanged();
        scrollToEnd();
    }

    public void addMessage(MessageInfo messageInfo) {
        mDataSource.add(messageInfo);
        // After the add, the new entry's data index is size - 1 and, with the header, its list
        // position is size; adding a third message notifies position 3.
        mAdapter.notifyItemInserted(mDataSource.size());
        scrollToEnd();
    }

    private void scrollToEnd() {
        // The last list position is getItemCount() - 1; with no messages that is 0, the header, so
        // the scroll stays in range.
        scrollToPosition(mAdapter.getItemCount() - 1);
    }

    /**
     * The message at list position position, null for the header.
     */
    public MessageInfo getItem(int position) {
        // Maps a list position to a data index by subtracting one: position 1 gives index 0, while
        // the header's 0 and anything past the end give null.
        return position < 1 || position > mDataSource.size() ? null : mDataSource.get(position - 1);
    }

    /**
     * Each property setter stores its value and rebinds every row, since rows read these values
     * only in layoutViews.
     */
    public void setmFriendAvatarId(int id) {
        mFriendAvatarId = id;
        mAdapter.notifyDataSetChanged();
    }

    public int getmFriendAvatarId() {
        return mFriendAvatarId;
    }

    public void setmMyChatAvatarId(int id) {
        mMyChatAvatarId = id;
        mAdapter.notifyDataSetChanged();
    }

    public int getmMyChatAvatarId() {
        return mMyChatAvatarId;
    }

    public void setAvatarRadius(int radius) {
        mAvatarRadius = radius;
        mAdapter.notifyDataSetChanged();
    }

    public int getAvatarRadius() {
        return mAvatarRadius;
    }

    public void setChatContextFontSize(int size) {
        mChatContextFontSize = size;
        mAdapter.notifyDataSetChanged();
    }

    public int getChatContextFontSize() {
        return mChatContextFontSize;
    }

    public void setRightChatContentFontColor(int color) {
        mRightChatContentFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public int getRightChatContentFontColor() {
        return mRightChatContentFontColor;
    }

    public void setLeftChatContentFontColor(int color) {
        mLeftChatContentFontColor = color;
        mAdapter.notifyDataSetChanged();
    }

    public int getLeftChatContentFontColor() {
        return mLeftChatContentFontColor;
    }

    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Rows keep their side, so colours set for one side never carry over to the other.
            return getItem(position).isSelf() ? TYPE_SELF : TYPE_OTHER;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // The header is an empty spacer 10dp high; at density 2.0 that is 20 px.
                View header = new View(parent.getContext());
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (10 * parent.getResources().getDisplayMetrics().density)));
                return new RecyclerView.ViewHolder(header) {
                };
            }
            MessageCustomHolder holder = new MessageCustomHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.kit_message_item, parent, false));
            // Properties are handed over before the holder is ever bound, because layoutViews
            // reads them.
            holder.setProperties(MessageLayout.this);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The header holder is a plain ViewHolder and is skipped; message rows get their
            // MessageInfo and their list position.
            if (holder instanceof MessageContentHolder) {
                ((MessageContentHolder) holder).layoutViews(getItem(position), position);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the data for the header, so an empty chat still has one row.
            return mDataSource.size() + 1;
        }
    }
}
