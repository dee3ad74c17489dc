/*
 * Builds a shared OkHttp client and creates Retrofit service proxies on top of it. initClient
 * fills static fields with the context, a disk cache and the client. create then wraps that client
 * in a new Retrofit with Gson conversion and RxJava2 call adapting, so initClient must run first.
 */
package com.dorvatra.modulesapp.tim.factory;

import android.content.Context;

import com.dorvatra.modulesapp.tim.http.net.NovateCookieManger;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitFactory {
    private static Context mContext;
    private static File httpCacheDirectory;
    private static Cache cache;
    private  static OkHttpClient httpClient;
    /**
     * The first call needs a non-null context, because getCacheDir is called on the stored one;
     * later calls may pass null. Each call rebuilds the client but keeps the same cache.
     */
    public    static void initClient(Context context) {
        if (context != null) {
            mContext = context;
        }
        if (httpCacheDirectory == null) {
            httpCacheDirectory = new File(mContext.getCacheDir(), "tamic_cache");
        }
        try {
            // The cache is capped at 10 * 1024 * 1024 = 10,485,760 bytes. If its construction
            // throws, cache stays null and the client is built without one.
            if (cache == null) {
                cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
            }
        } catch (Exception e) {

        }

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Connect and read timeouts are 100 * 1000 ms, that is 100 seconds.
        OkHttpClient.Builder                    builder     = new OkHttpClient.Builder()

                .connectTimeout(100 * 1000, TimeUnit.MILLISECONDS)
                .cookieJar(new NovateCookieManger(mContext))
                .cache(cache)
                .readTimeout(100 * 1000, TimeUnit.MILLISECONDS);

        builder.addInterceptor(loggingInterceptor);
        httpClient = builder.build();
    }



    public static   <T> T create(final Class<T> service) {

        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(httpClient)
                .baseUrl("https://mobile.example/im-api/")
                .build();

        return retrofit.create(service);

    }

}
