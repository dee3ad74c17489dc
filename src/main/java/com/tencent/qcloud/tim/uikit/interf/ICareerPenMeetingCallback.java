/*
 * Single-method hook that the call screen triggers through CareerPenCommon.
 */
package com.tencent.qcloud.tim.uikit.interf;

/**
 * A meeting item of the call screen: 1 resume, 2 company, 3 interview result.
 */
public interface ICareerPenMeetingCallback {
    void onItemMeetingClick(int itemType);
}
