/*
 * Implements IApi by turning each call into an ApiService request and subscribing the caller's
 * observer to it. Every method fetches the service proxy through getRetrofit, passes the
 * Observable through BaseImpl's scheduler, then subscribes; results reach the caller only through
 * the observer. joinChat also parses its JSON argument into the static Constants.JoinChatData.
 * saveChatCollect and cancelChatCollect later read their token and device back from there, so
 * joinChat should come first.
 */
package com.dorvatra.modulesapp.tim.http.apiservice;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.dorvatra.modulesapp.tim.http.base.BaseImpl;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * 接口实现类
 */

public class ApiImpl extends BaseImpl implements IApi  {
    /**
     * Instance copies of the values a request sends; joinChat, saveChatCollect and
     * cancelChatCollect set them from JoinChatData just before use.
     */
    String token;
    String BaseUrl;
    String device ;
    String chatkey;

    /**
     * 加入聊天，data 为包含 token、apiUrl、device、url 的 JSON
     */
    @Override
    public void joinChat(int type, String data, Observer<ResponseBody> observer) {
        // This argument is the whole JSON payload, not a bare chat key. A
        // missing key stores null into JoinChatData.
        JSONObject object= JSONObject.parseObject(data);
        // The four keys token, apiUrl, device and url land in JoinChatData; url becomes the chat
        // key used as the second path segment.
        Constants.JoinChatData.setToken(object.getString("token"));
        Constants.JoinChatData.setBaseUrl(object.getString("apiUrl"));
        Constants.JoinChatData.setDevice(object.getString("device"));
        Constants.JoinChatData.setChatKey(object.getString("url"));
        // Values are read back from JoinChatData rather than from the parsed object, so the
        // request sends whatever the setters stored.
        token = Constants.JoinChatData.getToken();
        // The baseUrl query parameter is this fixed string, not the apiUrl stored above.
        BaseUrl ="https://service.example/api/";
        device = Constants.JoinChatData.getDevice();
        chatkey = Constants.JoinChatData.getChatKey();
        // Example: type 2 with url "k1" posts to to/jion/chat/new/2/k1, with baseUrl, device and
        // token as query parameters.
        scheduler(getRetrofit().joinChat(type,chatkey,BaseUrl,device,token)).subscribe(observer);
    }

    /**
     * 发送快捷文本
     */
    @Override
    public void message(String msgContent, Observer<ResponseBody> observer){
        // No shared state is touched; the text goes out as the msgContent query parameter.
        scheduler(getRetrofit().message(msgContent)).subscribe(observer);

    }
    /**
     * 发送敏感词
     */
    @Override
    public void saveSensitiveMessage(String msgContent, Observer<ResponseBody> observer){
        scheduler(getRetrofit().saveSensitiveMessage(msgContent)).subscribe(observer);

    }
    /**
     * 预约视频面试
     */
    @Override
    public void saveChatVoideSubscribe(String name, String address, String interTime, String type, Observer<ResponseBody> observer) {
        scheduler(getRetrofit().saveChatVoideSubscribe(name,address,interTime,type)).subscribe(observer);
    }
    /**
     * 保存面试结果
     */
    @Override
    public void saveChatInterViewResult(String status, String apprise, Observer<ResponseBody> observer) {
        scheduler(getRetrofit().saveChatInterViewResult(status,apprise)).subscribe(observer);

    }
    /**
     * 面试招聘情况记录
     */
    @Override
    public void saveInterviewRecord(String startDate, Observer<ResponseBody> observer) {
        scheduler(getRetrofit().saveInterviewRecord(startDate)).subscribe(observer);
    }

    @Override
    public void getChatCollectRecord(String type, Observer<ResponseBody> observer) {
        scheduler(getRetrofit().getChatCollectRecord(type)).subscribe(observer);

    }

    @Override
    public void saveChatCollect(String type, Observer<ResponseBody> observer) {
        // Token and device come from JoinChatData as the last joinChat left it. Before any
        // joinChat they are whatever JoinChatData initially holds.
        token = Constants.JoinChatData.getToken();
        BaseUrl ="https://service.example/api/";
        device = Constants.JoinChatData.getDevice();
        scheduler(getRetrofit().saveChatCollect(type,BaseUrl,device,token)).subscribe(observer);
    }
    /**
     * 取消聊天收藏
     */
    @Override
    public void cancelChatCollect(String type, Observer<ResponseBody> observer) {
        // Takes the same inputs as saveChatCollect and sends them to the cancel endpoint.
        token = Constants.JoinChatData.getToken();
        BaseUrl ="https://service.example/api/";
        device = Constants.JoinChatData.getDevice();
        scheduler(getRetrofit().cancelChatCollect(type,BaseUrl,device,token)).subscribe(observer);
    }

    @Override
    public void jobApplication(Observer<ResponseBody> observer) {
        scheduler(getRetrofit().jobApplication()).subscribe(observer);
    }

    @Override
    public void getApplicatRecord(Observer<ResponseBody> observer) {
        scheduler(getRetrofit().getApplicatRecord()).subscribe(observer);
    }
    /**
     * 获取我的职位
     */
    @Override
    public void getPosition(Observer<ResponseBody> observer) {
        scheduler(getRetrofit().getPosition()).subscribe(observer);
    }

    /**
     *   获取简历信息
     */
    @Override
    public void getResumeInfo(Observer<ResponseBody> observer){
        scheduler(getRetrofit().getResumeInfo()).subscribe(observer);
    }
    /**
     *  发送视频面试邀请
     */
    @Override
    public void sendVideoInterview(Observer<ResponseBody> observer){
        scheduler(getRetrofit().sendVideoInterview()).subscribe(observer);
    }

    /**
     *  修改人才沟通频率
     */
    @Override
    public void updateFrequency(Observer<ResponseBody> observer){
        scheduler(getRetrofit().updateFrequency()).subscribe(observer);
    }

    @Override
    public void signOut(Observer<ResponseBody> observer){
        scheduler(getRetrofit().signOut()).subscribe(observer);
    }
    /**
     * 获取面试信息
     */
    @Override
    public void getInterviewInfo(Observer<ResponseBody> observer) {
        scheduler(getRetrofit().getInterviewInfo()).subscribe(observer);
    }
    /**
     * Each call asks BaseImpl for an ApiService proxy, and every request method goes through here.
     */
    @Override
    public ApiService getRetrofit(){
        return getRetrofit(ApiService.class);
    }

}
