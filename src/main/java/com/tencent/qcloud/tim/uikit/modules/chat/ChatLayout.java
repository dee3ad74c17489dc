/*
 * Shows one C2C conversation. setChatInfo binds the conversation and loads its messages into the
 * message list. A global IM message listener appends incoming messages from the peer. sendMessage
 * pushes outgoing messages and appends them once the service confirms. Call initDefault to wire
 * the input and start listening, call setChatInfo before sending, and call exitChat to remove the
 * listener.
 */
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A one-to-one chat: title bar, message list and input, on the conversation with the chat info's id.
 */
public class ChatLayout extends LinearLayout {
    private TitleBarLayout mTitleBar;
    private MessageLayout mMessageLayout;
    private InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    /**
     * Null until setChatInfo runs; sendMessage needs it set.
     */
    private TIMConversation mConversation;

    private final TIMMessageListener mMessageListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            // Messages that arrive before setChatInfo are ignored, not queued.
            if (mConversation == null) {
                return false;
            }
            for (TIMMessage msg : msgs) {
                // Only messages from the peer count; messages this user sends are added by
                // sendMessage instead, and messages from other conversations are skipped.
                if (TextUtils.equals(msg.getSender(), mConversation.getPeer())) {
                    mMessageLayout.addMessage(MessageInfoUtil.TIMMessage2MessageInfo(msg));
                    // Marks the conversation read on each accepted message, so messages seen while
                    // the chat is open are not left unread.
                    mConversation.setReadMessage();
                }
            }
            // Always returns false, also when no message was taken.
            return false;
        }
    };

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.kit_chat_layout, this);
        mTitleBar = findViewById(R.id.kit_chat_title);
        mMessageLayout = findViewById(R.id.kit_chat_message);
        mInputLayout = findViewById(R.id.kit_chat_input);
    }

    /**
     * Wires the input to this chat and starts taking new messages; safe to call again.
     */
    public void initDefault() {
        mInputLayout.setChatLayout(this);
        // Registers with the IM manager, which holds this listener until exitChat removes it.
        TIMManager.getInstance().addMessageListener(mMessageListener);
    }

    /**
     * Shows the conversation with chatInfo's id, with the messages of this session so far.
     */
    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.setTitle(chatInfo.getChatName());
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, chatInfo.getId());
        // The list reloads only when a different conversation instance comes back; the same
        // instance keeps the current list and is only marked read again.
        if (conversation != mConversation) {
            mConversation = conversation;
            List<MessageInfo> messages = new ArrayList<>();
            for (TIMMessage msg : conversation.getMessages()) {
                messages.add(MessageInfoUtil.TIMMessage2MessageInfo(msg));
            }
            mMessageLayout.setMessages(messages);
        }
        conversation.setReadMessage();
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    /**
     * Sends to the chat's peer; the message shows once the IM service took it.
     */
    public void sendMessage(final MessageInfo messageInfo) {
        TIMMessage msg = new TIMMessage();
        // The sent message carries only the one element taken from messageInfo.
        msg.addElement(messageInfo.getElement());
        mConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // On failure the message never appears in the list, and the user sees a toast with
                // the SDK's description.
                ToastUtil.toastShortMessage("发送失败: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                // Uses the timestamp the service gave the sent message, so the row shows its send
                // time.
                messageInfo.setMsgTime(timMessage.timestamp());
                mMessageLayout.addMessage(messageInfo);
            }
        });
    }

    public void exitChat() {
        // Must pair with initDefault; otherwise the manager keeps this layout referenced and keeps
        // adding messages to it.
        TIMManager.getInstance().removeMessageListener(mMessageListener);
    }
}
