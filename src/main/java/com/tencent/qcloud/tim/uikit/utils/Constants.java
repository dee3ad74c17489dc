package com.tencent.qcloud.tim.uikit.utils;

import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.JoinChatDataBean;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;

import java.util.Calendar;

public class Constants {
    public static String bgColor="#ffffff";
    /**
     * Shared mutable flags: their default 0 matches the FALSE constants until assigned.
     */
    public static final int IS_PROHIBIT_FALSE=0;
    public static final int IS_PROHIBIT_TRUE=1;
    public static int isProhibit;
    public static final int IS_SEND_RESUME_TRUE=1;
    public static final int IS_SEND_RESUME_FALSE=0;
    public static int isSendResume;

    public static final int IS_COLLECTED_TRUE = 1;
    public static final int IS_COLLECTED_FALSE = 0;
    public static int isCollected;

    public static final String AUTO_LOGIN="auto_login";
    public static final String ACCOUNT = "account";
    public static final String PWD = "password";
    public static final String ICON_URL = "icon_url";
    public static final String LOGOUT="logout";

    public static final String  USERINFO="userInfo";
    public static final String  CHAT_INFO ="chatInfo";
    public static final String  ROOM="room";
    /**
     * The instance starts at the current time, and set() below leaves milliseconds from that
     * moment in place.
     */
    public static Calendar suppotCalendar=Calendar.getInstance();
    public static String jsonPersonalInfo;//简历信息
    public static String jsonCompanyInfo;//企业信息
    public static String personInfo;//个人信息

    public static int roomId;

    static{
        // Calendar months are zero-based, so 11 means the last month of the year.
        suppotCalendar.set(2100,11,31,23,59,59);
    }
    public static final int CHAT_TYPE_PERSON = 1; //个人群聊
    public static final int CHAT_TYPE_UNIT = 2; //单位群聊
    public static int CHAT_TYPE;//群聊状态
    public static InputLayout mInputLayout;
    public static String DETAIL_INFO = ""; // 聊天详情新的聊天对象标识
    /**
     * Single shared instances that stay alive for the process and are mutated in place.
     */
    public static ChatInfo fromChatInfo=new ChatInfo();//聊天fromChatInfo
    public static ChatInfo toChatInfo=new ChatInfo();//聊天toChatInfo
    public static JoinChatDataBean JoinChatData=new JoinChatDataBean();//首页进入聊天的数据
}
