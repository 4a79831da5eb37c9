/*
 * Static helpers that make three server calls. Two of them fetch a token string, one through
 * PublishService.getQiniuToken and one through getRongyunToken for a user, and pass
 * dataBean.getData().getInfo() to the callback when the result is 10000. The third loads a user's
 * details through UserService and, on success, refreshes the RongIM user info cache with the
 * user's name and a head image Uri. Each call runs on the io scheduler and reports on the Android
 * main thread.
 */
package com.sydator.new27s.mvp_model.biz;

import android.net.Uri;
import android.util.Log;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.RetrofitService.PublishService;
import com.sydator.new27s.mvp_model.RetrofitService.UserService;
import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfInfoString;
import com.sydator.new27s.mvp_model.bean.DataBeanOfUserBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.retrofit.RetrofitHelper;
import com.sydator.new27s.util.ImageURLConvertUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PublishBiz {
    /*
    *
    * 获取七牛token
    * */

    public static void getQiNiuToken(final HttpCallBack httpCallBack) {
        // A fresh CompositeSubscription per call, held only in this local variable, so nothing
        // outside the method can unsubscribe the request once it starts.
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(PublishService.class).getQiniuToken()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfInfoString>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
        // A failure is logged and reported to httpCallBack; Log.d rejects a null message.
        Log.d("message",String.valueOf(e.getMessage()));
        httpCallBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfInfoString> dataBean) {
                        if (dataBean.getResult() == 10000) {
                            // Assumes a success reply carries data: getData() and getInfo() are
                            // read directly, and the info string is what onSuccess receives.
                            httpCallBack.onSuccess(dataBean.getData().getInfo());
                        } else {
                            httpCallBack.onFail(dataBean.getMsg());
                        }
                    }
                }));
    }
    /*
     * 获取融云token
     * */

    public static void getRongYunToken(String userId,final HttpCallBack httpCallBack) {
        // This has the same shape as getQiNiuToken.
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(PublishService.class).getRongyunToken(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfInfoString>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged here and passed to httpCallBack.
                        Log.d("message",String.valueOf(e.getMessage()));
                        httpCallBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfInfoString> dataBean) {
                        if (dataBean.getResult() == 10000) {
                            // For example, a result of 10000 with info "abc" calls
                            // onSuccess("abc").
                            httpCallBack.onSuccess(dataBean.getData().getInfo());
                        } else {
                            httpCallBack.onFail(dataBean.getMsg());
                        }
                    }
                }));
    }
    /*
    * 获取用户融云数据
    * */
    public static void getUserInfo(final String userId) {
        // This method takes no callback, so its only visible effect is the RongIM cache update.
        CompositeSubscription mCompositeSubscription = new CompositeSubscription();
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(UserService.class).queryUserDetail(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfUserBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is only logged; no caller is told, and the RongIM cache keeps
                        // whatever it held.
                        Log.d("message",String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfUserBean> dataBean) {
                        // Any result other than 10000 is dropped without logging.
                        if (dataBean.getResult() == 10000) {
                            UserInfoBaseBean userInfoBaseBean = dataBean.getData().getUser();
                            // The id in the cache entry is the userId argument, captured as final
                            // for the inner Observer, not a value from the reply; the head image
                            // string goes through ImageURLConvertUtil.getriginalImage and then
                            // Uri.parse before the entry is refreshed.
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, userInfoBaseBean.getUserName(),
                                    Uri.parse(ImageURLConvertUtil.getriginalImage(userInfoBaseBean.getUserHeadImg()))));
                        }
                    }
                }));
    }
}
