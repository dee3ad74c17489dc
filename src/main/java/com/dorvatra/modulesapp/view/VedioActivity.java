/*
 * Test screen that launches the Aliyun recorder for a result and toasts the video id it returns.
 * onViewClicked starts recording with default snap parameters under REQUEST_RECORD, and
 * onActivityResult reacts only to that request.
 */
package com.dorvatra.modulesapp.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.aliyun.svideo.sdk.external.struct.snap.AliyunSnapVideoParam;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.aliyunvideo.AliyunVideoRecorder;

/**
 * 录制测试页: 按钮开始录制, 上传后显示得到的视频 id
 */
public class VedioActivity extends AppCompatActivity {
    private static final int REQUEST_RECORD = 2001;
    Button btnCeshi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_vedio);
        ButterKnife.bind(this);
    }

    public void onViewClicked() {
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, new AliyunSnapVideoParam.Builder().build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled, foreign or data-less results are ignored; the id is read from the "vid" extra
        // and shows as null if that extra is missing.
        if (requestCode == REQUEST_RECORD && resultCode == RESULT_OK && data != null) {
            Toast.makeText(this, "视频id: " + data.getStringExtra("vid"), Toast.LENGTH_SHORT).show();
        }
    }
}
