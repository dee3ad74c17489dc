/*
 * Declares the calls the UI makes to the server, each of which reports its outcome only through
 * the given Observer; ApiImpl implements it and ServerFactory hands out instances.
 */
package com.dorvatra.modulesapp.tim.http.apiservice;

import io.reactivex.Observer;

import okhttp3.ResponseBody;

/**
 * 接口定义
 */

public interface IApi {
    /**
     * data is a JSON string, not a bare key; its fields seed the shared chat data that later calls
     * read.
     */
    void joinChat(int type, String data, Observer<ResponseBody> observer);

    void message(String msgContent, Observer<ResponseBody> observer);

    void saveSensitiveMessage(String msgContent, Observer<ResponseBody> observer);

    void saveChatVoideSubscribe(String name, String address, String interTime, String type, Observer<ResponseBody> observer);

    void saveChatInterViewResult(String status, String apprise, Observer<ResponseBody> observer);

    void saveInterviewRecord(String startDate, Observer<ResponseBody> observer);

    void getChatCollectRecord(String type, Observer<ResponseBody> observer);

    /**
     * Uses the token and device stored by an earlier joinChat.
     */
    void saveChatCollect(String type, Observer<ResponseBody> observer);

    void cancelChatCollect(String type, Observer<ResponseBody> observer);

    /**
     * Calls without payload arguments send no parameters.
     */
    void jobApplication(Observer<ResponseBody> observer);

    void getApplicatRecord(Observer<ResponseBody> observer);

    /**
     *   获取我的职位
     *   */
    void getPosition(Observer<ResponseBody> observer);
    void getResumeInfo(Observer<ResponseBody> observer);
    void sendVideoInterview(Observer<ResponseBody> observer);
    void updateFrequency(Observer<ResponseBody> observer);
    void signOut(Observer<ResponseBody> observer);
    void getInterviewInfo(Observer<ResponseBody> observer);
}
