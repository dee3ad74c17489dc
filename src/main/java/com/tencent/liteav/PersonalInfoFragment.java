/*
 * Shows a person's profile and résumé. On view creation it binds the text views and sets up four
 * vertical lists (work, education, training, qualifications), each pairing an ArrayList with an
 * ExperienceAdapter. It then parses the JSON in Constants.jsonPersonalInfo into the text views and
 * those lists. The avatar URL from the fragment arguments is loaded as a circle, and the toolbar's
 * navigation button forwards to the shared CareerPenCommon callbacks. Parsing runs top to bottom
 * in one try block, so the first missing required object or array stops everything after it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.dorvatra.modulesapp.tim.adapter.ExperienceAdapter;
import com.dorvatra.modulesapp.tim.activity.InfomationPersonActivity.Entity;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.interf.CareerPenCommon;
import com.tencent.qcloud.tim.uikit.utils.CircleImageTransformer;
import com.tencent.qcloud.tim.uikit.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonalInfoFragment extends Fragment {
    /**
     * Avatar URL from the "userAvatar" argument; a null or empty value skips the image load, and
     * no error image is set.
     */
    private String headerImage;

    private RecyclerView recycler_work;
    private RecyclerView recycler_education;
    private RecyclerView recycler_train;
    private RecyclerView recycler_skill;

    /**
     * Each list backs the adapter of the same section and is filled only by initData. The lists
     * are recreated in initView, so a rebuilt view starts from empty lists instead of appending
     * duplicates.
     */
    private List<Entity> workList;
    private List<Entity> eduList;
    private List<Entity> trainList;
    private List<Entity> skillList;


    private ExperienceAdapter workAdapter;
    private ExperienceAdapter eduAdapter;
    private ExperienceAdapter trainAdapter;
    private ExperienceAdapter skillAdapter;

    //个人头像
    private TextView tv_contact_tel;
    private TextView tv_contact_email;
    private ImageView my_header_image;

    //学历信息
    TextView sub_person_title;   //专业
    TextView person_education;         //学历
    TextView person_nation;            //民族
    TextView person_marital_status;    //婚姻
    TextView person_worker_years;      //工龄
    TextView person_postal_address;    //通信地址

    //工作意向
    TextView person_intended_position;  //期望职业
    TextView person_expected_salary;    //期望薪资
    TextView person_category_registration;     //求职类型
    TextView person_expected_work_place;         //期望城市


    // 当前rootView
    View rootView = null;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView must be inflated before initView, whose lookups all go through it.
        rootView = inflater.inflate(R.layout.fragment_infomation_person, container, false);

        initView();
        return rootView;
    }


    private void initView() {
        sub_person_title = rootView.findViewById(R.id.sub_person_title);
        person_education = rootView.findViewById(R.id.person_education);
        person_nation = rootView.findViewById(R.id.person_nation);
        person_marital_status = rootView.findViewById(R.id.person_marital_status);
        person_worker_years = rootView.findViewById(R.id.person_worker_years);
        person_postal_address = rootView.findViewById(R.id.person_postal_address);

        person_intended_position = rootView.findViewById(R.id.person_intended_position);
        person_expected_salary = rootView.findViewById(R.id.person_expected_salary);
        person_category_registration = rootView.findViewById(R.id.person_category_registration);
        person_expected_work_place = rootView.findViewById(R.id.person_expected_work_place);

        my_header_image = rootView.findViewById(R.id.my_header_image);
        tv_contact_tel = rootView.findViewById(R.id.tv_contact_tel);
        tv_contact_email = rootView.findViewById(R.id.tv_contact_email);

        //工作经历
        recycler_work = rootView.findViewById(R.id.recycler_work);
        // The same list instance is given to the adapter here and again through setData after
        // parsing.
        workList = new ArrayList<>();
        workAdapter = new ExperienceAdapter(workList, R.layout.recycler_experience);
        recycler_work.setAdapter(workAdapter);
        recycler_work.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Nested scrolling is turned off so the list doesn't take scroll gestures itself and
        // leaves scrolling to its parent.
        recycler_work.setNestedScrollingEnabled(false);

        //学习经历
        recycler_education = rootView.findViewById(R.id.recycler_education);
        eduList = new ArrayList<>();
        eduAdapter = new ExperienceAdapter(eduList, R.layout.recycler_experience);
        recycler_education.setAdapter(eduAdapter);
        recycler_education.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_education.setNestedScrollingEnabled(false);
        //培训经历
        recycler_train = rootView.findViewById(R.id.recycler_train);
        trainList = new ArrayList<>();
        trainAdapter = new ExperienceAdapter(trainList, R.layout.recycler_experience);
        recycler_train.setAdapter(trainAdapter);
        recycler_train.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_train.setNestedScrollingEnabled(false);
        //专业技能
        recycler_skill = rootView.findViewById(R.id.recycler_skill);
        skillList = new ArrayList<>();
        skillAdapter = new ExperienceAdapter(skillList, R.layout.recycler_experience);
        recycler_skill.setAdapter(skillAdapter);
        recycler_skill.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler_skill.setNestedScrollingEnabled(false);

        // Must follow the list and adapter setup above, since initData adds to these lists and
        // calls these adapters.
        initData(Constants.jsonPersonalInfo);


        //获取用户头像
        Bundle bundle = getArguments();
        if (bundle != null) {
            headerImage = bundle.getString("userAvatar");
        }
        // The image is drawn through CircleImageTransformer; with an empty URL the view keeps its
        // layout image.
        if (!TextUtils.isEmpty(headerImage)) {
            Picasso.get()
                    .load(headerImage)
                    .transform(new CircleImageTransformer())
                    .into(my_header_image);
        }

        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Calls whichever of the video and audio callbacks is registered; nothing here pops the
        // fragment.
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
    }

    /**
     * optString returns "" for absent keys, so a missing field blanks its text instead of keeping
     * the layout default. getJSONObject and getJSONArray throw JSONException when their key is
     * missing; the exception is printed and every later step is skipped. For example, without
     * "resumeInfo" the contact lines and all four lists stay empty.
     */
    private void initData(String data) {

        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }
            JSONObject json = new JSONObject(data);
            JSONObject personInfo = json.getJSONObject("personInfo");

            person_education.setText(personInfo.optString("aac011"));
            sub_person_title.setText(personInfo.optString("aac003"));
            person_nation.setText(personInfo.optString("aac005"));
            person_marital_status.setText(personInfo.optString("aac017"));
            person_worker_years.setText(personInfo.optString("aac038"));
            person_postal_address.setText(personInfo.optString("aab301"));

            //工作意向
            JSONObject resumeInfo = json.getJSONObject("resumeInfo");
            person_intended_position.setText(resumeInfo.optString("acb216"));
            person_expected_salary.setText(resumeInfo.optString("acc034"));
            person_category_registration.setText(resumeInfo.optString("acc201"));
            person_expected_work_place.setText(resumeInfo.optString("bcb202"));

            // These are read from personInfo but placed after the resumeInfo lookup, so they are
            // set only when that object exists.
            tv_contact_tel.setText(personInfo.optString("aae005"));
            tv_contact_email.setText(personInfo.optString("aae015"));

            //工作经历
            JSONArray workArray = json.getJSONArray("workList");
            // An empty array skips both the loop and the adapter refresh.
            if (workArray != null && workArray.length() > 0) {
                for (int i = 0; i < workArray.length(); i++) {
                    // Each element must be a JSON object; any other value makes the cast throw
                    // ClassCastException, which the JSONException handler doesn't catch.
                    JSONObject workObject = (JSONObject) workArray.get(i);

                    String aae030 = workObject.optString("aae030");
                    String aae031 = workObject.optString("aae031");
                    // Only the part before the first space is kept, so "2019-03-01 00:00:00"
                    // becomes "2019-03-01"; a value with no space is used whole.
                    if (aae030.contains(" ")) {
                        aae030 = aae030.split(" ")[0];
                    }
                    if (aae031.contains(" ")) {
                        aae031 = aae031.split(" ")[0];
                    }

                    // Gives, for example, "2019-03-01 -- 2020-06-30"; with both dates missing it
                    // is just " -- ".
                    String time = aae030 + " -- " + aae031;
                    String company = workObject.optString("aac045");
                    String position = workObject.optString("aac0b3");

                    // Entity takes the time line and two text fields in this order, as in the
                    // other three sections.
                    workList.add(new Entity(time, company, position));
                }

                // The adapter is handed the list and refreshed once, after the whole array is
                // added, not per item.
                workAdapter.setData(workList);
                workAdapter.notifyDataSetChanged();
            }


            //学习经历
            JSONArray eduArray = json.getJSONArray("eduList");
            // Same steps as the work section, except the end date comes from aac046 instead of
            // aae031.
            if (eduArray != null && eduArray.length() > 0) {
                for (int i = 0; i < eduArray.length(); i++) {
                    JSONObject eduObject = (JSONObject) eduArray.get(i);

                    String aae030 = eduObject.optString("aae030");
                    String aac046 = eduObject.optString("aac046");

                    if (aae030.contains(" ")) {
                        aae030 = aae030.split(" ")[0];
                    }
                    if (aac046.contains(" ")) {
                        aac046 = aac046.split(" ")[0];
                    }

                    String time = aae030 + " -- "+ aac046;
                    String education = eduObject.optString("aac045");
                    // Joins two fields with " - "; when both are absent the result is " - " alone.
                    String other = eduObject.optString("atc011") + " - " + eduObject.optString("acc01g");

                    eduList.add(new Entity(time, education, other));
                }

                eduAdapter.setData(eduList);
                eduAdapter.notifyDataSetChanged();
            }

            //培训经历
            JSONArray trainArray = json.getJSONArray("trainList");
            // Same trimming and time format as the work section, with acc0b1 and acc0b2 as the
            // text fields.
            if (trainArray != null && trainArray.length() > 0) {
                for (int i = 0; i < trainArray.length(); i++) {
                    JSONObject trainObject = (JSONObject) trainArray.get(i);

                    String aae030 = trainObject.optString("aae030");
                    String aae031 = trainObject.optString("aae031");

                    if (aae030.contains(" ")) {
                        aae030 = aae030.split(" ")[0];
                    }
                    if (aae031.contains(" ")) {
                        aae031 = aae031.split(" ")[0];
                    }

                    String time = aae030 + " -- " + aae031;
                    String company = trainObject.optString("acc0b1");
                    String position = trainObject.optString("acc0b2");

                    trainList.add(new Entity(time, company, position));
                }

                trainAdapter.setData(trainList);
                trainAdapter.notifyDataSetChanged();
            }

            //专业技能
            JSONArray skillArray = json.getJSONArray("qualificationList");
            // Unlike the other sections there are no dates to trim: the time line is bac0c4 with
            // "年" appended. For example, "2018" gives "2018年", and a missing key gives "年" alone.
            if (skillArray != null && skillArray.length() > 0) {
                for (int i = 0; i < skillArray.length(); i++) {
                    JSONObject skillObject = (JSONObject) skillArray.get(i);

                    String time = skillObject.optString("bac0c4") +"年";
                    String company = skillObject.optString("bac0c2");
                    String position = skillObject.optString("bac0c5");

                    skillList.add(new Entity(time, company, position));
                }

                // This is the last step of the try block, so it runs only when both objects and
                // all three earlier arrays were present.
                skillAdapter.setData(skillList);
                skillAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
