// Stand-in for the iFlytek speech SDK's SpeechRecognizer (the speech cloud and the microphone): what the
// microphone hears is given by the run through setHeard; a session reports begin, then end of speech after
// vad_eos ms and the text as one iat json result, or, when nothing is heard, error 10118 after vad_bos ms.
package com.iflytek.cloud;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static volatile String heard;

    private final Context context;
    // One engine per process: the dialog's session uses the parameters the app set.
    private static final Map<String, String> params = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SpeechRecognizer(Context context) {
        this.context = context;
    }

    // Run input: what the microphone hears from now on (null: silence).
    public static void setHeard(String text) {
        heard = text;
    }

    // Null until SpeechUtility.createUtility has run.
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        if (SpeechUtility.getUtility() == null) {
            return null;
        }
        SpeechRecognizer recognizer = new SpeechRecognizer(context);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    // "params" with null clears every parameter.
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else {
            params.put(key, value);
        }
        return true;
    }

    // Starts a session (ending one in progress); the events come on the main thread.
    public int startListening(final RecognizerListener listener) {
        cancel();
        if (context.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(20006, "录音失败"));
                }
            });
            return 0;
        }
        String text = heard == null ? "" : heard.trim();
        if ("0".equals(params.get("asr_ptt"))) {
            text = text.replaceAll("\\p{P}", "");
        }
        final String said = text;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBeginOfSpeech();
            }
        });
        if (said.isEmpty()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new SpeechError(10118, "您好像没有说话哦"));
                }
            }, millis("vad_bos", 5000));
            return 0;
        }
        // onVolumeChanged is never called and the whole text comes as one last result, where the
        // iFlytek recognizer reports volume while recording and may split the text over several
        // results.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.onEndOfSpeech();
                listener.onResult(new RecognizerResult(iatJson(said)), true);
            }
        }, millis("vad_eos", 1800));
        return 0;
    }

    // Drops the session in progress without a result.
    public void cancel() {
        handler.removeCallbacksAndMessages(null);
    }

    public boolean destroy() {
        // Only cancels, so this recognizer stays usable, unlike iFlytek's, which must be created
        // again after destroy.
        cancel();
        return true;
    }

    private long millis(String key, long byDefault) {
        try {
            return Long.parseLong(params.get(key));
        } catch (NumberFormatException e) {
            return byDefault;
        }
    }

    // One word per character: {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"sc":0,"w":"你"}]},...]}.
    private static String iatJson(String text) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < text.length(); i = text.offsetByCodePoints(i, 1)) {
                String w = text.substring(i, text.offsetByCodePoints(i, 1));
                ws.put(new JSONObject().put("bg", 0)
                        .put("cw", new JSONArray().put(new JSONObject().put("sc", 0).put("w", w))));
            }
            return new JSONObject().put("sn", 1).put("ls", true).put("bg", 0).put("ed", 0).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
