package com.sydator.new27s.mvp_model.RetrofitService;

import com.sydator.new27s.mvp_model.bean.BaseDataBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

//通知服务
public interface NoticeService {
    // 根据用户id查询对应类型的通知
    @POST("trends/queryNotifyBusinessByUserIdForType")
    Observable<BaseDataBean> queryNotifyBusinessByUserIdForType(@Query("userId") String id, @Query("read") Integer read,@Query("type") Integer type);

    // 创建通知
    @POST("trends/createByUserNotify")
    Observable<BaseDataBean> createByUserNotify(@Body RequestBody json);

    // 更新通知状态
    @POST("trends/updateStatusByNotify")
    Observable<BaseDataBean> updateStatusByNotify(@Query("id") Long id);

    // 删除通知
    @POST("trends/deleteNotifyBusinessById")
    Observable<BaseDataBean> deleteNotifyBusinessById(@Query("id") Long id);

    // 根据用户id和类型分页查询对应类型的通知
    @POST("trends/queryUserIdByNotifyBusiness")
    Observable<BaseDataBean> queryUserIdByNotifyBusiness(@Query("userId") String id, @Query("pageNum") Integer pageNum,@Query("pageSize") Integer pageSize, @Query("type") Integer type);

}
