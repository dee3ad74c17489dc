/*
 * Declares the HTTP endpoints as a Retrofit interface; each method returns an RxJava2 Observable
 * of the raw response body. Every endpoint is a POST with no request body: arguments travel as
 * query parameters, plus two path segments for joinChat. Paths are relative, so they resolve
 * against the base URL of the Retrofit that creates the proxy. Retrofit URL-encodes @Path values,
 * so a chat key containing a slash stays one segment. Each method repeats the JSON Content-Type
 * and Accept headers. Callers parse the body themselves, as XunObserver does.
 */
package com.dorvatra.modulesapp.tim.http.apiservice;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 接口定义类
 */

public interface ApiService {
    /**
     * 加入聊天
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("to/jion/chat/new/{type}/{chatkey}")
    Observable<ResponseBody> joinChat(@Path("type") int type, @Path("chatkey") String chatkey, @Query("baseUrl") String baseUrl,@Query("device") String device,@Query("token") String token);

    /**
     * 发送快捷文字
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/set/last/message")
    Observable<ResponseBody> message(@Query("msgContent") String msgContent);

    /**
     * 发送敏感词
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/sensitive/saveSensitiveMessage")
    Observable<ResponseBody> saveSensitiveMessage(@Query("msgContent") String msgContent);

    /**
     * 预约视频面试
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/saveChatVoideSubscribe")
    Observable<ResponseBody> saveChatVoideSubscribe(@Query("name") String name, @Query("address") String address, @Query("interTime") String interTime, @Query("type") String type);

    /**
     * 保存面试结果
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/saveChatInterViewResult")
    Observable<ResponseBody> saveChatInterViewResult(@Query("status") String status, @Query("apprise") String apprise);

    /**
     * 面试招聘情况记录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/saveInterviewRecord")
    Observable<ResponseBody> saveInterviewRecord(@Query("startDate") String startDate);

    /**
     * Sends only the type query parameter; unlike saveChatCollect and cancelChatCollect, it
     * carries no baseUrl, device or token. Retrofit leaves a null type out of the URL rather than
     * sending it as text. Example: type "1" produces
     * im/business/api/admin/getChatCollectRecord?type=1.
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/getChatCollectRecord")
    Observable<ResponseBody> getChatCollectRecord(@Query("type") String type);

    /**
     * 添加聊天收藏
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/saveChatCollectAndSyncToBusiness")
    Observable<ResponseBody> saveChatCollect(@Query("type") String type,@Query("baseUrl") String baseUrl,@Query("device") String device ,@Query("token") String token);
    /**
     * 取消聊天收藏
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/cancelChatCollectAndSyncToBusiness")
    Observable<ResponseBody> cancelChatCollect(@Query("type") String type,@Query("baseUrl") String baseUrl,@Query("device") String device ,@Query("token") String token);

    /**
     * 职位申请
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/job/app/jobApplication")
    Observable<ResponseBody> jobApplication();

    /**
     *  获取申请记录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/job/app/getApplicatRecord")
    Observable<ResponseBody> getApplicatRecord();

    /**
     *   获取我的职位
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/corp/position/get")
    Observable<ResponseBody> getPosition();

    /**
     *  获取简历信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/resume/info/get")
    Observable<ResponseBody> getResumeInfo();

    /**
     *  发送视频邀请
     */

    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/send/video/interview")
    Observable<ResponseBody> sendVideoInterview();

    /**
     *  人才沟通频率修改
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/update/frequency")
    Observable<ResponseBody> updateFrequency();

    /**
     * 退出登录
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/sign/out")
    Observable<ResponseBody> signOut();

    /**
     * 获取面试信息
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("im/business/api/admin/getInterviewInfo")
    Observable<ResponseBody> getInterviewInfo();
}
