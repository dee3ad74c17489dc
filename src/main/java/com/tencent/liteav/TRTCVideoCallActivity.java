/*
 * Runs one call. It reads the video flag and room id from the intent and puts the peer's info
 * fragment into the panel. It hooks the panel-close callback into CareerPenCommon and takes status
 * text both from named notifications and from the room join result. It then enters the room as the
 * logged-in IM user. The three item buttons forward 1, 2 or 3 to the shared meeting callback.
 * onDestroy undoes all of this: it leaves the room, drops the notify listener and clears only the
 * callbacks this instance still holds.
 */
package com.tencent.liteav;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.interf.notify.INotifyListener;
import com.tencent.qcloud.tim.uikit.interf.notify.NotifyListenerMangager;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

/**
 * The call screen (video or audio) in room Constants.ROOM. It shows the other side's info panel
 * (company for CHAT_TYPE 1, resume for 2); the panel's back closes it. The meeting items go to
 * CareerPenCommon's meeting callback.
 */
public class TRTCVideoCallActivity extends AppCompatActivity {
    public static final String EXTRA_VIDEO = "video";
    private static final String NOTIFY_NAME = "TRTCVideoCallActivity";

    private View mInfoPanel;
    private TextView mStatus;
    private boolean mVideo;
    private int mRoomId;
    private TRTCCloud mTRTCCloud;

    /**
     * Set into CareerPenCommon for video calls only; when invoked it hides the info panel.
     */
    private final CareerPenCommon.IVideoViewCallBack mVideoViewCallBack = new CareerPenCommon.IVideoViewCallBack() {
        @Override
        public void onVideoViewClick() {
            mInfoPanel.setVisibility(View.GONE);
        }
    };

    private final CareerPenCommon.IAudioViewCallBack mAudioViewCallBack = new CareerPenCommon.IAudioViewCallBack() {
        @Override
        public void onAudioViewClick() {
            mInfoPanel.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kit_call_activity);
        mInfoPanel = findViewById(R.id.kit_call_info);
        mStatus = findViewById(R.id.kit_call_status);
        // A missing extra means a video call; a missing room id means room 0.
        mVideo = getIntent().getBooleanExtra(EXTRA_VIDEO, true);
        mRoomId = getIntent().getIntExtra(Constants.ROOM, 0);
        mStatus.setText((mVideo ? "视频通话" : "语音通话") + " 连接中...");

        Fragment info = null;
        // Any other chat type gets no info fragment.
        if (Constants.CHAT_TYPE == Constants.CHAT_TYPE_PERSON) {
            info = new CompanyInfoFragment();
        } else if (Constants.CHAT_TYPE == Constants.CHAT_TYPE_UNIT) {
            info = new PersonalInfoFragment();
        }
        // After recreation the fragment manager restores the fragment itself, so it is added only
        // on a fresh start to avoid a second copy.
        if (info != null && savedInstanceState == null) {
            Bundle args = new Bundle();
            // Constants.toChatInfo must be set before this screen opens.
            args.putString("userAvatar", Constants.toChatInfo.getAvatarUrl());
            info.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(R.id.kit_call_info, info).commit();
        }
        if (mVideo) {
            CareerPenCommon.getInstance().setVideoInter(mVideoViewCallBack);
        } else {
            CareerPenCommon.getInstance().setAudioInterf(mAudioViewCallBack);
        }

        findViewById(R.id.kit_call_item_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingItem(1);
            }
        });
        findViewById(R.id.kit_call_item_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingItem(2);
            }
        });
        findViewById(R.id.kit_call_item_result).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                meetingItem(3);
            }
        });

        // Call states from the chat's messages.
        NotifyListenerMangager.getInstance().registerListener(new INotifyListener() {
            @Override
            public void notifyContext(Object object) {
                // Any posted object is shown through String.valueOf, so null shows as "null".
                mStatus.setText(String.valueOf(object));
            }
        }, NOTIFY_NAME);

        mTRTCCloud = TRTCCloud.sharedInstance(this);
        mTRTCCloud.setListener(new TRTCCloudListener() {
            @Override
            public void onEnterRoom(long result) {
                // A positive result shows the in-call text with the room id; zero or a negative
                // value shows the failure text.
                mStatus.setText(result > 0 ? (mVideo ? "视频通话中" : "语音通话中") + " 房间 " + mRoomId : "进入房间失败");
            }
        });
        // Uses the IM login user as the room user id.
        mTRTCCloud.enterRoom(new TRTCCloudDef.TRTCParams(mRoomId, TIMManager.getInstance().getLoginUser()));
    }

    private void meetingItem(int itemType) {
        // Nothing happens when no meeting callback is set.
        if (CareerPenCommon.getInstance().getCareerPenMeetingCallback() != null) {
            CareerPenCommon.getInstance().getCareerPenMeetingCallback().onItemMeetingClick(itemType);
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is dropped first so exiting the room does not update the views of a closing
        // screen.
        mTRTCCloud.setListener(null);
        mTRTCCloud.exitRoom();
        NotifyListenerMangager.getInstance().unRegisterListener(NOTIFY_NAME);
        // Clears a slot only if it still holds this instance's callback, so a newer call screen
        // that replaced it keeps its own.
        if (CareerPenCommon.getInstance().getVideoInter() == mVideoViewCallBack) {
            CareerPenCommon.getInstance().setVideoInter(null);
        }
        if (CareerPenCommon.getInstance().getAudioInterf() == mAudioViewCallBack) {
            CareerPenCommon.getInstance().setAudioInterf(null);
        }
        super.onDestroy();
    }
}
