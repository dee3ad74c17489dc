/*
 * Shows a company profile: the logo comes from the launching intent, and the text fields come from
 * a position request sent with tag 2. onCreate sets the layout, styles the bars and looks up the
 * views, then shows the loading dialog before sending the request. doVistedSuccess lets super
 * close the dialog, then passes the reply's data string to initData, which fills the views from
 * its corp object.
 */
package com.dorvatra.modulesapp.tim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.immersionbar.ImmersionBar;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;

public class InfomationUnitActivity extends BaseActivity {
    ImageView unit_logon;

    TextView unit_corn_name;

    TextView unit_corn_single;

    TextView core_describe;

    TextView core_connector;

    TextView core_tel;

    TextView core_location;

    String imgPath;
    Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infomation_unit);
        // toolbar must be assigned before initImmersionBar runs, because that method sets the
        // toolbar's navigation listener.
        toolbar=(Toolbar)findViewById(R.id.toolbar);

        initImmersionBar();
        initView();
        LoadingDialog.showDialog(this,"加载中...",true);
        ServerFactory.createApi().getPosition(new XunObserver(this,2));
    }

    private void initData(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        JSONObject corp = jsonObject.getJSONObject("corp");
        JSONObject position = jsonObject.getJSONObject("position");
        // Joins up to three corp values with two spaces, adding each value only if its key exists.
        // With all three keys present as A, B and C, the text is "A  B  C". If only the last two
        // exist, the text starts with the separator: "  B  C".
        StringBuffer bf_single=new StringBuffer();
        if (corp.containsKey("aab019")) {
            bf_single.append(corp.getString("aab019"));
        }
        if (corp.containsKey("aab056")) {
            bf_single.append("  ");
            bf_single.append(corp.getString("aab056"));
        }
        if (corp.containsKey("aab022")) {
            bf_single.append("  ");
            bf_single.append(corp.getString("aab022"));
        }
        unit_corn_single.setText(bf_single.toString());
        // The regex removes backslash-r and backslash-n where they appear as literal two-character
        // text, not real line breaks; for example, the text a\nb becomes ab. When the key is
        // missing, the view keeps its layout text.
        if (corp.getString("acb206")!=null) {
            core_describe.setText(corp.getString("acb206").replaceAll("\\\\r|\\\\n|\\\\r\\\\n", ""));
        }
        unit_corn_name.setText(corp.getString("aab004"));
        core_connector.setText(corp.getString("aae004"));
        core_tel.setText(corp.getString("aae005"));
        core_location.setText(corp.getString("aae006"));
    }

    private void initView(){
        unit_logon = (ImageView) findViewById(R.id.unit_logon);
        unit_corn_name =(TextView)findViewById(R.id.unit_corn_name);
        unit_corn_single =(TextView)findViewById(R.id.unit_corn_single);
        core_describe =(TextView)findViewById(R.id.core_describe);
        core_connector =(TextView)findViewById(R.id.core_connector);
        core_tel =(TextView)findViewById(R.id.core_tel);
        core_location =(TextView)findViewById(R.id.core_location);
        imgPath=this.getIntent().getStringExtra("imgPath");
        if (!TextUtils.isEmpty(imgPath)) {
            // If loading fails, the default_corp drawable is shown. With no URL, nothing is loaded
            // at all.
            Picasso.get()
                    .load(imgPath)
                    .error(R.drawable.default_corp)
                    .into(unit_logon);
        }


    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .navigationBarColor(R.color.shape1)
                .init();
        toolbar.setNavigationOnClickListener(v ->finish() );
    }

    @Override
    public void doVistedError(ApiError e,int type) {
        super.doVistedError(e,type);
    }

    @Override
    public void doVistedSuccess(JSONObject object,int type) {
        super.doVistedSuccess(object,type);
        if (type == 2) {
            String data = object.getString("data");
            initData(data);
        }
    }
}
