/*
 * Adapts Retrofit response bodies into callbacks on a BaseActivity. Each body is read once as a
 * string, logged, then parsed with fastjson before dispatch. Failures that arrive through onError
 * go straight to doError.
 */
package com.dorvatra.modulesapp.tim.http.apiservice;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dorvatra.modulesapp.tim.activity.BaseActivity;
import com.dorvatra.modulesapp.tim.http.result.ApiError;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Routes each response to the activity. result "1" goes to doVistedSuccess, anything else to
 * doVistedError, and parse or network failures to doError. Each callback is tagged with
 * requestCode so one activity can tell its requests apart.
 */
public class XunObserver implements Observer<ResponseBody>  {
    private BaseActivity activity;
    int requestCode;

    public XunObserver(BaseActivity activity,int requestCode) {
        this.activity = activity;
        this.requestCode=requestCode;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(ResponseBody value) {
        // A null activity drops the response silently.
        if ( activity == null)
            return;
        String s="";
        try {
            // value.string() consumes the body, so it can be read only once. If it throws, s stays
            // empty and no callback fires, the same as for an empty body.
            Log.i("获取数据==> ",   s=value.string()) ;
        } catch (IOException e) {};
        if(!TextUtils.isEmpty(s)) {

            try {

                JSONObject jsonObject = JSONObject.parseObject(s );
                // getString turns a numeric 1 into "1" as well, so {"result":1} and {"result":"1"}
                // both count as success. A missing result is null and goes to the error branch.
                String result=jsonObject.getString("result");
                // result 为 "1" 表示成功
                if (result != null && result.equals("1")) {
                    activity.doVistedSuccess(jsonObject, requestCode);
                } else {
                    // The object is serialised back to text so it can be mapped onto ApiError.
                    ApiError apiErrorResult = JSONObject.parseObject(jsonObject.toJSONString(), ApiError.class);
                    activity.doVistedError(apiErrorResult, requestCode);
                }
            } catch (JSONException e) {
                // Body text that fastjson cannot parse ends up here rather than in doVistedError.
                activity.doError(e);
            }
        }


    }

    @Override
    public void onError(Throwable e) {

        if ( activity == null)
            return;

        activity.doError(e);
    }

    @Override
    public void onComplete() {
    }






}
