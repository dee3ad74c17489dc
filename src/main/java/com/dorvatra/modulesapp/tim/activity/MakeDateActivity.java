/*
 * Lets the user book an interview. It first loads interview details with tag 8 to prefill the
 * contact, position and address fields. The user then picks one of two modes and a time. The form
 * is submitted with tag 1, and the screen closes when that succeeds. view_type holds the chosen
 * mode: makeVideoView sets it to 0 and hides the address row, while makeDateView sets it to 1 and
 * shows the row. All replies return through doVistedSuccess and doVistedError, which close the
 * loading dialog that each request shows.
 */
package com.dorvatra.modulesapp.tim.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.utils.Constants;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.immersionbar.ImmersionBar;
import com.dorvatra.modulesapp.tim.utils.DateTimeUtils;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;
import com.dorvatra.modulesapp.tim.widget.pickerview.builder.TimePickerBuilder;
import com.dorvatra.modulesapp.tim.widget.pickerview.listener.OnTimeSelectListener;
import com.dorvatra.modulesapp.utils.ToastUtils;

import java.util.Calendar;
import java.util.Date;

public class MakeDateActivity extends BaseActivity {
    Toolbar toolbar;
    TextView tv_view_time;
    EditText  view_address,view_connector;
    TextView view_position;
    LinearLayout ly_view_address;
    Button bt_date_view,bt_video_view,bt_confirm;
    /**
     * Set to 0 by makeVideoView and 1 by makeDateView, and sent as a string on submit. initData
     * resets it to 0 when the details arrive.
     */
    private int view_type=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_date);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v ->finish() );
        ly_view_address=(LinearLayout)findViewById(R.id.ly_view_address);
        tv_view_time=(TextView)findViewById(R.id.tv_view_time);
        tv_view_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doStartTimeText();
            }
        });
        view_connector =(EditText)findViewById(R.id.view_connector);

        view_address =(EditText)findViewById(R.id.view_address);

        view_position =(TextView)findViewById(R.id.view_position);



        bt_video_view=(Button)findViewById(R.id.bt_video_view);
        bt_video_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeVideoView();
            }
        });
        bt_date_view=(Button)findViewById(R.id.bt_date_view);
        bt_date_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeDateView();
            }
        });


        bt_confirm=(Button)findViewById(R.id.bt_confirm);
        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeConfirm();
            }
        });
        LoadingDialog.showDialog(this, "加载中...", true);
        ServerFactory.createApi().getInterviewInfo(new XunObserver(this, 8));
    }

    /**
     * Sends the connector, address and time texts exactly as they stand, plus the mode. The
     * address field is sent even in mode 0, when its row is hidden. The time is whatever
     * tv_view_time currently shows.
     */
    private void makeConfirm() {
        LoadingDialog.showDialog(this, "加载中...", true);
        ServerFactory.createApi().saveChatVoideSubscribe(view_connector.getText().toString(),view_address.getText().toString(),tv_view_time.getText().toString(),view_type + "", new XunObserver(this, 1));

    }

    /**
     * The two mode methods mirror each other: the chosen button gets the date_sharp background and
     * btn_positive text colour, and the other button returns to the default look.
     */
    private void makeDateView() {
        view_type=1;
        bt_date_view.setBackgroundResource(R.drawable.date_sharp);
        bt_date_view.setTextColor(getResources().getColor(R.color.btn_positive));

        bt_video_view.setBackgroundResource(R.drawable.date_default_sharp);
        bt_video_view.setTextColor(getResources().getColor(R.color.bt_vide_text));

        ly_view_address.setVisibility(View.VISIBLE);
    }

    private void makeVideoView() {
        view_type=0;
        bt_video_view.setBackgroundResource(R.drawable.date_sharp);
        bt_video_view.setTextColor(getResources().getColor(R.color.btn_positive));

        bt_date_view.setBackgroundResource(R.drawable.date_default_sharp);
        bt_date_view.setTextColor(getResources().getColor(R.color.bt_vide_text));

        ly_view_address.setVisibility(View.GONE);
    }

    private void initData(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        // Reads the shared Constants.fromChatInfo rather than the reply, so that object has to be
        // set before the reply arrives.
        view_connector.setText(Constants.fromChatInfo.getChatName());

        view_position.setText(jsonObject.getString("cca113"));

        view_address.setText(jsonObject.getString("aae006"));
        // Each details reply resets the mode to 0 and hides the address row, whatever the user had
        // chosen before.
        makeVideoView();

    }
    /**
     * Opens a picker that starts at the current time and is limited to the range from now to
     * Constants.suppotCalendar. Only five of the six type flags are on. The chosen time is shown
     * as formatDate12's output followed by a fixed ":00".
     */
    public void doStartTimeText(){
        Calendar  selectedDate = Calendar.getInstance();
        TimePickerBuilder build =new TimePickerBuilder(context, new OnTimeSelectListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_view_time.setText(DateTimeUtils.formatDate12(date)+":00");
            }
        });

        build.setType(new boolean[]{true, true, true, true, true, false}).setTitleText("").setDate(selectedDate).
                setRangDate(selectedDate.getTime(), Constants.suppotCalendar.getTime()).build().show();
    }
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .navigationBarColor(R.color.shape1)
                .init();
    }

    @Override
    public void doVistedError(ApiError e, int type) {
        // super already closes the dialog through dismissProgressDialog. The server's error
        // message is then shown as a short toast.
        super.doVistedError(e, type);
        LoadingDialog.closeDialog();
        ToastUtils.showShort(this, e.getMessage());
    }

    @Override
    public void doVistedSuccess(JSONObject object, int type) {
        // super is not called here, so the dialog is closed directly. Tag 8 is the details reply
        // that prefills the form. Tag 1 is the submit reply, and on success the screen closes.
        LoadingDialog.closeDialog();
        switch (type) {
            case 8:
                String data = object.getString("data");
                initData(data);
                break;
            case 1:
                this.finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
