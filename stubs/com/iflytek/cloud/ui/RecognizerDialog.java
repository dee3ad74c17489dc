// Stand-in for the iFlytek speech SDK's RecognizerDialog: a dialog that runs one dictation session while
// shown; it shows the state, holds a TextView tagged "textlink", closes after the last result and shows
// the error when there is one.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {
    private final InitListener initListener;
    private final TextView state;
    private SpeechRecognizer recognizer;
    private RecognizerDialogListener listener;

    private final RecognizerListener sessionListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
        }

        @Override
        public void onBeginOfSpeech() {
            state.setText("请开始说话");
        }

        @Override
        public void onEndOfSpeech() {
            state.setText("正在识别...");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            if (listener != null) {
                listener.onResult(results, isLast);
            }
            if (isLast) {
                dismiss();
            }
        }

        @Override
        public void onError(SpeechError error) {
            state.setText(error.getPlainDescription(true));
            if (listener != null) {
                listener.onError(error);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    public RecognizerDialog(Context context, InitListener initListener) {
        super(context);
        this.initListener = initListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        state = new TextView(context);
        root.addView(state);
        TextView link = new TextView(context);
        link.setTag("textlink");
        link.setText("语音识别由讯飞提供");
        root.addView(link);
        setContentView(root);
        recognizer = SpeechRecognizer.createRecognizer(context, initListener);
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    // Showing starts listening.
    @Override
    public void show() {
        super.show();
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createRecognizer(getContext(), initListener);
        }
        if (recognizer == null) {
            sessionListener.onError(new SpeechError(21001, "语音组件未初始化"));
            return;
        }
        state.setText("");
        recognizer.startListening(sessionListener);
    }

    @Override
    public void dismiss() {
        if (recognizer != null) {
            recognizer.cancel();
        }
        super.dismiss();
    }
}
