// Stand-in for the iFlytek speech SDK's SpeechUtility: the process-wide set-up that recognizers need.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;

    // params: "appid=..."; recognizers can be created from then on.
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        // Ignores params here; iFlytek reads the appid from them.
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    static synchronized SpeechUtility getUtility() {
        return utility;
    }
}
