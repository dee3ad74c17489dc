/*
 * Runs a one-to-one chat screen and adds a row of action buttons whose set depends on the shared
 * Constants.CHAT_TYPE flag. onCreateView stores the inflated root, then onResume builds the chat
 * layout, finds every button in that root, sets its label and binds its listener. A click either
 * opens another activity or starts a server call through ServerFactory, with an XunObserver built
 * on the holder activity, so setHolderActivity must run before any click. The public make and send
 * methods refresh labels from the shared Constants flags and post custom messages into the chat
 * through the input layout.
 */
package com.dorvatra.modulesapp.tim.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.interf.ISendMessageCallBack;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.activity.BaseActivity;
import com.dorvatra.modulesapp.tim.activity.InfomationPersonActivity;
import com.dorvatra.modulesapp.tim.activity.InfomationUnitActivity;
import com.dorvatra.modulesapp.tim.activity.MakeDateActivity;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.helper.ChatLayoutHelper;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.utils.Utils;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;

public class ChatFragment extends BaseFragment {
    /**
     * Holder activity supplied by setHolderActivity and passed to every XunObserver and to
     * LoadingDialog; it stays null until that call.
     */
    private BaseActivity activity;
    /**
     * Root view kept from onCreateView; initView resolves every child view from it, so it must be
     * set before onResume runs.
     */
    private View mBaseView;
    private ChatLayout mChatLayout;
    private TitleBarLayout mTitleBar;
    private LinearLayout person_read_unit, person_send_resume, person_add_library;
    private LinearLayout corp_read_person, corp_make_view, corp_video_view, corp_add_library;

    private ImageView bt_person_read_unit, bt_person_send_resume, bt_person_add_library;
    private TextView tv_person_send_resume, tv_person_add_library;

    private ImageView bt_corp_read_person, bt_corp_video_view, bt_corp_make_view, bt_corp_add_library;
    private TextView tv_corp_add_library, tv_corp_make_view, tv_corp_video_view, tv_corp_read_person;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the returned view is attached by the fragment machinery,
        // not by this inflate call.
        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    /**
     * 初始化视图
     */
    private void initView() {
        // 会话界面
        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        // 初始化聊天面板
        mChatLayout.initDefault();
        // 传入聊天信息
        mChatLayout.setChatInfo(Constants.toChatInfo);

        // 获取单聊面板的标题栏
        mTitleBar = mChatLayout.getTitleBar();

        // 获取消息输入面板
        Constants.mInputLayout = mChatLayout.getInputLayout();
        // 设置标题返回监听
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back on the title bar closes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });
        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // 弹出菜单使用的下标比列表位置小一
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {

            }
        });


        //个人
        person_read_unit = (LinearLayout) mBaseView.findViewById(R.id.person_read_unit);
        person_send_resume = (LinearLayout) mBaseView.findViewById(R.id.person_send_resume);
        person_add_library = (LinearLayout) mBaseView.findViewById(R.id.person_add_library);


        //公司
        corp_read_person = (LinearLayout) mBaseView.findViewById(R.id.corp_read_person);
        corp_make_view = (LinearLayout) mBaseView.findViewById(R.id.corp_make_view);
        corp_video_view = (LinearLayout) mBaseView.findViewById(R.id.corp_video_view);
        corp_add_library = (LinearLayout) mBaseView.findViewById(R.id.corp_add_library);

        bt_person_read_unit = (ImageView) mBaseView.findViewById(R.id.bt_person_read_unit);
        bt_person_send_resume = (ImageView) mBaseView.findViewById(R.id.bt_person_send_resume);
        tv_person_send_resume = (TextView) mBaseView.findViewById(R.id.tv_person_send_resume);
        bt_person_add_library = (ImageView) mBaseView.findViewById(R.id.bt_person_add_library);
        tv_person_add_library = (TextView) mBaseView.findViewById(R.id.tv_person_add_library);

        person_read_unit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the chat partner's profile by the current chat id before opening the
                // company info screen.
                ProfileManager.getInstance().getUserInfoByUserId(mChatLayout.getChatInfo().getId(),
                        new ProfileManager.GetUserInfoCallback() {

                            @Override
                            public void onSuccess(UserModel model) {
                                // On success the partner's avatar goes in under the "imgPath"
                                // extra; on failure the same screen still opens, only without that
                                // extra.
                                Intent intent = new Intent(getActivity(), InfomationUnitActivity.class);
                                intent.putExtra("imgPath", model.userAvatar);
                                startActivity(intent);

                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Intent intent = new Intent(getActivity(), InfomationUnitActivity.class);
                                startActivity(intent);
                            }
                        });

            }
        });



        person_send_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the unsent state makes a request; once isSendResume differs from
                // IS_SEND_RESUME_FALSE the click does nothing.
                if (Constants.isSendResume == Constants.IS_SEND_RESUME_FALSE) {
                    ServerFactory.createApi().jobApplication(new XunObserver(activity, 3));
                }
            }
        });


        person_add_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves or cancels the favourite depending on the current flag; the "1" argument
                // belongs to the person side, while the company button passes "2".
                if (Constants.isCollected == Constants.IS_COLLECTED_FALSE) {
                    ServerFactory.createApi().saveChatCollect("1", new XunObserver(activity, 4));
                }
                if (Constants.isCollected == Constants.IS_COLLECTED_TRUE) {
                    ServerFactory.createApi().cancelChatCollect("1", new XunObserver(activity, 5));
                }
            }
        });

        // Labels come from the flags as they stand at resume: a value at or above the TRUE
        // constant shows the done text, the FALSE constant shows the action text, and any other
        // value leaves the layout's own text.
        if (Constants.CHAT_TYPE == Constants.CHAT_TYPE_PERSON) {
            //聊天界面如果是个人
            person_read_unit.setVisibility(View.VISIBLE);
            person_send_resume.setVisibility(View.VISIBLE);
            corp_video_view.setVisibility(View.VISIBLE);
            person_add_library.setVisibility(View.VISIBLE);
            if (Constants.isSendResume >= Constants.IS_SEND_RESUME_TRUE) {
                tv_person_send_resume.setText("已发送");
            }
            if (Constants.isSendResume == Constants.IS_SEND_RESUME_FALSE) {
                tv_person_send_resume.setText("发简历");
            }

            if (Constants.isCollected >= Constants.IS_COLLECTED_TRUE) {
                tv_person_add_library.setText("已收藏");
            }
            if (Constants.isCollected == Constants.IS_COLLECTED_FALSE) {
                tv_person_add_library.setText("加收藏");
            }

        }


        tv_corp_add_library = (TextView) mBaseView.findViewById(R.id.tv_corp_add_library);
        bt_corp_add_library = (ImageView) mBaseView.findViewById(R.id.bt_corp_add_library);


        // Company-side toggle; unlike the person button, any isCollected value at or above
        // IS_COLLECTED_TRUE leads to a cancel request.
        corp_add_library.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Constants.isCollected == Constants.IS_COLLECTED_FALSE) {
                    ServerFactory.createApi().saveChatCollect("2", new XunObserver(activity, 9));
                }
                if (Constants.isCollected >= Constants.IS_COLLECTED_TRUE) {
                    ServerFactory.createApi().cancelChatCollect("2", new XunObserver(activity, 10));
                }
            }
        });


        // Shows the company action row; the talent-pool label follows the same at-or-above-TRUE
        // versus equals-FALSE rule as the person labels.
        if (Constants.CHAT_TYPE == Constants.CHAT_TYPE_UNIT) {
            //聊天界面如果是公司
            corp_read_person.setVisibility(View.VISIBLE);
            corp_make_view.setVisibility(View.VISIBLE);
            corp_video_view.setVisibility(View.VISIBLE);
            corp_add_library.setVisibility(View.VISIBLE);
            if (Constants.isCollected >= Constants.IS_COLLECTED_TRUE) {
                tv_corp_add_library.setText("已加入");
            }
            if (Constants.isCollected == Constants.IS_COLLECTED_FALSE) {
                tv_corp_add_library.setText("加入人才库");
            }

        }

        bt_corp_read_person = (ImageView) mBaseView.findViewById(R.id.bt_corp_read_person);
        corp_read_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same profile lookup as the person button, but opens the person info screen and
                // forwards the avatar only when the lookup succeeds.
                ProfileManager.getInstance().getUserInfoByUserId(mChatLayout.getChatInfo().getId(),
                        new ProfileManager.GetUserInfoCallback() {

                            @Override
                            public void onSuccess(UserModel model) {
                                Intent intent = new Intent(getActivity(), InfomationPersonActivity.class);
                                intent.putExtra("imgPath", model.userAvatar);
                                startActivity(intent);

                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                Intent intent = new Intent(getActivity(), InfomationPersonActivity.class);
                                startActivity(intent);
                            }
                        });
            }
        });

        bt_corp_video_view = (ImageView) mBaseView.findViewById(R.id.bt_corp_video_view);

        corp_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //发送视频面试消息，调用后台接口
                LoadingDialog.showDialog(activity,"正在建立视频面试...",true);
                ServerFactory.createApi().sendVideoInterview(new XunObserver(activity,7));

            }
        });
        bt_corp_make_view = (ImageView) mBaseView.findViewById(R.id.bt_corp_make_view);

        corp_make_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //预约面试
                Intent intent = new Intent(getActivity(), MakeDateActivity.class);
                startActivity(intent);
            }
        });
        // Registers this fragment as the single send-message callback on a shared singleton; each
        // resume installs a fresh callback in place of the previous one.
        CareerPenCommon.getInstance().setSendMessageCallBack(new ISendMessageCallBack() {
            @Override
            public void onSendMessage(String s, String type) {
                // Dispatches on the type string, and any type not matched here is ignored.
                if (type.equals("telType")) {
                    // A "telType" action becomes a custom chat message whose content is the given
                    // string.
                    MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage("telType", s);
                    sendMessageInfo(messageInfo);
                } else if (type.equals("callPhone")) {
                    //拨打电话
                    Utils.callPhone(getActivity(), s);
                } else if (type.equals("copyPhone")) {
                    Utils.copyTxt(getActivity(), s);
                } else if (type.equals("sendMsg")) {
                    // "sendMsg" and "SensitiveWords" only report the text to the server, each with
                    // its own XunObserver integer, and add nothing to the chat here.
                    ServerFactory.createApi().message(s, new XunObserver(activity, 12));
                } else if (type.equals("SensitiveWords")) {
                    ServerFactory.createApi().saveSensitiveMessage(s, new XunObserver(activity, 13));
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs on every resume, so views are looked up again, chat info is reapplied and
        // listeners are rebound, letting labels pick up Constants changes made while paused.
        initView();
        // The helper is applied after initView because it needs mChatLayout to be assigned.
        new ChatLayoutHelper(getActivity()).customizeChatLayout(mChatLayout);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message playback when the screen leaves the foreground.
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mChatLayout is assigned only in initView, so a fragment destroyed before its first
        // resume has nothing to exit.
        if (mChatLayout != null) {
            mChatLayout.exitChat();
        }
    }

    public void setHolderActivity(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Updates the person favourite label from the current isCollected value and picks the matching
     * notice text, which stays empty if the flag matches neither case.
     */
    public void makePersonCollect() {
        String s = "";
        if (Constants.isCollected >= Constants.IS_COLLECTED_TRUE) {
            tv_person_add_library.setText("已收藏");
            s = "收藏成功";

        }
        if (Constants.isCollected == Constants.IS_COLLECTED_FALSE) {
            tv_person_add_library.setText("加收藏");
            s = "取消收藏成功";

        }
        // Builds the notice as a custom message and sends it into the chat.
        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage("d6Bg", s);

        sendMessageInfo(messageInfo);
    }

    public void makePersonPrise(String s, String type) {
        // Sends a custom message with empty content; neither argument is read.
        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage("d6Bg", "");
        sendMessageInfo(messageInfo);
    }

    /**
     * Company counterpart of makePersonCollect, updating the talent-pool label and its notice
     * text.
     */
    public void makeUnitCollect() {
        String s = "";
        if (Constants.isCollected >= Constants.IS_COLLECTED_TRUE) {
            tv_corp_add_library.setText("已加入");
            s = "加入人才库成功";

        }
        if (Constants.isCollected == Constants.IS_COLLECTED_FALSE) {
            tv_corp_add_library.setText("加入人才库");
            s = "取消收藏成功!";

        }
        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage("d6Bg", s);

        sendMessageInfo(messageInfo);
    }

    public void sendMessageInfo(MessageInfo messageInfo) {
        // Every outgoing custom message goes through the input layout of mChatLayout, so initView
        // must have run first.
        mChatLayout.getInputLayout().sendCustomerMessage(messageInfo);
    }

    public void startVideoCall() {
        // Starts a video call through the chat's input layout; like sendMessageInfo it needs
        // initView to have run.
        mChatLayout.getInputLayout().startVideo();
    }

    public void sendResumeInfo(String result) {
        // Posts the confirmation notice first and then the resume message carrying the given
        // result, so they appear in that order.
        MessageInfo messageInfo = MessageInfoUtil.buildCustomMessage("d6Bg", "已成功发送简历");
        sendMessageInfo(messageInfo);
        MessageInfo messageResume = MessageInfoUtil.buildCustomMessage("telInter", result);
        sendMessageInfo(messageResume);
    }
}
