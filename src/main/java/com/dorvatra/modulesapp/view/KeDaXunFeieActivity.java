/*
 * Turns speech into text in an edit box using the iFlytek speech SDK. onCreate first creates the
 * recognizer, its dialog, a reusable toast and a preferences handle, then finds the buttons and
 * wires their clicks. Start clears the previous text and results, sets recognizer parameters from
 * preferences, and then either shows the dialog or starts listening directly, as a preference
 * decides. Results from either listener go through printResult, which keys each fragment by its sn
 * value and rewrites the edit box with all fragments in order. Stop and cancel only report whether
 * the recognizer exists.
 */
package com.dorvatra.modulesapp.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.moudle.KeDaXunFeiBean;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 科大讯飞语音转换文字
 */
public class KeDaXunFeieActivity extends AppCompatActivity {
    /**
     * Opened under PREFER_NAME. This class only reads settings from it.
     */
    private SharedPreferences mSharedPreferences;
    private Toast mToast;
    private Context context;
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private RecognizerDialog mIatDialog;
    /**
     * Holds the return code of startListening: 0 means success, and any other value is shown in a
     * tip.
     */
    private int ret = 0;// 函数调用返回值
    private String mEngineType = "cloud";
    public static final String PREFER_NAME = "com.voice.recognition";
    private Button btStart;
    private Button btStop;
    private Button btCancel;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kedaxunfeie);
        // initData must run first because showTip reads mIatDialog and the click handlers use mIat
        // and the preferences.
        initData();
        findViewById();
        setOnclickListener();

    }

    private void setOnclickListener() {
        btStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a recognizer the tip is all the click does.
                checkSoIsInstallSucceed();
                if (null == mIat) {
                    return;
                }
                // Clearing both the text and the map before setParam keeps results from the
                // previous session out of the new one.
                etContent.setText(null);// 清空显示内容
                mIatResults.clear();
                // 设置参数
                setParam();
                // The show-dialog setting defaults to true when it was never stored.
                boolean isShowDialog = mSharedPreferences.getBoolean(
                        getString(R.string.pref_key_iat_show), true);
                if (isShowDialog) {
                    // 显示听写对话框
                    mIatDialog.setListener(mRecognizerDialogListener);
                    mIatDialog.show();
                    showTip(getString(R.string.text_begin));
                } else {
                    // 不显示听写对话框
                    ret = mIat.startListening(mRecognizerListener);
                    if (ret != 0) {
                        showTip("听写失败,错误码：" + ret);
                    } else {
                        showTip(getString(R.string.text_begin));
                    }
                }
            }
        });
        btStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSoIsInstallSucceed();
            }
        });
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSoIsInstallSucceed();
            }
        });
    }

    private void findViewById() {
        btStart = (Button) findViewById(R.id.btn_start);
        btStop = (Button) findViewById(R.id.btn_stop);
        btCancel = (Button) findViewById(R.id.btn_cancel);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    private void initData() {
        context = this;
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(getApplicationContext(),
                mInitListener);
        // The dialog shares mInitListener with the recognizer, so an init failure in either shows
        // the same tip. The listener field is initialised when the object is constructed, before
        // onCreate, so it is non-null here.
        mIatDialog = new RecognizerDialog(context, mInitListener);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mSharedPreferences = getSharedPreferences(PREFER_NAME,
                MODE_PRIVATE);
    }

    private void checkSoIsInstallSucceed() {
        if (null == mIat) {
            this.showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
        }
    }

    private void showTip(final String str) {
        mToast.setText(str);
        mToast.show();
        // Besides the toast, each tip blanks the dialog's text view tagged "textlink", which is
        // why mIatDialog must already exist.
        TextView tv_link = ((TextView) mIatDialog.getWindow().getDecorView()
                .findViewWithTag("textlink"));
        tv_link.setText("");
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Only nonzero codes are reported; success is silent.
            if (code != 0) {
                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器。
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
            // 此回调表示：sdk内部录音机已经准备好了，用户可以开始语音输入
            showTip("开始说话");
        }

        @Override
        public void onError(SpeechError error) {

        }

        @Override
        public void onEndOfSpeech() {
            // 此回调表示：检测到了语音的尾端点，已经进入识别过程，不再接受语音输入
            showTip("结束说话");
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Both listeners route every result, final or not, through printResult, and isLast is
            // not used.
            printResult(results);
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Each volume callback replaces the toast text, since mToast is reused.
            showTip("当前正在说话，音量大小：" + volume);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }

    };

    /**
     * 听写UI监听器
     */
    private RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }

        /**
         * 识别回调错误.
         */
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
        }

    };

    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        String lag = mSharedPreferences.getString("iat_language_preference",
                "mandarin");
        // Example: "en_us" sets only the language. Any other stored value, including the default
        // "mandarin", sets zh_cn and passes that value on as the accent.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", mSharedPreferences.getString(
                "iat_vadbos_preference", "4000"));

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        mIat.setParameter("vad_eos", mSharedPreferences.getString(
                "iat_vadeos_preference", "1000"));

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", mSharedPreferences
                .getString("iat_punc_preference", "0"));

        // 设置音频保存格式和路径
        mIat.setParameter("audio_format", "wav");
        // The recording is saved as iat.wav in an msc folder under the external storage root.
        mIat.setParameter("asr_audio_path", Environment
                .getExternalStorageDirectory() + "/msc/iat.wav");
    }

    private void printResult(RecognizerResult results) {
        // parseIatResult extracts the text. The same JSON string is parsed again here only to read
        // sn.
        String text = KeDaXunFeiBean.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // optString gives "" when sn is missing. If parsing throws, sn stays null, which the
            // map accepts as a key, so such fragments overwrite each other.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example: sn "1" with "ab", then sn "2" with "cd", shows "abcd". A later sn "1" with "xy"
        // replaces the first entry in place, so the box shows "xycd".
        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        etContent.setText(resultBuffer.toString());
        // Moves the cursor to the end of the rebuilt text.
        etContent.setSelection(etContent.length());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed first, then the recognizer is cancelled and destroyed, but only
        // if it was created.
        mIatDialog.dismiss();
        // 退出时释放连接
        if (mIat != null) {
            mIat.cancel();
            mIat.destroy();
        }
    }
}
