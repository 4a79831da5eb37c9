/*
 * Retrofit declarations for user endpoints: token check, SMS code sending, phone or password
 * login, profile creation and lookup, name search, location upload and nearby users. Tokens, phone
 * numbers, codes and passwords are passed as @Query values and so are encoded into the URL query
 * string. Profile creation, location and nearby queries send a caller-built RequestBody instead.
 * Login and detail calls are typed with DataBeanOfUserBean and the nearby calls with a list of
 * UserInfoBaseBean; the other calls return an untyped BaseDataBean.
 */
package com.sydator.new27s.mvp_model.RetrofitService;

import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfUserBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

// 用户接口服务
public interface UserService {
    // 校验Token
    @POST("user/verifyToken")
    Observable<BaseDataBean> verifyToken(@Query("accessToken") String token);

    // ---------------------------------------------------------------------------------------------
    // 发送短信验证码
    @POST("user/sendSms")
    Observable<BaseDataBean> sendSms(@Query("phone") String phone);

    // ---------------------------------------------------------------------------------------------
    // 短信验证码登录
    @POST("user/userLoginByPhone")
    Observable<BaseDataBean<DataBeanOfUserBean>> userLoginByPhone(@Query("phone") String phone, @Query("smsCode") String smsCode);

    // ---------------------------------------------------------------------------------------------
    // 密码登录
    @POST("user/userLoginByPassword")
    Observable<BaseDataBean<DataBeanOfUserBean>> userLoginByPassword(@Query("phone") String phone, @Query("password") String password);

    // ---------------------------------------------------------------------------------------------
    // 完善信息
    @POST("user/createUserInfo")
    Observable<BaseDataBean> createUserInfo(@Body RequestBody json);

    // 设置密码
    @POST("user/userSetPassword")
    Observable<BaseDataBean> userSetPassword(@Query("accessToken") String token, @Query("password") String password);

    // 查看用户信息
    @POST("user/queryUserDetail")
    Observable<BaseDataBean<DataBeanOfUserBean>> queryUserDetail(@Query("userId") String userId);

    // 模糊查询关键字查询出的用户列表
    @POST("user/queryUserNameByEsc")
    Observable<BaseDataBean> queryUserNameByEsc(@Query("userName") String userName);

    // 首页推荐
    @POST("user/queryNearUserForNew")
    Observable<BaseDataBean<List<UserInfoBaseBean>>> queryNearUser2(@Body RequestBody requestBody);

    // 设置用户经纬度
    @POST("user/setUserAmap")
    Observable<BaseDataBean> setUserAmap(@Body RequestBody requestBody);

    // 附近的用户
    @POST("user/queryNearUser")
    Observable<BaseDataBean<List<UserInfoBaseBean>>> queryNearUser(@Body RequestBody requestBody);

    /**
     * Paged call to a trends/ path declared in this interface; Retrofit resolves each method's
     * path against the base URL on its own, so the interface a method sits in does not change
     * where the request goes.
     */
    @POST("trends/queryUserByHome")
    Observable<BaseDataBean> queryUserByHome(@Query("pageNum") Integer pageNum, @Query("pageSize") Integer pageSize, @Query("userId") String userId);
}
