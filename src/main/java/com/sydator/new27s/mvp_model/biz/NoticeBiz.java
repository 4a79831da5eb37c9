/*
 * Makes notification calls through NoticeService, one method per call: create, query by user and
 * type, query sender ids by page, delete by id, and update status by id. Each method builds the
 * call from RetrofitHelper, runs it on the io scheduler, delivers results on the Android main
 * thread, and adds the subscription to one shared CompositeSubscription. A reply with result 10000
 * goes to callBack.onSuccess, any other result passes its msg to onFail, and a transport error
 * passes the exception message to onFail.
 */
package com.sydator.new27s.mvp_model.biz;

import com.google.gson.Gson;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.RetrofitService.NoticeService;
import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;
import com.sydator.new27s.mvp_model.retrofit.RetrofitHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NoticeBiz {
    /**
     * Shared by every call on this instance; each subscription added here stays held, and nothing
     * in this class unsubscribes or clears it.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    /**
     * 推送用户通知信息
     */
    public void createByUserNotify(NotifyBusiness notifyBusiness, final HttpCallBack callBack) {
        // A new Gson per call turns notifyBusiness into JSON text, which is sent as the request
        // body with the utf-8 JSON media type.
        Gson mGson = new Gson();
        String json = mGson.toJson(notifyBusiness);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        // subscribeOn(io) moves the network work off the main thread, and observeOn(mainThread)
        // makes callBack run on the main thread, where views can be updated.
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(NoticeService.class).createByUserNotify(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        // e.getMessage() can be null, so onFail may receive null; onCompleted is
                        // empty, so results are reported only from onNext and onError.
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        // 10000 is the only result treated as success, and this call reports
                        // success with an empty string rather than data; for example, a result of
                        // 10001 sends dataBean.getMsg() to onFail.
                        if (dataBean.getResult() == 10000) {
                            callBack.onSuccess("");
                        } else {
                            callBack.onFail(dataBean.getMsg());
                        }
                    }


                }));
    }

    /**
     * 根据UserId获取通知集合
     */
    public void queryNotifyBusinessByUserIdForType(String userId, Integer read, Integer type, final HttpCallBack callBack) {
        // userId, read and type are passed to the service as given; nulls are not filtered here.
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(NoticeService.class).queryNotifyBusinessByUserIdForType(userId, read, type)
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
                            // Unlike the create and delete calls, success hands back
                            // dataBean.getData(), so the caller receives the response payload.
                            callBack.onSuccess(dataBean.getData());
                        } else {
                            callBack.onFail(dataBean.getMsg());
                        }
                    }


                }));
    }

    /**
     * 根据UserId获取发通知用户id集合
     *
     * @param userId 被通知人
     * @param type   1为申请，2为接受
     */
    public void queryUserIdByNotifyBusiness(String userId, Integer pageNum, Integer pageSize, Integer type, final HttpCallBack callBack) {
        // pageNum and pageSize are forwarded unchanged, with no range check here.
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(NoticeService.class).queryUserIdByNotifyBusiness(userId, pageNum, pageSize, type)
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
                            // Success returns the data payload, the same way as
                            // queryNotifyBusinessByUserIdForType.
                            callBack.onSuccess(dataBean.getData());
                        } else {
                            callBack.onFail(dataBean.getMsg());
                        }
                    }


                }));
    }

    /**
     * 根据id删除通知
     */
    public void deleteNotifyBusinessById(Long id, final HttpCallBack callBack) {
        // The boxed Long id goes straight to the service; a successful delete reports only an
        // empty string.
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(NoticeService.class).deleteNotifyBusinessById(id)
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
                            callBack.onFail(dataBean.getMsg());
                        }
                    }


                }));

    }

    /**
     * 跟新通知状态
     *
     * @param id 通知id
     */
    public void updateStatusByNotify(Long id, final HttpCallBack callBack) {
        // Same flow as the delete call: the id goes to the service and success reports an empty
        // string, so the caller gets no updated record back.
        mCompositeSubscription.add(RetrofitHelper.getInstance().createReq(NoticeService.class).updateStatusByNotify(id)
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
                            callBack.onFail(dataBean.getMsg());
                        }
                    }


                }));
    }
}
