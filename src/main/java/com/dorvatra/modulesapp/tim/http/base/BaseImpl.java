/*
 * Base class for API implementations. getRetrofit(Class) builds a service through the shared
 * RetrofitFactory, and scheduler() runs a request on the io scheduler and delivers results on
 * Android's main thread.
 */
package com.dorvatra.modulesapp.tim.http.base;

import com.dorvatra.modulesapp.tim.factory.RetrofitFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 接口实现基类
 */
public abstract class BaseImpl {

    /**
     * 子类返回自己的接口服务
     */
    public abstract Object getRetrofit();

    protected <T> T getRetrofit(Class<T> service) {
        return RetrofitFactory.create(service);
    }

    /**
     * 请求在 io 线程执行, 结果回到主线程
     */
    protected <T> Observable<T> scheduler(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
