// Stand-in for the Aliyun VOD player SDK's IAliyunVodPlayer: its player states and the completion listener.
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {

    enum PlayerState {
        Idle, Prepared, Started, Paused, Completed, Error
    }

    interface OnCompletionListener {
        void onCompletion();
    }
}
