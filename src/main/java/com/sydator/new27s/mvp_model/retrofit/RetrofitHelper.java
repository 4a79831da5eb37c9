package com.sydator.new27s.mvp_model.retrofit;

import com.sydator.new27s.mvp_model.global.GlobalConstants;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the whole app. The base URL is read once, when the first call creates the
 * instance: the JVM property new27s.baseUrl, else GlobalConstants.BASE_URL (trimmed, since that
 * constant starts with a space).
 */
public class RetrofitHelper {
    private static RetrofitHelper instance;
    private final Retrofit retrofit;

    private RetrofitHelper() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("new27s.baseUrl", GlobalConstants.BASE_URL).trim())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static synchronized RetrofitHelper getInstance() {
        if (instance == null) {
            instance = new RetrofitHelper();
        }
        return instance;
    }

    public <T> T createReq(Class<T> service) {
        return retrofit.create(service);
    }
}
