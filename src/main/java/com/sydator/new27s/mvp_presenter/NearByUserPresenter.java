/*
 * Requests users near the stored location through UserBiz, filtered by the saved age, distance and
 * sex settings, and hands the list to View_NearByUser. The request is built the same way as in
 * MainActivityPrensenter.queryHomeUsersNew. It is sent through queryNearByUsers instead, returns
 * UserInfoBaseBean elements and reports nothing to the view on failure.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.NearByUserRequestBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_NearByUser;
import com.sydator.new27s.util.SPUtils;

import java.util.List;

public class NearByUserPresenter {
    private Context context;
    private ForumBiz forumBiz;
    private UserBiz userBiz;

    private View_NearByUser view;

    public NearByUserPresenter(Context context, View_NearByUser view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
        userBiz = new UserBiz();
    }

    public void queryNearByUser() {
        // Settings that were never saved fall back to ages 0 to 40, distance 100 and sex 2.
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
        requestBean.setCityName((String) SPUtils.get(context, "CURRENT_CITY", ""));
        requestBean.setLatitude((String) SPUtils.get(context, "LATITUDE", ""));
        requestBean.setLongitude((String) SPUtils.get(context, "LONGITUDE", ""));

        // Only success reaches the view, through setUserList.
        userBiz.queryNearByUsers(requestBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                List<UserInfoBaseBean> userInfoBaseBeanList = (List<UserInfoBaseBean>) t;
                view.setUserList(userInfoBaseBeanList);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }
}
