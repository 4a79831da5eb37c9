/*
 * Retrofit declarations that fetch upload and messaging tokens and push a system message, each
 * returning an RxJava Observable.
 */
package com.sydator.new27s.mvp_model.RetrofitService;

import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfInfoString;

import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * getQiniuToken takes no arguments, so its POST carries no query and no body; the token comes back
 * inside DataBeanOfInfoString.
 */
public interface PublishService {
    // 获取七牛token
    @POST("publish/qiNiu")
    Observable<BaseDataBean<DataBeanOfInfoString>> getQiniuToken();

    // 根据userId 查询token
    @POST("publish/rongYun")
    Observable<BaseDataBean<DataBeanOfInfoString>> getRongyunToken(@Query("userId") String userId);

    // 根据userId推送系统消息
    @POST("publish/pushMessageByUser")
    Observable<BaseDataBean> pushSystemNotice(@Query("userId") String userId,@Query("notifyUserId") String id,@Query("pushContent") String content,@Query("pushData") String data, @Query("message") String message);
}
