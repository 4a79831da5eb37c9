/*
 * Wraps the ForumService HTTP endpoints in callback methods. Each request method builds a JSON
 * body with Gson when it sends a bean, gets a ForumService proxy from RetrofitHelper, runs the
 * call on the RxJava io scheduler and delivers the answer on the Android main thread. Most
 * handlers treat BaseDataBean result 10000 as success. Several paged calls treat result 0 as an
 * empty last page and report through HttpPageCallBack with a has-next flag; the other calls report
 * through HttpCallBack. Every subscription goes into one shared CompositeSubscription, and
 * setBindBean and setUser merge parallel response lists by index.
 */
package com.sydator.new27s.mvp_model.biz;

import android.util.Log;

import com.google.gson.Gson;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.RetrofitService.ForumService;
import com.sydator.new27s.mvp_model.bean.BaseDataBean;
import com.sydator.new27s.mvp_model.bean.CityBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfBoo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCity;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCode;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCount;
import com.sydator.new27s.mvp_model.bean.DataBeanOfCountInfo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootForumBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootPrintMainBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootprintListBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfForumDetail;
import com.sydator.new27s.mvp_model.bean.DataBeanOfInfo;
import com.sydator.new27s.mvp_model.bean.DataBeanOfMeeting;
import com.sydator.new27s.mvp_model.bean.DataBeanOfPushUser;
import com.sydator.new27s.mvp_model.bean.DataBeanOfRelationStranger;
import com.sydator.new27s.mvp_model.bean.DataBeanOfRelations;
import com.sydator.new27s.mvp_model.bean.DataBeanOfTagList;
import com.sydator.new27s.mvp_model.bean.DataBeanOfYesList;
import com.sydator.new27s.mvp_model.bean.FootprintBean;
import com.sydator.new27s.mvp_model.bean.FootprintMainBean;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.ForumMessageBean;
import com.sydator.new27s.mvp_model.bean.HomePageBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfForumList;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfMessageList;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.MeetingBaseBean;
import com.sydator.new27s.mvp_model.bean.MeetingUserBaseBean;
import com.sydator.new27s.mvp_model.bean.PraiseDto;
import com.sydator.new27s.mvp_model.bean.PusherBean;
import com.sydator.new27s.mvp_model.bean.RelationSendBean;
import com.sydator.new27s.mvp_model.bean.TrendsForNews;
import com.sydator.new27s.mvp_model.bean.UserAndMeetingUserBean;
import com.sydator.new27s.mvp_model.bean.UserAndRelationPostBean;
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

public class ForumBiz {
    /**
     * Collects the subscription of each request this instance starts, so all of them can be
     * unsubscribed with one call. Once a CompositeSubscription has been unsubscribed, RxJava
     * unsubscribes any subscription added to it later straight away, so requests made after that
     * never deliver.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();


    /**
     * Posts the query bean as JSON and hands the whole HomePageBean to the page callback. hasNext
     * is fixed at false, so this method never tells the caller that more pages exist.
     */
    public void queryTrendsForNews(TrendsForNews trendsForNews, final HttpPageCallBack callBack) {
        // A new Gson is built for each call and turns the bean's fields into the request JSON.
        // With Gson's default settings, null fields are left out of the body.
        Gson mGson = new Gson();
        String json = mGson.toJson(trendsForNews);
        // The body is labelled as UTF-8 JSON. The same construction is repeated in each method
        // below that sends a bean.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // subscribeOn(io) runs the HTTP call off the main thread. observeOn(mainThread) delivers
        // onNext and onError on the UI thread, so the callbacks run there. The Subscription
        // returned by subscribe is kept in the shared composite. Every request method below
        // follows this chain.
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryTrendsForNews(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<HomePageBean>>() {
                    // Left empty because the result is already handed over in onNext, and a
                    // Retrofit call emits its single response before it completes.
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures land here. getMessage() can be null, and in
                        // that case the callback receives null.
                        callBack.onFail(e.getMessage());

                    }

                    @Override
                    public void onNext(BaseDataBean<HomePageBean> dataBean) {
                        // 10000 is the success code this class checks. Any other code, 0 included,
                        // reaches onFail as the fixed error text.
                        if (dataBean.getResult() == 10000) {

                            // The false flag goes out even when the server has more data, because
                            // this response is not read for paging.
                            callBack.onSuccess(dataBean.getData(), false);
                        } else {
                            callBack.onFail("请求出错");
                        }
                    }
                }));

    }

    /**
     * Looks up tags for the keyword through queryFirstByStatr and hands on only the info part of
     * the DataBeanOfTagList.
     */
    public void queryTagByKeyword(String keyword, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryFirstByStatr(keyword)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfTagList>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Log.d rejects a null message, and getMessage() can be null for some
                        // exceptions, so it is logged through String.valueOf.
                        Log.d("", String.valueOf(e.getMessage()));
                        // The same message, possibly null, goes to the caller after logging.
                        callBack.onFail(e.getMessage());

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfTagList> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // If a success response carries no data, this line throws
                            // NullPointerException. RxJava's SafeSubscriber routes that exception
                            // to onError, so the caller receives onFail rather than a crash.
                            callBack.onSuccess(dataBean.getData().getInfo());
                        } else {
                            callBack.onFail("请求出错");
                        }
                    }
                }));
    }

    /**
     * Calls queryTrendsByFirst with the content and passes only the boolean isBoo value from the
     * response to the callback.
     */
    public void queryIfFirst(String content, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryTrendsByFirst(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfBoo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfBoo> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // The primitive boolean from isBoo is boxed when it is passed to
                            // onSuccess.
                            callBack.onSuccess(dataBean.getData().isBoo());
                        } else {
                            callBack.onFail("请求出错");
                        }
                    }
                }));
    }

    /**
     * Calls queryTextCount for the text and returns only the count from DataBeanOfCount.
     */
    public void queryTagTimes(String content, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryTextCount(content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfCount>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail(e.getMessage());

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfCount> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // Only the count value reaches the caller; the rest of the response is
                            // not read.
                            callBack.onSuccess(dataBean.getData().getCount());
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the post bean to JSON and submits it through createTrends. On a non-10000 result,
     * the server's own msg is passed to onFail; most calls in this class send a fixed text
     * instead.
     */
    public void postFrum(ForumBaseBean forumBaseBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(forumBaseBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createTrends(requestBody)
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

                            // Success carries no payload, so an empty string is passed to
                            // onSuccess only to signal completion. The same convention holds for
                            // every create, update and delete call below.
                            callBack.onSuccess("");
                        } else {
                            // getMsg() is whatever the server put in the response, and it may be
                            // null if the server sent none.
                            callBack.onFail(dataBean.getMsg());
                        }

                    }
                }));
    }

    /**
     * Loads one page of posts but delivers them as UserBean items. The response holds two parallel
     * lists, userList and list, and each user at index i is filled with the post fields at the
     * same index.
     */
    public void queryFirstByCreateTrendsUser(int pageNum, int pageSize, String content, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryFirstByCreateTrendsUser(pageNum, pageSize, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Paged and most later calls report a transport failure with an empty
                        // message, so this text does not carry the cause.
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>> dataBean) {
                        // Created before the result check so that the result-0 branch can hand it
                        // over empty.
                        List<UserBean> list = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // The loop bound is the user list size, so list needs at least as many
                            // entries. Otherwise get(i) throws IndexOutOfBoundsException, which
                            // RxJava turns into onError and onFail(""). Example: with three users
                            // and three posts, user 0 takes post 0's fields and user 2 takes post
                            // 2's.
                            for (int i = 0; i < dataBean.getData().getInfo().getUserList().size(); i++) {

                                // The UserBean object from the response is updated in place and
                                // then added to the result list.
                                UserBean userBean = dataBean.getData().getInfo().getUserList().get(i);
                                userBean.setStockpileType(dataBean.getData().getInfo().getList().get(i).getStockpileType());
                                userBean.setPicFirstPath(dataBean.getData().getInfo().getList().get(i).getPicFirstPath());
                                userBean.setWheFirstIssue(dataBean.getData().getInfo().getList().get(i).getWheFirstIssue());
                                userBean.setIssueType(dataBean.getData().getInfo().getList().get(i).getIssueType());
                                userBean.setVideoPicPath(dataBean.getData().getInfo().getList().get(i).getVideoPicPath());
                                // The user item stores the post's id through setIds, which keeps
                                // the link back to the post at the same index.
                                userBean.setIds(dataBean.getData().getInfo().getList().get(i).getId());
                                list.add(userBean);
                            }
                            // hasNextPage is read from this page's info block and passed through
                            // so that the caller can decide whether to request another page.
                            callBack.onSuccess(list, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(list, false);

                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Fetches a page of pushed posts through queryForumByPush and hands over the page's list with
     * its has-next flag.
     */
    public void queryPushForums(int pageNum, int pageSize, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryForumByPush(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>> dataBean) {
                        List<ForumBaseBean> forumList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // addAll copies the references into a new list. A null list here
                            // throws, and that failure ends in onFail("").
                            forumList.addAll(dataBean.getData().getInfo().getList());
                            callBack.onSuccess(forumList, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(forumList, false);

                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads one post by id for the given user id and passes the whole DataBeanOfForumDetail to the
     * callback.
     */
    public void queryForumDetail(String userId, int id, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryTrendsById(userId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfForumDetail>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfForumDetail> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // The detail object goes out unwrapped, without the BaseDataBean
                            // envelope.
                            callBack.onSuccess(dataBean.getData());
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Sends the PraiseDto as JSON to trendsPraise. As in postFrum, a server-side failure forwards
     * the server's msg.
     */
    public void praiseForum(PraiseDto praiseDto, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(praiseDto);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .trendsPraise(requestBody)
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
                            // The server's text goes to the caller unchanged.
                            callBack.onFail(dataBean.getMsg());
                        }

                    }
                }));
    }

    /**
     * Sends the post id and the int status as given to updateDianTrendsById. This method does not
     * check the status range.
     */
    public void updataForumDian(int id, int status, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .updateDianTrendsById(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            // Every non-10000 code, 0 included, counts as failure for this update.
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Deletes the post with this id through deleteTrendsById and reports only success or failure.
     */
    public void deleteForum(int id, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .deleteTrendsById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads a page of users who liked the item. As in the other list calls, result 0 gives an
     * empty last page.
     */
    public void queryForumPraiseList(int pageNum, int pageSize, String praiseId, final HttpPageCallBack callBack) {
        // Items come from the page's info list as UserInfoBaseBean. Network failures give onFail
        // with an empty message.
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryPraiseList(pageNum, pageSize, praiseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfInfo<InfoBeanOfUser>>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfInfo<InfoBeanOfUser>> dataBean) {
                        List<UserInfoBaseBean> userList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // A null list inside a success response throws here, and the failure
                            // reaches the caller as onFail("").
                            userList.addAll(dataBean.getData().getInfo().getList());
                            callBack.onSuccess(userList, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(userList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the ForumMessageBean to JSON and posts it through createTrendsMessage. Failures
     * do not carry the server's msg.
     */
    public void createForumMessage(ForumMessageBean forumMessageBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(forumMessageBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createTrendsMessage(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads a page of messages for trendsId. The response type is DataBeanOfCountInfo, but only
     * its info list and hasNextPage are read here.
     */
    public void queryForumMessages(int pageNum, int pageSize, String trendsId, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryTrendsMessage(pageNum, pageSize, trendsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfCountInfo<InfoBeanOfMessageList>>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfCountInfo<InfoBeanOfMessageList>> dataBean) {
                        List<ForumMessageBean> messageList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // The page list is copied into the new messageList before it is handed
                            // on.
                            messageList.addAll(dataBean.getData().getInfo().getList());
                            callBack.onSuccess(messageList, dataBean.getData().getInfo().isHasNextPage());
                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(messageList, false);
                        } else {
                            // Unlike most paged calls, an unexpected result code gives onFail with
                            // an empty message rather than the fixed error text.
                            callBack.onFail("");
                        }

                    }
                }));
    }

    /**
     * Deletes one message by its Integer id through deleteTrendsMessageById.
     */
    public void deleteForumMessage(Integer id, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .deleteTrendsMessageById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the MeetingBaseBean to JSON and submits it through createMeeting.
     */
    public void createMeeting(MeetingBaseBean meetingBaseBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(meetingBaseBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createMeeting(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Fetches the meeting linked to trendsId. Success depends only on whether xMeeting is
     * non-null, because the result code is not checked.
     */
    public void queryMeetingByForumId(String trendsId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryXmeetingByInfo(trendsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfMeeting>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfMeeting> dataBean) {
                        // A response without data throws NullPointerException here. RxJava sends
                        // that to onError, so this case also ends in onFail("").
                        if (dataBean.getData().getxMeeting() != null) {

                            // Only the xMeeting object is handed on; other fields of
                            // DataBeanOfMeeting are not read.
                            callBack.onSuccess(dataBean.getData().getxMeeting());
                        } else {
                            callBack.onFail("");
                        }

                    }
                }));
    }

    /**
     * Deletes the meeting with this id; the service method is named deleteMeting.
     */
    public void deleteMeeting(Integer id, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .deleteMeting(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the MeetingUserBaseBean to JSON and posts it to createXmeetingUser.
     */
    public void yesMeeting(MeetingUserBaseBean meetingUser, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(meetingUser);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createXmeetingUser(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Fetches the meeting users for a post and passes setBindBean's paired list to the callback.
     * The service takes userId before trendsId, the reverse of this method's parameter order.
     */
    public void queryAllYesByForum(String trendsId, String userId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryXmeetingUsers(userId, trendsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfYesList>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfYesList> dataBean) {
                        // Only a 10000 result with non-null data reaches onSuccess; every other
                        // answer reaches onFail.
                        if (dataBean.getResult() == 10000) {

                            if (dataBean.getData() != null) {
                                // setBindBean runs on the main thread here, because observeOn
                                // moved delivery there before onNext.
                                callBack.onSuccess(setBindBean(dataBean.getData()));
                            } else {
                                callBack.onFail("请求出错");
                            }

                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Fetches a code for the user, the post and toUserId. The service receives userId first, then
     * trendsId, then toUserId.
     */
    public void queryIfYes(String trendsId, String userId, String toUserId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryIfYes(userId, trendsId, toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfCode>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfCode> dataBean) {
                        // When the result is not 10000, neither callback runs, so the caller gets
                        // no answer for that response. Network errors still reach onFail.
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess(dataBean.getData().getCode());
                        }

                    }
                }));
    }


    /**
     * Pairs each user with the meeting record at the same index into UserAndMeetingUserBean items.
     * The users list sets the count, so getxMeeting() needs at least that many entries or get(i)
     * throws IndexOutOfBoundsException. Example: users [u0, u1] and meetings [m0, m1] give [(m0,
     * u0), (m1, u1)]. An empty users list returns an empty list.
     */
    public List<UserAndMeetingUserBean> setBindBean(DataBeanOfYesList dataBeanOfYesList) {
        List<UserAndMeetingUserBean> bindList = new ArrayList<>();
        for (int i = 0; i < dataBeanOfYesList.getUsers().size(); i++) {
            UserAndMeetingUserBean bindUser = new UserAndMeetingUserBean();
            bindUser.setMeetingUser(dataBeanOfYesList.getxMeeting().get(i));
            bindUser.setUser(dataBeanOfYesList.getUsers().get(i));
            bindList.add(bindUser);
        }
        return bindList;
    }

    /**
     * Calls getFirstIssueId with the tag text and hands over the whole DataBeanOfFootForumBean.
     * Both kinds of failure give an empty message.
     */
    public void queryFirstTrendsId(String tagText, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .getFirstIssueId(tagText)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfFootForumBean>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfFootForumBean> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // The data may be null on success; it is passed on without a check.
                            callBack.onSuccess(dataBean.getData());
                        } else {
                            callBack.onFail("");
                        }

                    }
                }));
    }

    /**
     * Serializes the FootprintMainBean to JSON and submits it through createXFootPrintMain.
     */
    public void createFootprintMain(FootprintMainBean footprintMainBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(footprintMainBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createXFootPrintMain(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the FootprintBean to JSON and submits it through createXFootPrint.
     */
    public void createFootprint(FootprintBean footprintBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(footprintBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createXFootPrint(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads the footprint main record for a post and returns only its text value.
     */
    public void showFoorprintMain(String trendsId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .showXFootprintMian(trendsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfFootPrintMainBean>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfFootPrintMainBean> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // Missing data throws here and is reported through onError as
                            // onFail("").
                            callBack.onSuccess(dataBean.getData().getText());
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads a footprint page but hands the whole DataBeanOfFootprintListBean over with hasNext
     * fixed at false. Result 0 counts as an error here, unlike in the other paged calls.
     */
    public void showFootprintList(int pageNum, int pageSize, String footprintId, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .showXFootprint(pageNum, pageSize, footprintId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfFootprintListBean>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfFootprintListBean> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // The pageNum and pageSize only shape the request; the caller gets the
                            // raw data object, not a list.
                            callBack.onSuccess(dataBean.getData(), false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }


    /**
     * Fetches a relation code between userId and toUserId and returns only the code value.
     */
    public void queryRelation(String userId, String toUserId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryRelation(userId, toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfCode>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfCode> dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // The code is passed on as is; its values are defined by the server.
                            callBack.onSuccess(dataBean.getData().getCode());
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the RelationSendBean to JSON and posts it through sendRelation.
     */
    public void sendRelation(RelationSendBean relationSendBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(relationSendBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .sendRelation(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Sends the two user ids and the int type to updateRelation without changing them.
     */
    public void updateRelation(String userId, String toUserId, int type, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .updateRelation(userId, toUserId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }


    /**
     * Loads a page of received relation entries. setUser pairs each relation record with the user
     * profile at the same index before the page goes out.
     */
    public void queryReceivedRelationList(int pageNum, int pageSize, String userId, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryReceivedXRelationList(pageNum, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfRelationStranger>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfRelationStranger> dataBean) {
                        List<UserAndRelationPostBean> userList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // setUser runs before hasNextPage is read. An index mismatch in
                            // setUser throws, so the page is not delivered and onFail("") follows.
                            userList.addAll(setUser(dataBean.getData().getInfo()));
                            callBack.onSuccess(userList, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(userList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads a page of the user's relations and returns only the profiles from getUserList. Other
     * lists in the response are not read.
     */
    public void queryRelationList(int pageNum, int pageSize, String userId, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryXRelationList(pageNum, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfRelations>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfRelations> dataBean) {
                        List<UserInfoBaseBean> userList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // Profiles arrive as UserInfoBaseBean and are copied into a new list.
                            userList.addAll(dataBean.getData().getInfo().getUserList());
                            callBack.onSuccess(userList, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(userList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }


    /**
     * Builds UserAndRelationPostBean items by index from two parallel lists: getList() supplies
     * the RelationSendBean and getUserList() supplies the profile. The user list sets the count,
     * so getList() must be at least as long. Example: two users and two records give record 0 with
     * user 0 and record 1 with user 1.
     */
    private List<UserAndRelationPostBean> setUser(DataBeanOfRelationStranger.InfoBean infoBean) {
        List<UserAndRelationPostBean> userList = new ArrayList<>();
        for (int i = 0; i < infoBean.getUserList().size(); i++) {
            UserAndRelationPostBean userAndRelationPostBean = new UserAndRelationPostBean();
            userAndRelationPostBean.setRelationSendBean(infoBean.getList().get(i));
            userAndRelationPostBean.setUserInfoBaseBean(infoBean.getUserList().get(i));

            userList.add(userAndRelationPostBean);
        }
        return userList;
    }

    /**
     * Does the same kind of status update as updataForumDian, but through updateDianByYES and with
     * the status sent as a string.
     */
    public void updataForumDianByYes(int id, String status, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .updateDianByYES(id, status)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads a page of pushed users. The page data sits under getSimple() rather than getInfo().
     */
    public void queryPushUserList(int pageNum, int pageSize, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryPushUser(pageNum, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfPushUser>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfPushUser> dataBean) {
                        List<UserInfoBaseBean> userList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // A null simple block or list throws here, and that failure ends in
                            // onFail("").
                            userList.addAll(dataBean.getData().getSimple().getList());
                            callBack.onSuccess(userList, dataBean.getData().getSimple().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(userList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }


    /**
     * Works like queryPushUserList, but passes an int type filter straight to
     * queryPushUserByForSex.
     */
    public void queryPushUserByForSex(int pageNum, int pageSize, int type, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryPushUserByForSex(pageNum, pageSize, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfPushUser>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfPushUser> dataBean) {
                        List<UserInfoBaseBean> userList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            userList.addAll(dataBean.getData().getSimple().getList());
                            callBack.onSuccess(userList, dataBean.getData().getSimple().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(userList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }


    /**
     * Loads a page of cities selected by the cityPush string and copies them into a new list for
     * the page callback.
     */
    public void querCityList(int pageNum, int pageSize, String cityPush, final HttpPageCallBack callBack) {


        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryCityByAdminForCode(pageNum, pageSize, cityPush)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfCity>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfCity> dataBean) {
                        List<CityBean> cityList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            // CityBean items from the page go to the caller in server order.
                            cityList.addAll(dataBean.getData().getInfo().getList());
                            callBack.onSuccess(cityList, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(cityList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Loads a page of posts for a city name. The response handling matches queryPushForums.
     */
    public void queryForumByCity(int pageNum, int pageSize, String cityName, final HttpPageCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryTrendsByCityList(pageNum, pageSize, cityName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>>>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean<DataBeanOfInfo<InfoBeanOfForumList>> dataBean) {
                        List<ForumBaseBean> forumList = new ArrayList<>();
                        if (dataBean.getResult() == 10000) {
                            forumList.addAll(dataBean.getData().getInfo().getList());
                            // hasNextPage comes from this page's info block.
                            callBack.onSuccess(forumList, dataBean.getData().getInfo().isHasNextPage());

                        } else if (dataBean.getResult() == 0) {
                            callBack.onSuccess(forumList, false);
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));

    }

    /**
     * Serializes the CityBean to JSON and submits it through createCity.
     */
    public void createCity(CityBean cityBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(cityBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .createCity(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Sends the city id with the fixed string "1" to pushCity, so callers cannot choose another
     * value.
     */
    public void pushCity(Integer id, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .pushCity(id, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Sends the user id with the fixed string "0" to pushUser.
     */
    public void pushUser(String userId, final HttpCallBack callBack) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .pushUser(userId, "0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            callBack.onSuccess("");
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }

    /**
     * Serializes the PusherBean to JSON and posts it through queryByOnlyOneUser.
     */
    public void queryByOnlyOneUser(PusherBean pusherBean, final HttpCallBack callBack) {
        Gson mGson = new Gson();
        String json = mGson.toJson(pusherBean);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .queryByOnlyOneUser(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onFail("");

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        if (dataBean.getResult() == 10000) {

                            // The observer uses the raw BaseDataBean type, so getData() is an
                            // untyped Object here and the caller receives it without a
                            // compile-time type.
                            callBack.onSuccess(dataBean.getData());
                        } else {
                            callBack.onFail("请求出错");
                        }

                    }
                }));
    }


    /**
     * Sends one rankCity request for each city, giving each its 1-based position in the list as a
     * string. Example: [A, B, C] sends A "1", B "2" and C "3". The requests run concurrently on
     * the io scheduler, so they may finish in any order, and nothing reports completion to the
     * caller.
     */
    public void saveCityRank(final List<CityBean> cityList) {
        for (CityBean city : cityList) {

            // indexOf returns the first element equal to city, so a city that appears twice (by
            // equals) gets the rank of its first position both times.
            int order = cityList.indexOf(city) + 1;

            // order + "" turns the int into its decimal text, which is the form rankCity takes.
            rankCity(city.getId(), order + "");

        }
    }


    /**
     * Sends one rank update and only logs the outcome. There is no callback, so callers learn
     * nothing about success or failure.
     */
    public void rankCity(int id, String cityNum) {
        mCompositeSubscription.add(RetrofitHelper.getInstance()
                .createReq(ForumService.class)
                .rankCity(id, cityNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseDataBean>() {
                    @Override
                    public void onCompleted() {


                    }

                    @Override
                    public void onError(Throwable e) {
                        // Log.e rejects a null message, and Throwable.getMessage() can return
                        // null, so it is logged through String.valueOf.
                        Log.e("fresh", String.valueOf(e.getMessage()));

                    }

                    @Override
                    public void onNext(BaseDataBean dataBean) {
                        // The server's message is logged whatever the result code is.
                        Log.d("rankfresh", dataBean.getMsg());
                    }
                }));
    }
}
