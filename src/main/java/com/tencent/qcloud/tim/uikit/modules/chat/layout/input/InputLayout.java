/*
 * Builds the chat input bar from kit_input_layout. The send button turns non-blank text into a
 * custom message of kind "inter", hands it to the attached ChatLayout and then reports the text to
 * the CareerPenCommon send callback. The audio and video entries both open TRTCVideoCallActivity
 * in the shared room. setChatLayout must run before the first send, because sendCustomerMessage
 * uses mChatLayout without a check.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.input;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.liteav.TRTCVideoCallActivity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.Constants;

/**
 * The input bar: text and send, and the action entries (audio / video call).
 */
public class InputLayout extends LinearLayout {
    private EditText mTextInput;
    private View mActions;
    private View mAudioCall;
    private View mVideoCall;
    private ChatLayout mChatLayout;

    public InputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.kit_input_layout, this);
        mTextInput = findViewById(R.id.kit_input_text);
        mActions = findViewById(R.id.kit_input_actions);
        mAudioCall = findViewById(R.id.kit_input_audio_call);
        mVideoCall = findViewById(R.id.kit_input_video_call);

        findViewById(R.id.kit_input_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blank check uses the trimmed text, but the message carries the text as
                // typed, spaces included; for "  " nothing is sent and the field keeps its
                // content.
                String text = mTextInput.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                sendCustomerMessage(MessageInfoUtil.buildCustomMessage("inter", text));
                // The field is cleared only after the message was handed to the ChatLayout, so the
                // typed text stays in place if that call throws.
                mTextInput.setText("");
                // The business API keeps the last message of the chat.
                if (CareerPenCommon.getInstance().getSendMessageCallBack() != null) {
                    CareerPenCommon.getInstance().getSendMessageCallBack().onSendMessage(text, "sendMsg");
                }
            }
        });
        mAudioCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startCall(false);
            }
        });
        mVideoCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startVideo();
            }
        });
    }

    public void setChatLayout(ChatLayout chatLayout) {
        mChatLayout = chatLayout;
    }

    /**
     * Without the more input the action entries stay in view.
     */
    public void disableMoreInput(boolean disable) {
        mActions.setVisibility(disable ? View.VISIBLE : View.GONE);
    }

    public void enableAudioCall() {
        // These two only show the call entries; nothing in this class hides them again.
        mAudioCall.setVisibility(View.VISIBLE);
    }

    public void enableVideoCall() {
        mVideoCall.setVisibility(View.VISIBLE);
    }

    /**
     * Forwards to the ChatLayout given to setChatLayout; being public, it also lets callers
     * outside the bar send prebuilt messages of other custom kinds.
     */
    public void sendCustomerMessage(MessageInfo messageInfo) {
        mChatLayout.sendMessage(messageInfo);
    }

    /**
     * Opens the video call in room Constants.roomId.
     */
    public void startVideo() {
        startCall(true);
    }

    /**
     * Audio and video share one activity, and the EXTRA_VIDEO flag (false for the audio entry) is
     * the only difference; both join the room held in Constants.roomId.
     */
    private void startCall(boolean video) {
        Intent intent = new Intent(getContext(), TRTCVideoCallActivity.class);
        intent.putExtra(Constants.ROOM, Constants.roomId);
        intent.putExtra(TRTCVideoCallActivity.EXTRA_VIDEO, video);
        getContext().startActivity(intent);
    }
}
