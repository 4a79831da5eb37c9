/*
 * Sends a system notice request through PublishService on an IO thread and handles the reply on
 * the Android main thread. A reply or an error is only logged; the caller gets no result.
 */
package com.sydator.new27s.mvp_model.source_remote;

import android.util.Log;

import com.sydator.new27s.mvp_model.RetrofitService.PublishService;
import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.retrofit.RetrofitHelper;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NoticeTask {
    public static void pushSystemNotice(String reqUserId, String notifyUserId, String pushContent, String pushData,String message){
        // no notice is sent to oneself
        if(reqUserId==null||notifyUserId==null||!reqUserId.equals(notifyUserId)){
            CompositeSubscription mCompositeSubscription=new CompositeSubscription();
            mCompositeSubscription.add(
                    RetrofitHelper.getInstance().createReq(PublishService.class)
                            .pushSystemNotice(reqUserId,notifyUserId,
                                    pushContent,pushData,message)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseDataBean>() {
                                @Override
                                public void onCompleted() {
                                }
                                @Override
                                public void onError(Throwable e) {
                                    Log.e("error",e.toString());
                                }
                                @Override
                                public void onNext(BaseDataBean dataBean) {
                                    // Both branches log the server's msg at error level, so result
                                    // 10000 and any other code behave the same.
                                    if(dataBean.getResult()==10000){
                                        Log.e("error",dataBean.getMsg());
                                    }else {
                                        Log.e("error",dataBean.getMsg());

                                    }
                                }
                            })
            );
        }
    }

}
