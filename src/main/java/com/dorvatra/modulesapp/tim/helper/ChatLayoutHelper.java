/*
 * Applies fixed chat-screen styling to a chat UI kit layout: avatars chosen by the global chat
 * type, avatar radius, font size and colours, and input options.
 */
package com.dorvatra.modulesapp.tim.helper;

import android.content.Context;
import android.graphics.Color;

import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.dorvatra.modulesapp.R;

/**
 * 聊天界面设置
 */

public class ChatLayoutHelper {
    private static final String TAG = ChatLayoutHelper.class.getSimpleName();
    private Context mContext;
    public ChatLayoutHelper(Context context) {
        this.mContext = context;
    }
    public void customizeChatLayout(ChatLayout layout) {

        MessageLayout messageLayout = layout.getMessageLayout();
        // Constants.CHAT_TYPE is global state read at call time, so it must be set before this
        // runs. The person and unit cases swap which drawable is the friend's and which is mine.
        // Any other value leaves the kit's avatars untouched.
        if (Constants.CHAT_TYPE==Constants.CHAT_TYPE_PERSON) {
            messageLayout.setmFriendAvatarId(R.drawable.default_corp);
            messageLayout.setmMyChatAvatarId(R.drawable.person_title_header);
        }
        if (Constants.CHAT_TYPE==Constants.CHAT_TYPE_UNIT) {
            messageLayout.setmFriendAvatarId(R.drawable.person_title_header);
            messageLayout.setmMyChatAvatarId(R.drawable.default_corp);
        }
        // Radius, font size and colours are set the same way for both chat types.
        messageLayout.setAvatarRadius(25);
        messageLayout.setChatContextFontSize(16);
        messageLayout.setRightChatContentFontColor(Color.WHITE);
        messageLayout.setLeftChatContentFontColor(Color.BLACK);

        InputLayout inputLayout = layout.getInputLayout();
        inputLayout.disableMoreInput(true);
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();
    }
}
