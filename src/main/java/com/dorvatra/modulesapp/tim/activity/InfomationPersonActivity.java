/*
 * Shows a job seeker's résumé: a header image from the launching intent, personal and résumé
 * fields in text views, and four lists of work, education, training and qualification entries.
 * onCreate looks up the views, builds the empty lists and shows the loading dialog, then requests
 * the résumé with tag 6. doVistedSuccess passes the reply's data string for that tag to initData.
 * initData parses it, fills the text views, and appends one Entity per array element to each list
 * before refreshing that list's adapter. Each adapter is built over its own list field, so the
 * list and the adapter share the same object.
 */
package com.dorvatra.modulesapp.tim.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.tencent.qcloud.tim.uikit.utils.CircleImageTransformer;
import com.dorvatra.modulesapp.R;
import com.dorvatra.modulesapp.tim.adapter.ExperienceAdapter;
import com.dorvatra.modulesapp.tim.factory.ServerFactory;
import com.dorvatra.modulesapp.tim.http.apiservice.XunObserver;
import com.dorvatra.modulesapp.tim.http.result.ApiError;
import com.dorvatra.modulesapp.tim.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InfomationPersonActivity extends BaseActivity {

    private ImageView my_header_image;

    Toolbar toolbar;

    TextView sub_person_title;

    TextView person_education;

    TextView person_nation;

    TextView person_marital_status;

    TextView person_worker_years;

    TextView person_postal_address;

    TextView person_intended_position;

    TextView person_expected_salary;

    TextView person_category_registration;

    TextView person_expected_work_place;

    private TextView tv_contact_tel, tv_contact_email;

    private RecyclerView recycler_work, recycler_education,recycler_train,recycler_skill;

    /**
     * Each list is created once in initView and handed to its adapter. initData appends to these
     * same objects, so they must not be replaced after initView runs.
     */
    private List<Entity> workList, eduList,trainList,skillList;
    private ExperienceAdapter workAdapter, eduAdapter,trainAdapter,skillAdapter;
    /**
     * Header image URL passed in the launching intent under "imgPath". When it is absent or empty,
     * the image view keeps its layout default.
     */
    private String imgPath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call. initView must also run before the
        // request, so the lists and adapters exist when the reply arrives.
        setContentView(R.layout.activity_infomation_person);
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v ->finish() );
        initView();
        LoadingDialog.showDialog(this,"加载中...",true);
        // The 6 tags this request. doVistedSuccess parses a reply only when it carries that tag.
        ServerFactory.createApi().getResumeInfo(new XunObserver(this,6));
    }

    /**
     * Looks up every view and sets up the four RecyclerViews the same way: an empty list, an
     * ExperienceAdapter over it using the recycler_experience row layout, a vertical
     * LinearLayoutManager, and nested scrolling turned off.
     */
    private void initView() {
        sub_person_title=(TextView)findViewById(R.id.sub_person_title);
        person_education=(TextView)findViewById(R.id.person_education);
        person_nation=(TextView)findViewById(R.id.person_nation);

        person_marital_status=(TextView)findViewById(R.id.person_marital_status);
        person_worker_years=(TextView)findViewById(R.id.person_worker_years);
        person_postal_address=(TextView)findViewById(R.id.person_postal_address);

        person_intended_position=(TextView)findViewById(R.id.person_intended_position);
        person_expected_salary=(TextView)findViewById(R.id.person_expected_salary);
        person_category_registration=(TextView)findViewById(R.id.person_category_registration);
        person_expected_work_place=(TextView)findViewById(R.id.person_expected_work_place);
        my_header_image=(ImageView)findViewById(R.id.my_header_image);

        tv_contact_tel = (TextView) findViewById(R.id.tv_contact_tel);
        tv_contact_email = (TextView) findViewById(R.id.tv_contact_email);

        recycler_work = (RecyclerView) findViewById(R.id.recycler_work);
        workList = new ArrayList<>();
        workAdapter = new ExperienceAdapter(workList,R.layout.recycler_experience);
        recycler_work.setAdapter(workAdapter);
        recycler_work.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this list takes no part in nested scroll events, so an
        // enclosing scroll container moves it as one block.
        recycler_work.setNestedScrollingEnabled(false);


        recycler_education = (RecyclerView) findViewById(R.id.recycler_education);
        eduList = new ArrayList<>();

        eduAdapter = new ExperienceAdapter(eduList,R.layout.recycler_experience);
        recycler_education.setAdapter(eduAdapter);
        recycler_education.setLayoutManager(new LinearLayoutManager(this));
        recycler_education.setNestedScrollingEnabled(false);

        recycler_train = (RecyclerView) findViewById(R.id.recycler_train);
        trainList = new ArrayList<>();

        trainAdapter = new ExperienceAdapter(trainList,R.layout.recycler_experience);
        recycler_train.setAdapter(trainAdapter);
        recycler_train.setLayoutManager(new LinearLayoutManager(this));
        recycler_train.setNestedScrollingEnabled(false);


        recycler_skill = (RecyclerView) findViewById(R.id.recycler_skill);
        skillList = new ArrayList<>();

        skillAdapter = new ExperienceAdapter(skillList,R.layout.recycler_experience);
        recycler_skill.setAdapter(skillAdapter);
        recycler_skill.setLayoutManager(new LinearLayoutManager(this));
        recycler_skill.setNestedScrollingEnabled(false);

        imgPath=this.getIntent().getStringExtra("imgPath");
        if (!TextUtils.isEmpty(imgPath)) {
            // CircleImageTransformer crops the picture to a circle before it is shown.
            Picasso.get().load(imgPath).transform(new CircleImageTransformer()).into(my_header_image);
        }

    }

    /**
     * Expects a JSON object with personInfo and resumeInfo objects plus four optional arrays:
     * workList, eduList, trainList and qualificationList. A missing key passes null to setText. A
     * missing or empty array leaves its list and adapter untouched.
     */
    private void initData(String data) {
        JSONObject jsonObject = JSONObject.parseObject(data);
        JSONObject personInfo = jsonObject.getJSONObject("personInfo");

        person_education.setText(personInfo.getString("aac011"));   //学历
        sub_person_title.setText(personInfo.getString("aac003"));
        person_nation.setText(personInfo.getString("aac005"));      //民族
        person_marital_status.setText(personInfo.getString("aac017"));   //婚姻状况
        person_worker_years.setText(personInfo.getString("aac038"));
        person_postal_address.setText(personInfo.getString("aab301"));

        JSONObject resumeInfo = jsonObject.getJSONObject("resumeInfo");
        person_intended_position.setText(resumeInfo.getString("acb216"));
        person_expected_salary.setText(resumeInfo.getString("acc034"));
        person_category_registration.setText(resumeInfo.getString("acc201"));
        person_expected_work_place.setText(resumeInfo.getString("bcb202"));

        // The contact fields are read from personInfo, not from resumeInfo.
        tv_contact_tel.setText(personInfo.getString("aae005"));
        tv_contact_email.setText(personInfo.getString("aae015"));

        JSONArray workArr = jsonObject.getJSONArray("workList");
        // Entries are added in the array's order. The adapter is then given the same list it
        // already holds and notified, so the rows are redrawn.
        if (workArr != null && workArr.size() > 0) {
            for (int i = 0; i < workArr.size(); i++) {
                JSONObject job = (JSONObject) workArr.get(i);
                String startTime = job.getString("aae030");
                // Objects.toString turns a missing end time into an empty string, so the contains
                // check below never receives null.
                String endTime = Objects.toString(job.getString("aae031"), "");
                // Keeps only the part before the first space, for example "2019-03-01 00:00:00"
                // becomes "2019-03-01". A missing end time (a current job) is shown empty.
                if (startTime.contains(" ")) {
                    startTime = startTime.split(" ")[0];
                }
                if (endTime.contains(" ")) {
                    endTime = endTime.split(" ")[0];
                }
                // For example, a start of "2019-03-01" and an empty end give "2019-03-01 -- ".
                String date = startTime + " -- " + endTime;
                String title = job.getString("aac045");
                String introduction = job.getString("aac0b3");
                workList.add(new InfomationPersonActivity.Entity(date, title, introduction));
            }
            workAdapter.setData(workList);
            workAdapter.notifyDataSetChanged();
        }

        // Education rows trim dates the same way as work rows, but the end time is read from
        // aac046 instead of aae031.
        JSONArray eduArr = jsonObject.getJSONArray("eduList");
        if (eduArr != null && eduArr.size() > 0) {
            for (int i = 0; i < eduArr.size(); i++) {
                JSONObject edu = (JSONObject) eduArr.get(i);
                String startTime = edu.getString("aae030");
                String endTime = Objects.toString(edu.getString("aac046"), "");
                if (startTime.contains(" ")) {
                    startTime = startTime.split(" ")[0];
                }
                if (endTime.contains(" ")) {
                    endTime = endTime.split(" ")[0];
                }
                String date = startTime + " -- " + endTime;
                String title = edu.getString("aac045");
                // The introduction joins two fields with " - ". For example, values "A" and "B"
                // give "A - B"; a missing field appears as the text null.
                String introduction = edu.getString("atc011") + " - " + edu.getString("acc01g");
                eduList.add(new InfomationPersonActivity.Entity(date, title, introduction));
            }
            eduAdapter.setData(eduList);
            eduAdapter.notifyDataSetChanged();
        }

        JSONArray trainArr = jsonObject.getJSONArray("trainList");
        if (trainArr != null && trainArr.size() > 0) {
            for (int i = 0; i < trainArr.size(); i++) {
                JSONObject train = (JSONObject) trainArr.get(i);
                String startTime = train.getString("aae030");
                String endTime = Objects.toString(train.getString("aae031"), "");
                if (startTime.contains(" ")) {
                    startTime = startTime.split(" ")[0];
                }
                if (endTime.contains(" ")) {
                    endTime = endTime.split(" ")[0];
                }
                String date = startTime + " -- " + endTime;
                String title = train.getString("acc0b1");
                String introduction = train.getString("acc0b2");
                trainList.add(new InfomationPersonActivity.Entity(date, title, introduction));
            }
            trainAdapter.setData(trainList);
            trainAdapter.notifyDataSetChanged();
        }

        // Qualification rows have no date range: the date column shows one value with 年 appended,
        // so "2018" becomes "2018年".
        JSONArray skillArr = jsonObject.getJSONArray("qualificationList");
        if (skillArr != null && skillArr.size() > 0) {
            for (int i = 0; i < skillArr.size(); i++) {
                JSONObject skill = (JSONObject) skillArr.get(i);
                String date = skill.getString("bac0c4")+"年";
                String title = skill.getString("bac0c2");
                String introduction = skill.getString("bac0c5");
                skillList.add(new InfomationPersonActivity.Entity(date, title, introduction));
            }
            skillAdapter.setData(skillList);
            skillAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void doVistedSuccess(JSONObject object,int type) {
        super.doVistedSuccess(object,type);
        if (type == 6) {
            String data = object.getString("data");
            initData(data);
        }
    }

    @Override
    public void doVistedError(ApiError e,int type) {
        super.doVistedError(e,type);
    }
    /**
     * One row for ExperienceAdapter: a date or date range, a title and an introduction. All three
     * are plain strings and may be null when the reply lacks the key.
     */
    public static class Entity {
        public Entity(String date, String title, String introduction) {
            this.date = date;
            this.title = title;
            this.introduction = introduction;
        }

        private String date, title, introduction;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }
    }
}
