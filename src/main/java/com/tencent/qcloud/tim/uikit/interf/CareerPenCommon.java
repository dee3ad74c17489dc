/*
 * Process-wide holder of four callback slots that separate screens set and read. Each slot keeps
 * one callback, and setting a slot replaces the previous one. Getters return null until something
 * is set, so callers check before invoking.
 */
package com.tencent.qcloud.tim.uikit.interf;

/**
 * Shared callbacks between the chat screen, the message rows and the call screen.
 */
public class CareerPenCommon {
    private static final CareerPenCommon sInstance = new CareerPenCommon();

    /**
     * Each slot keeps its callback, and with it the callback's owner, referenced until it is
     * replaced. An owner should set the slot to null when it goes away, as the call screen does
     * for the video and audio slots.
     */
    private ISendMessageCallBack mSendMessageCallBack;
    private ICareerPenMeetingCallback mCareerPenMeetingCallback;
    private IVideoViewCallBack mVideoInter;
    private IAudioViewCallBack mAudioInterf;

    /**
     * The info panel of a video call was closed.
     */
    public interface IVideoViewCallBack {
        void onVideoViewClick();
    }

    /**
     * The info panel of an audio call was closed.
     */
    public interface IAudioViewCallBack {
        void onAudioViewClick();
    }

    public static CareerPenCommon getInstance() {
        return sInstance;
    }

    public ISendMessageCallBack getSendMessageCallBack() {
        return mSendMessageCallBack;
    }

    public void setSendMessageCallBack(ISendMessageCallBack callBack) {
        mSendMessageCallBack = callBack;
    }

    public ICareerPenMeetingCallback getCareerPenMeetingCallback() {
        return mCareerPenMeetingCallback;
    }

    public void setCareerPenMeetingCallback(ICareerPenMeetingCallback callback) {
        mCareerPenMeetingCallback = callback;
    }

    public IVideoViewCallBack getVideoInter() {
        return mVideoInter;
    }

    public void setVideoInter(IVideoViewCallBack videoInter) {
        mVideoInter = videoInter;
    }

    public IAudioViewCallBack getAudioInterf() {
        return mAudioInterf;
    }

    public void setAudioInterf(IAudioViewCallBack audioInterf) {
        mAudioInterf = audioInterf;
    }
}
