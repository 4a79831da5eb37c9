/*
 * Backs the main screen with a filtered user query, queryNewNearUser, a location upload, the
 * user's own topics and a token from PublishBiz.getRongYunToken. Request values come mostly from
 * SPUtils: the stored user id, the saved age, distance and sex settings, and the last saved city
 * and coordinates. Several query methods take an HttpPageCallBack from the caller and pass it
 * straight to ForumBiz, so the caller handles those results. The other methods unpack the result
 * and hand it to View_MainActivity.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.NearByUserRequestBean;
import com.sydator.new27s.mvp_model.bean.PushNearBean;
import com.sydator.new27s.mvp_model.bean.SetUpUserDTO;
import com.sydator.new27s.mvp_model.bean.TrendsForNews;
import com.sydator.new27s.mvp_model.bean.UserAmapBaseBean;
import com.sydator.new27s.mvp_model.bean.UserBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.PublishBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_MainActivity;
import com.sydator.new27s.util.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class MainActivityPrensenter {
    private Context context;
    private ForumBiz forumBiz;
    private UserBiz userBiz;
    private View_MainActivity view;

    public MainActivityPrensenter(Context context, View_MainActivity view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
        userBiz = new UserBiz();
    }

    /**
     * Pass-through only; the caller's callback receives the result directly.
     */
    public void queryTrendsForNews(TrendsForNews trendsForNews, HttpPageCallBack httpPageCallBack) {
        forumBiz.queryTrendsForNews(trendsForNews, httpPageCallBack);
    }

    public void queryHomeUsersNew() {
        // Defaults apply when a setting was never saved: ages 0 to 40, distance 100, sex 2.
        // NearByUserPresenter.queryNearByUser builds the same request with the same defaults.
        int ageMin = (int) SPUtils.get(context, "SETAGEMIN", 0);
        int ageMax = (int) SPUtils.get(context, "SETAGEMAX", 40);
        int distanceNum = (int) SPUtils.get(context, "SETDISTANCE", 100);
        int setupSex = (int) SPUtils.get(context, "SETSEX", 2);

        NearByUserRequestBean requestBean = new NearByUserRequestBean();
        requestBean.setUserId((String) SPUtils.get(context, "USER_ID", ""));
        // kilometres to metres
        requestBean.setRadius(distanceNum * 1000 + "");
        requestBean.setSex(setupSex);
        requestBean.setAgeMin(ageMin);
        requestBean.setAgeMax(ageMax);
        // City and coordinates are whatever was last stored; an empty string is sent if none was
        // saved.
        requestBean.setCityName((String) SPUtils.get(context, "CURRENT_CITY", ""));
        requestBean.setLatitude((String) SPUtils.get(context, "LATITUDE", ""));
        requestBean.setLongitude((String) SPUtils.get(context, "LONGITUDE", ""));

        userBiz.queryHomeUsers(requestBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                List<UserBean> userBeanList = (List<UserBean>) t;
                view.setUserList(userBeanList);
            }

            @Override
            public void onFail(String msg) {
                view.toast("请求出错");
            }
        });
    }

    public void queryNewNearUser(SetUpUserDTO setUpUserDTO) {
        // The caller builds the SetUpUserDTO; a successful result is shown through showpush.
        userBiz.queryNewNearUser(setUpUserDTO, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                PushNearBean pushNearBean = (PushNearBean) t;
                view.showpush(pushNearBean);
            }

            @Override
            public void onFail(String msg) {
                view.toast("请求出错");
            }
        });
    }

    public void uploadLocation() {
        UserAmapBaseBean userAmapBaseBean = new UserAmapBaseBean();
        userAmapBaseBean.setUserId((String) SPUtils.get(context, "USER_ID", ""));
        userAmapBaseBean.setLatitude((String) SPUtils.get(context, "LATITUDE", ""));
        userAmapBaseBean.setLongitude((String) SPUtils.get(context, "LONGITUDE", ""));
        userAmapBaseBean.setAddress((String) SPUtils.get(context, "CURRENT_ADDRESS_DETAIL", ""));
        // Type "0" is passed as given; the result of the upload is not reported to the view.
        userAmapBaseBean.setType("0");

        userBiz.uploadLocation(userAmapBaseBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void queryFirstByCreateTrendsUser(int currentPage, int size, String content, HttpPageCallBack httpPageCallBack) {
        forumBiz.queryFirstByCreateTrendsUser(currentPage, size, content, httpPageCallBack);
    }

    //获取自己发布的话题
    public void queryAllMyForum() {
        final String myUserid = (String) SPUtils.get(context, "USER_ID", "");
        // Passes the stored user id for both user arguments, then hands the result to
        // setPostedForum; failures are not reported.
        userBiz.queryUerHomePage(myUserid, myUserid, 1, 1, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object t, boolean hasNextPage) {
                List<ForumBaseBean> listData = (List<ForumBaseBean>) t;

                // The view gets a new list holding the same elements, not the list instance from
                // the callback.
                List<ForumBaseBean> newData = new ArrayList<>();
                newData.addAll(listData);
                view.setPostedForum(newData);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void getRongYunToken() {
        String myUserId = (String) SPUtils.get(context, "USER_ID", "");
        // Called statically on PublishBiz. Success hands the token string to setRongToken; failure
        // only calls finishLoading.
        PublishBiz.getRongYunToken(myUserId, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                String token = (String) t;
                view.setRongToken(token);
            }

            @Override
            public void onFail(String msg) {
                view.finishLoading();
            }
        });
    }

    /**
     * Pass-through like queryTrendsForNews; the caller's callback handles the page.
     */
    public void queryPushForum(int currentPage, int size, HttpPageCallBack httpPageCallBack) {
        forumBiz.queryPushForums(currentPage, size, httpPageCallBack);
    }
}
