/*
 * Hosts a ChatFragment and acts as the observer for network replies around it, storing results in
 * static fields of Constants. onCreate mounts the fragment and registers a callback that opens the
 * resume, company or result screen by item type. It then requests either resume info or position
 * data, depending on Constants.CHAT_TYPE, and refreshes both participants' avatars. Replies come
 * back through doVistedSuccess keyed by request code, which either caches the data text or calls
 * into the current mChatFragment.
 */
package com.dorvatra.modulesapp.tim.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.tencent.liteav.login.ProfileManager;
import com.tencent.liteav.login.UserModel;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.interf.ICareerPenMeetingCallback;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.activity.BaseActivity;
import com.dorvatra.modulesapp.tim.activity.InfomationPersonActivity;
import com.dorvatra.modulesapp.tim.activity.InfomationUnitActivity;
import com.dorvatra.modulesapp.tim.activity.ViewAppriseActivity;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.utils.DemoLog;
import com.dorvatra.modulesapp.utils.ToastUtils;

public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";

    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity);
        chat();
        // Item types other than 1, 2 and 3 fall through the switch and open nothing.
        CareerPenCommon.getInstance().setCareerPenMeetingCallback(new ICareerPenMeetingCallback() {
            @Override
            public void onItemMeetingClick(int itemType) {
                switch (itemType){
                    case 1://个人简历页面
                        Intent person = new Intent(ChatActivity.this, InfomationPersonActivity.class);
                        startActivity(person);
                        break;
                    case 2://企业信息页面
                        Intent unit = new Intent(ChatActivity.this, InfomationUnitActivity.class);
                        startActivity(unit);
                        break;
                    case 3://面试结果
                        Intent intent = new Intent(ChatActivity.this, ViewAppriseActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });

        // A unit-side chat fetches resume info (code 6, cached as jsonPersonalInfo); any other
        // chat type fetches the position (code 2, cached as jsonCompanyInfo).
        if(Constants.CHAT_TYPE == Constants.CHAT_TYPE_UNIT){
            ServerFactory.createApi().getResumeInfo(new XunObserver(this, 6));
        }else {
            ServerFactory.createApi().getPosition(new XunObserver(this, 2));
        }

        // An avatar URL is overwritten only when the profile returns a non-empty one, so an empty
        // avatar or a failed lookup keeps the existing URL.
        ProfileManager.getInstance().getUserInfoByUserId(Constants.fromChatInfo.getId(), new ProfileManager.GetUserInfoCallback() {
            @Override
            public void onSuccess(UserModel data) {
                if(!TextUtils.isEmpty(data.userAvatar)){
                    Constants.fromChatInfo.setAvatarUrl(data.userAvatar);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });

        ProfileManager.getInstance().getUserInfoByUserId(Constants.toChatInfo.getId(), new ProfileManager.GetUserInfoCallback() {
            @Override
            public void onSuccess(UserModel data) {
                if(!TextUtils.isEmpty(data.userAvatar)){
                    Constants.toChatInfo.setAvatarUrl(data.userAvatar);
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        DemoLog.i(TAG, "onNewIntent");
        super.onNewIntent(intent);
        // Rebuilding on a new intent replaces the old fragment in the container and repoints
        // mChatFragment, so later success callbacks act on the fresh fragment.
        chat();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * replace swaps out any fragment already in empty_view; commitAllowingStateLoss lets the swap
     * go through even after the activity state has been saved, though then it is not restored.
     */
    private void chat() {
        mChatFragment = new ChatFragment();
        mChatFragment.setHolderActivity(this);
        getFragmentManager().beginTransaction()
                .replace(R.id.empty_view, mChatFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void doVistedSuccess(JSONObject jsonObject, int requestCode) {
        super.doVistedSuccess(jsonObject, requestCode);
        // Codes 4 and 5 set and clear the collected flag for a person, and 9 and 10 do the same
        // for a unit; each then refreshes the fragment's matching view.
        switch (requestCode) {
            case 2:
                Constants.jsonCompanyInfo = jsonObject.getString("data");
                break;
            case 3:
                // The check is a substring test on the raw data text. Only then is data parsed as
                // an object to read telphone, whose value goes to sendResumeInfo.
                if (jsonObject.getString("data").contains("telphone")) {
                    mChatFragment.sendResumeInfo(jsonObject.getJSONObject("data").getString("telphone"));
                }
                break;
            case 4:
                Constants.isCollected = Constants.IS_COLLECTED_TRUE;
                mChatFragment.makePersonCollect();
                break;
            case 5:
                Constants.isCollected = Constants.IS_COLLECTED_FALSE;
                mChatFragment.makePersonCollect();
                break;
            case 6:
                Constants.jsonPersonalInfo = jsonObject.getString("data");
                break;
            case 7:
                // A video call starts only when data carries roomId; the id is stored in
                // Constants.roomId before startVideoCall, which takes no arguments.
                if (jsonObject.getJSONObject("data").containsKey("roomId")) {
                    Constants.roomId = jsonObject.getJSONObject("data").getIntValue("roomId");
                    mChatFragment.startVideoCall();
                }
                break;
            case 9:
                Constants.isCollected = Constants.IS_COLLECTED_TRUE;
                mChatFragment.makeUnitCollect();
                break;
            case 10:
                Constants.isCollected = Constants.IS_COLLECTED_FALSE;
                mChatFragment.makeUnitCollect();
                break;
        }

    }

    @Override
    public void doVistedError(ApiError e, int requestCode) {
        super.doVistedError(e, requestCode);
        // Every failed request, whatever its code, shows the error message as a short toast after
        // the base handling.
        ToastUtils.showShort(this,e.getMessage());
    }
}
