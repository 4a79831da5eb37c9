/*
 * Wraps each user-related server call in a Retrofit request and delivers the RxJava result back
 * through a callback supplied by the caller. Every method follows the same path: get the shared
 * RetrofitHelper instance, build a service proxy, run the request on the io scheduler, observe on
 * the Android main thread, then map the response's result code to onSuccess, onFail or, in one
 * method, onShow. Subscriptions from all calls collect in one CompositeSubscription created with
 * the object. Methods that take a request object first serialize it with Gson and send it as a
 * UTF-8 JSON request body.
 */
package com.sydator.new27s.mvp_model.biz;

import android.util.Log;

import com.google.gson.Gson;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.interfaces.MyHttpCallBack;
import com.sydator.new27s.mvp_model.RetrofitService.ForumService;
import com.sydator.new27s.mvp_model.RetrofitService.UserService;
import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfInfo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfUserBean;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfForumList;
import com.sydator.new27s.mvp_model.bean.NearByUserRequestBean;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.SetUpUserDTO;
import com.sydator.new27s.mvp_model.bean.UserAmapBaseBean;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.retrofit.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Stateless apart from the subscription container, so one instance can start any number of
 * overlapping requests; each result reaches only the callback passed to that call.
 */
public class UserBiz {

    /**
     * Receives every subscription these methods start, so all requests begun through one UserBiz
     * instance are held in a single group.
     */
    private CompositeSubscription mCompositeSubscription;

    public UserBiz() {
        // Created once per instance and never replaced, so every method adds to the same
        // container.
        this.mCompositeSubscription = new CompositeSubscription();
    }

    /**
     * 发送短信
     * @param phone
     * @param callBack
     */
    public void sendMessage(String phone, final HttpCallBack callBack){
        // Success here requires result code 88888, not the 10000 that most other methods check,
        // and both outcomes hand the callback an empty string rather than any data.
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                .createReq(UserService.class)
                .sendSms(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped and an empty string is passed, so the caller
                        // sees the same value for a transport error as for a rejected result code.
                        callBack.onFail("");
                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if(dataBean.getResult() == 88888){
                            callBack.onSuccess("");
                        }else{
                            callBack.onFail("");
                        }
                    }
                })
        );
    }

    /**
     * 检查token的有效性
     * @param token
     * @param callBack
     */
    public void checkAccessToken(String token, final MyHttpCallBack callBack){
        // Unlike the other methods, this one reports through MyHttpCallBack, which has a third
        // outcome besides success and failure.
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .verifyToken(token)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // getMessage() can return null, because a Throwable's message is
                                // optional, so callers should not assume a non-null string here.
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean dataBean) {
                                // Maps result codes as follows: 10000 calls onSuccess with an
                                // empty string, 500 calls onShow, and every other code calls
                                // onFail with a fixed message. For example, a response with result
                                // 500 never reaches onFail.
                                if (dataBean.getResult() == 10000) {
                                    callBack.onSuccess("");
                                } else if(dataBean.getResult() == 500){
                                    // onShow takes no arguments, so any message the server sent
                                    // with this code is not passed to the caller.
                                    callBack.onShow();
                                }else{
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * 检查同名
     * @param name
     * @param callBack
     */
    public void checkSameName(String name, final HttpCallBack callBack){
        // The callback receives a Boolean rather than a string, and the request goes to the
        // queryUserNameByEsc endpoint with the name passed unchanged.
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .queryUserNameByEsc(name)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean dataBean) {
                                // Two different codes both count as success and differ only in the
                                // flag: 2828 gives true and 10003 gives false. Any other code,
                                // such as 10000, goes to onFail, so callers must treat false as a
                                // valid answer, not an error.
                                if (dataBean.getResult() == 2828) {
                                    callBack.onSuccess(true);
                                } else if(dataBean.getResult() == 10003){
                                    callBack.onSuccess(false);
                                }else{
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * 快速登录
     * @param phone
     * @param messageCode
     * @param callBack
     */
    public void quickLogin(String phone, String messageCode, final HttpCallBack callBack){
        // Sends the phone number and SMS code as given; the response is typed so that a successful
        // call can unwrap the user object from the data wrapper.
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(UserService.class)
                .userLoginByPhone(phone, messageCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfUserBean> dataBean) {
                        // On 10000 the callback gets only the object returned by
                        // getData().getUser(), not the whole response, so any other fields in the
                        // data are discarded here.
                        if (dataBean.getResult() == 10000) {
                            callBack.onSuccess(dataBean.getData().getUser());
                        } else {
                            callBack.onFail("请求出错");
                        }
                    }
                })
        );
    }

    /**
     * 以密码登录
     * @param phone
     * @param password
     * @param callBack
     */
    public void passwordLogin(String phone, String password, final HttpCallBack callBack) {
        // Same result handling as quickLogin; only the endpoint and the second credential differ,
        // so both login paths return the same kind of object to the caller.
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(UserService.class)
                .userLoginByPassword(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfUserBean> dataBean) {
                        // Result 10000 unwraps the user from the data wrapper; any other code
                        // gives the fixed failure message, and the server's own message is not
                        // passed on.
                        if (dataBean.getResult() == 10000) {
                            callBack.onSuccess(dataBean.getData().getUser());
                        } else {
                            callBack.onFail("请求出错");
                        }
                    }
                }));
    }

    /**
     * 查询用户详情
     * @param userId
     * @param callBack
     */
    public void checkUserInfo(String userId, final HttpCallBack callBack) {
        // Reuses the login response type, so a successful lookup gives the caller the same kind of
        // user object that the login methods return.
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .queryUserDetail(userId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean<DataBeanOfUserBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean<DataBeanOfUserBean> dataBean) {
                                if (dataBean.getResult() == 10000) {
                                    callBack.onSuccess(dataBean.getData().getUser());
                                } else {
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * 查询用户主页
     * @param userId
     * @param toUserId
     * @param pageNum
     * @param pageSize
     * @param callBack
     */
    public void queryUerHomePage(String userId,String toUserId, int pageNum, int pageSize, final HttpPageCallBack callBack){
        // The only paged method here: it uses ForumService and reports through HttpPageCallBack,
        // which takes a list plus a has-next-page flag.
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(ForumService.class)
        .queryUserHome(pageNum,pageSize,userId,toUserId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callBack.onFail(e.getMessage());
            }

            @Override
            public void onNext(BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>> dataBean) {
                // The list is built before the branch so that the result-0 case can return an
                // empty list rather than null.
                List<ForumBaseBean> forumBaseBeanList = new ArrayList<>();
                if (dataBean.getResult()==10000) {
                    // Copies the page items into a new list, so the callback never holds the list
                    // object from the response itself.
                    forumBaseBeanList.addAll(dataBean.getData().getInfo().getList());
                    // The has-next flag comes from the same info object as the items, so a caller
                    // can keep asking for pageNum + 1 while it is true.
                    callBack.onSuccess(forumBaseBeanList,dataBean.getData().getInfo().isHasNextPage());
                } else if(dataBean.getResult()==0){
                    callBack.onSuccess(forumBaseBeanList,false);
                } else {
                    callBack.onFail("请求出错");
                }
            }
        }));
    }

    /**
     * 用户提交信息
     * @param userInfoBaseBean
     * @param callBack
     */
    public void saveUserInfo(UserInfoBaseBean userInfoBaseBean, final HttpCallBack callBack){
        // Builds a new Gson for each call and serializes the whole bean; the body is then posted
        // with a JSON content type in UTF-8.
        Gson mGson = new Gson();
        String json = mGson.toJson(userInfoBaseBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .createUserInfo(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean dataBean) {
                                // Because of observeOn, the logged id is the Android main
                                // thread's, not the io thread that made the request.
                                Log.e("post",""+Thread.currentThread().getId());
                                // Only 10000 counts as success, and the success value is an empty
                                // string, so the caller gets no updated user data back.
                                if (dataBean.getResult() == 10000) {
                                    callBack.onSuccess("");
                                } else{
                                    // Unlike most methods here, failure passes on the server's own
                                    // msg field instead of a fixed text, so the user can see why
                                    // the save was rejected.
                                    callBack.onFail(dataBean.getMsg());
                                }
                            }
                        })
        );
    }

    /**
     * 设置密码
     * @param password
     * @param accessToken
     * @param callBack
     */
    public void setPassword(String password, String accessToken, final HttpCallBack callBack){
        // Takes the password and the access token as plain parameters; nothing is hashed or
        // checked before the request is sent.
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .userSetPassword(accessToken,password)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean dataBean) {
                                if (dataBean.getResult() == 10000) {
                                    callBack.onSuccess("");
                                } else {
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * 更新地理位置
     * @param requestBean
     * @param callBack
     */
    public void uploadLocation(UserAmapBaseBean requestBean,final HttpCallBack callBack){
        // The location bean is sent as a JSON body built the same way as in saveUserInfo.
        Gson mGson = new Gson();
        String json = mGson.toJson(requestBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .setUserAmap(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean dataBean) {
                                // A successful upload gives the callback an empty string; any code
                                // other than 10000 gives the fixed failure message and drops the
                                // server's text.
                                if (dataBean.getResult() == 10000) {
                                    callBack.onSuccess("");
                                } else {
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * 查询首页用户
     * @param requestBean
     * @param callBack
     */
    public void queryHomeUsers(NearByUserRequestBean requestBean, final HttpCallBack callBack){
        // Same request bean type as queryNearByUsers, but this one calls ForumService and expects
        // a list of UserBean rather than UserInfoBaseBean.
        Gson mGson = new Gson();
        String json = mGson.toJson(requestBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(ForumService.class)
                        .queryHomeUsersNew(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean<List<UserBean>>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean<List<UserBean>> baseDataBean) {
                                if (baseDataBean.getResult() == 10000) {
                                    // Passes the list from the response straight to the callback
                                    // without copying it, unlike the paged home query.
                                    callBack.onSuccess(baseDataBean.getData());
                                }else{
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * 查询附近用户
     * @param requestBean
     * @param callBack
     */
    public void queryNearByUsers(NearByUserRequestBean requestBean,final HttpCallBack callBack){
        // Serializes the request bean to JSON for the UserService endpoint; the response element
        // type is UserInfoBaseBean, so callers of this and queryHomeUsers receive different list
        // types.
        Gson mGson = new Gson();
        String json = mGson.toJson(requestBean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(UserService.class)
                        .queryNearUser2(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean<List<UserInfoBaseBean>>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean<List<UserInfoBaseBean>> baseDataBean) {
                                // 10000 hands over the data list as received; every other code
                                // gives the fixed failure message.
                                if (baseDataBean.getResult() == 10000) {
                                    callBack.onSuccess(baseDataBean.getData());
                                }else{
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

    /**
     * Page number and size are boxed Integers, passed to the service unchanged; the response uses
     * the raw BaseDataBean type, so getData() comes back untyped and the callback must cast it.
     */
    public void queryUserByHome(Integer pageNum, Integer pageSize, String userId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(UserService.class)
                .queryUserByHome(pageNum, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        // On 10000 the untyped data is passed as is; any other code calls onFail
                        // with the fixed message.
                        if (dataBean.getResult() == 10000) {
                            callBack.onSuccess(dataBean.getData());
                        } else {
                            callBack.onFail("请求出错");
                        }
                    }
                }));
    }


    /**
     * 查询附近新用户
     * @param setUpUserDTO
     * @param callBack
     */
    public void queryNewNearUser(SetUpUserDTO setUpUserDTO,final HttpCallBack callBack){
        // Takes a different request type, SetUpUserDTO, serialized to JSON like the other
        // body-based queries, and sends it to ForumService.
        Gson mGson = new Gson();
        String json = mGson.toJson(setUpUserDTO);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        mCompositeSubscription.add(
                RetrofitHelper.getInstance()
                        .createReq(ForumService.class)
                        .queryNewNearUser(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BaseDataBean<PushNearBean>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                callBack.onFail(e.getMessage());
                            }

                            @Override
                            public void onNext(BaseDataBean<PushNearBean> baseDataBean) {
                                // On 10000 the PushNearBean from the data field goes to the
                                // callback unchanged; any other code calls onFail with the fixed
                                // message.
                                if (baseDataBean.getResult() == 10000) {
                                    callBack.onSuccess(baseDataBean.getData());
                                }else{
                                    callBack.onFail("请求出错");
                                }
                            }
                        })
        );
    }

}
