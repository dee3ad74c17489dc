/*
 * Shows a company profile screen. On view creation it binds the layout's views, fills them from
 * the JSON string in Constants.jsonCompanyInfo, points the toolbar's navigation button at the
 * shared CareerPenCommon callbacks, and loads the avatar URL from the fragment arguments into the
 * header image. initView depends on rootView having been inflated first, and initData depends on
 * the text views that initView looks up. A parse failure is printed and leaves the remaining views
 * at their layout values.
 */
package com.tencent.liteav;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.utils.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class CompanyInfoFragment extends Fragment {

    /**
     * Avatar URL read from the "userAvatar" argument; it stays null when the fragment has no
     * arguments, and then the image load is skipped.
     */
    String headerImage;

    // 当前rootView
    View rootView = null;

    //单位主页背景
    ImageView unit_logon;
    //单位名称
    TextView unit_corn_name;

    TextView unit_corn_single;
    //单位介绍
    TextView core_describe;
    //单位联系人
    TextView core_connector;
    //单位联系电话
    TextView core_tel;
    //单位地址
    TextView core_location;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be set before initView, since every lookup there goes through it;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_infomation_unit, container, false);

        initView();
        return rootView;
    }

    private void initView() {
        unit_logon = rootView.findViewById(R.id.unit_logon);
        unit_corn_name = rootView.findViewById(R.id.unit_corn_name);
        unit_corn_single = rootView.findViewById(R.id.unit_corn_single);
        core_describe = rootView.findViewById(R.id.core_describe);
        core_connector = rootView.findViewById(R.id.core_connector);
        core_tel = rootView.findViewById(R.id.core_tel);
        core_location = rootView.findViewById(R.id.core_location);

        // Runs after the lookups above because initData writes into those fields; called any
        // earlier, it would hit null views.
        initData(Constants.jsonCompanyInfo);

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);

        // Back navigation notifies whichever of the video and audio callbacks is registered, or
        // both if both are; nothing here closes the fragment.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CareerPenCommon.getInstance().getVideoInter() != null) {
                    CareerPenCommon.getInstance().getVideoInter().onVideoViewClick();
                }
                if (CareerPenCommon.getInstance().getAudioInterf() != null) {
                    CareerPenCommon.getInstance().getAudioInterf().onAudioViewClick();
                }
            }
        });


        //获取用户头像
        Bundle bundle = getArguments();
        if (bundle != null) {
            headerImage = bundle.getString("userAvatar");
        }
        // With no URL the header keeps its layout image; if the load fails, Picasso shows
        // default_corp instead.
        if (!TextUtils.isEmpty(headerImage)) {
            Picasso.get()
                    .load(headerImage)
                    .error(R.drawable.default_corp)
                    .into(unit_logon);
        }

    }

    /**
     * A view is set only when its key exists, so absent keys keep the layout's text. A missing
     * "corp" object throws JSONException, which is printed and leaves every view untouched.
     */
    private void initData(String data) {

        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject json = new JSONObject(data);
            JSONObject companyInfo = json.getJSONObject("corp");
            json.optJSONObject("position");
            // Each part after the first is preceded by two spaces. With aab019 = "A", no aab056
            // and aab022 = "C", the line reads "A  C"; without aab019 it starts with two spaces.
            StringBuffer unit_corn_single_str = new StringBuffer();


            if (companyInfo.has("aab019")) {
                String aab019 = companyInfo.getString("aab019");
                unit_corn_single_str.append(aab019);
            }
            if (companyInfo.has("aab056")) {
                String aab056 = companyInfo.getString("aab056");
                unit_corn_single_str.append("  " + aab056);
            }
            if (companyInfo.has("aab022")) {
                String aab022 = companyInfo.getString("aab022");
                unit_corn_single_str.append("  " + aab022);
            }

            unit_corn_single.setText(unit_corn_single_str.toString());

            if (companyInfo.has("acb206")) {
                String acb206 = companyInfo.getString("acb206");
                // The pattern matches a literal backslash followed by r or n, so escaped "\r" and
                // "\n" sequences in the text are stripped while real line breaks are kept.
                core_describe.setText(acb206.replaceAll("\\\\r|\\\\n|\\\\r\\\\n", ""));
            }
            if (companyInfo.has("aab004")) {
                String aab004 = companyInfo.getString("aab004");
                unit_corn_name.setText(aab004);
            }
            if (companyInfo.has("aae004")) {
                String aae004 = companyInfo.getString("aae004");
                core_connector.setText(aae004);
            }
            if (companyInfo.has("aae005")) {
                String aae005 = companyInfo.getString("aae005");
                core_tel.setText(aae005);
            }

            if (companyInfo.has("aae006")) {
                String aae006 = companyInfo.getString("aae006");
                core_location.setText(aae006);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
