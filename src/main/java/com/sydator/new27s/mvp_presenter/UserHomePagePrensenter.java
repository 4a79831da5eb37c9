/*
 * Drives a user's home page by calling UserBiz and ForumBiz and passing each reply to a
 * View_User_HomePage. Each public method starts one request, and its callback casts the untyped
 * model to the type it expects before calling one view method. queryUserHome and sendRelation add
 * the current user's id, read from SPUtils under "USER_ID". The view, context and the two biz
 * objects are set once in the constructor and are the only shared state. On failure, the home-page
 * query calls finishLoading, sendRelation reports false, and the other queries leave the view
 * unchanged.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.RelationSendBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_User_HomePage;
import com.sydator.new27s.util.SPUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserHomePagePrensenter {
    private UserBiz userBiz;
    private View_User_HomePage view;
    private Context context;
    private ForumBiz forumBiz;

    public UserHomePagePrensenter(Context context, View_User_HomePage view) {
        this.view = view;
        this.context = context;
        userBiz = new UserBiz();
        forumBiz = new ForumBiz();
    }

    /**
     * 获取用户的主页
     *
     * @param userId
     * @param num
     * @param size
     * @param isRefresh
     */
    public void queryUserHome(String userId, int num, int size, final boolean isRefresh) {
        // The viewer's own id defaults to "" when nothing is stored; it is sent together with the
        // viewed userId.
        String myUserid = (String) SPUtils.get(context, "USER_ID", "");
        userBiz.queryUerHomePage(myUserid, userId, num, size, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object model, boolean nextPage) {
                List<ForumBaseBean> forumBaseBeanList = (List<ForumBaseBean>) model;
                // isRefresh is final so the anonymous callback can read it; it picks the refresh
                // callback for a fresh load and the load-more callback for later pages.
                if (isRefresh)
                    view.setForumsRefresh(forumBaseBeanList, nextPage);
                else
                    view.setForumsLoadMore(forumBaseBeanList, nextPage);
                // finishLoading is called here and in onFail, so the loading state ends on either
                // outcome.
                view.finishLoading();
            }

            @Override
            public void onFail(String reason) {
                view.finishLoading();
            }
        });
    }

    /**
     * 获取用户信息
     *
     * @param userId
     */
    public void queryUserInfo(String userId) {
        userBiz.checkUserInfo(userId, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {
                // The model is assumed to be a UserInfoBaseBean; onFail is empty, so a failed
                // lookup shows nothing.
                UserInfoBaseBean userInfoBaseBean = (UserInfoBaseBean) model;
                view.setUserInfo(userInfoBaseBean);
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    /**
     * 获取用户与我之间的关系
     *
     * @param userId
     * @param toUserId
     */
    public void queryHiStatus(String userId, String toUserId) {
        forumBiz.queryRelation(userId, toUserId, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {
                // The cast unboxes the model, so it must be an Integer: a null model throws
                // NullPointerException and any other type throws ClassCastException.
                int status = (int) model;
                view.setStatus(status);
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }

    public void sendRelation(String text, String toUserId) {
        RelationSendBean relationSendBean = new RelationSendBean();
        // The sender is always the stored current user, not a caller-supplied id.
        relationSendBean.setUserId((String) SPUtils.get(context, "USER_ID", ""));
        relationSendBean.setToUserId(toUserId);
        relationSendBean.setText(text);
        // Every relation sent from this presenter uses type 0.
        relationSendBean.setType(0);
        forumBiz.sendRelation(relationSendBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {
                view.sendRelationResult(true);
            }

            @Override
            public void onFail(String reason) {
                view.sendRelationResult(false);
            }
        });
    }


    public void queryUserByHome(Integer num, Integer size, String userId) {
        userBiz.queryUserByHome(num, size, userId, new HttpCallBack() {
            @Override
            public void onSuccess(Object model) {

                // The model is expected to be a Map; wrapping it in JSONObject lets getString turn
                // the "info" value into text for Gson to parse into InfoBeanOfUser.
                JSONObject jsonObject = new JSONObject((Map) model);
                try {
                    InfoBeanOfUser infoBeanOfUser = new Gson().fromJson(jsonObject.getString("info"), InfoBeanOfUser.class);
                    view.queryUserByHome(infoBeanOfUser);

                } catch (JSONException e) {
                    // A missing "info" key throws JSONException, which is only printed, so the
                    // view is never called for that reply.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String reason) {

            }
        });
    }
}
