// Stand-in for the Aliyun VOD upload SDK's VODSVideoUploadCallback: what an upload of a video and its
// cover reports, always on the main thread.
package com.alibaba.sdk.android.vod.upload;

public interface VODSVideoUploadCallback {

    void onUploadSucceed(String videoId, String imageUrl);

    void onUploadFailed(String code, String message);

    void onUploadProgress(long uploadedSize, long totalSize);

    // The STS token has expired: answer with VODSVideoUploadClient.refreshSTSToken.
    void onSTSTokenExpried();

    void onUploadRetry(String code, String message);

    void onUploadRetryResume();
}
