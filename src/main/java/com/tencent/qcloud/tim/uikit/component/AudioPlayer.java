/*
 * Single shared instance reached through getInstance; stopPlay returns at once without any effect.
 */
package com.tencent.qcloud.tim.uikit.component;

/**
 * Plays voice messages, one at a time.
 */
public class AudioPlayer {
    private static final AudioPlayer sInstance = new AudioPlayer();

    public static AudioPlayer getInstance() {
        return sInstance;
    }

    /**
     * This copy sends no voice messages, so nothing is ever playing: nothing to stop.
     */
    public void stopPlay() {
    }
}
