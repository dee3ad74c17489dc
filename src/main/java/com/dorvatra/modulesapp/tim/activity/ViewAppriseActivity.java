/*
 * Lets the user pick one of three outcomes, each with its own button, and submit that choice
 * together with the typed text (possibly empty) through saveChatInterViewResult. The three
 * selector methods share the view_result_type field and swap the button highlight and the input
 * hint, and makeConfirm reads that field when submitting. The submit carries request code 1, which
 * doVistedSuccess answers by closing the loading dialog and finishing. Errors close the dialog and
 * log, leaving the screen open for another try.
 */
package com.dorvatra.modulesapp.tim.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.utils.DemoLog;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;

public class ViewAppriseActivity extends BaseActivity {

    Toolbar toolbar;
    EditText view_content;
    Button bt_view_pass,bt_view_not_pass,bt_view_pending,bt_confirm;
    /**
     * Outcome code sent on confirm: 1 pass, 2 pending, 3 not pass. The initial 1 never reaches the
     * server, because onCreate ends with makePending, which sets 2.
     */
    private int view_result_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_apprise);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        view_content = (EditText) findViewById(R.id.view_content);
        bt_view_pass = (Button) findViewById(R.id.bt_view_pass);
        bt_view_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePass();
            }
        });

        bt_view_pending = (Button) findViewById(R.id.bt_view_pending);
        bt_view_pending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makePending();
            }
        });

        bt_view_not_pass = (Button) findViewById(R.id.bt_view_not_pass);
        bt_view_not_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeNotPass();
            }
        });

        bt_confirm = (Button) findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeConfirm();
            }
        });

        // Starts with pending selected, so the highlight, the hint and the code agree from the
        // start.
        makePending();
    }

    private void makeConfirm() {
        LoadingDialog.showDialog(this, "加载中...", true);
        // The code is sent as text, so not pass gives "3". The dialog shown above is closed only
        // in doVistedSuccess or doVistedError.
        ServerFactory.createApi().saveChatInterViewResult(""+ view_result_type, view_content.getText().toString(), new XunObserver(this, 1));
    }

    /**
     * Each selector highlights its own button with date_sharp and resets the other two to
     * date_default_sharp, so exactly one looks selected at a time.
     */
    private void makePass() {
        bt_view_pass.setBackgroundResource(R.drawable.date_sharp);
        bt_view_pending.setBackgroundResource(R.drawable.date_default_sharp);
        bt_view_not_pass.setBackgroundResource(R.drawable.date_default_sharp);
        view_result_type = 1;
        view_content.setHint(R.string.text_view_apprise_pass);
    }

    private void makePending() {
        bt_view_pending.setBackgroundResource(R.drawable.date_sharp);
        bt_view_pass.setBackgroundResource(R.drawable.date_default_sharp);
        bt_view_not_pass.setBackgroundResource(R.drawable.date_default_sharp);
        view_result_type = 2;
        view_content.setHint(R.string.text_view_apprise_pending);
    }

    private void makeNotPass() {
        bt_view_not_pass.setBackgroundResource(R.drawable.date_sharp);
        bt_view_pending.setBackgroundResource(R.drawable.date_default_sharp);
        bt_view_pass.setBackgroundResource(R.drawable.date_default_sharp);
        view_result_type = 3;
        view_content.setHint(R.string.text_view_apprise_not_pass);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly without submitting; the false return reports the key as
        // not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void doVistedError(ApiError e, int requestCode) {
        super.doVistedError(e, requestCode);
        LoadingDialog.closeDialog();
        DemoLog.d("error",e.getMessage());
    }

    @Override
    public void doVistedSuccess(JSONObject jsonObject, int requestCode) {
        LoadingDialog.closeDialog();
        // Only request code 1, the submit from makeConfirm, ends the screen; other codes just
        // close the dialog.
        switch (requestCode) {
            case 1:
                finish();
                break;
        }
    }
}
