/*
 * Serves a screen of cities and recommended users, sending each request through ForumBiz. The
 * paged queries cast the untyped page to a bean list and pick the refresh or load-more view method
 * by isRefresh. City pages and user pages go to separate view methods, and the two user queries
 * share the same pair. queryByOnlyOneUser fetches a single user and returns it with the position
 * the caller gave. createCity, pushCity and rankCity only forward data and report nothing back to
 * the view.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.google.gson.Gson;
import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.CityBean;
import com.sydator.new27s.mvp_model.bean.PusherBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_UserAndCity;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAndCityPresenter {

    private ForumBiz forumBiz;
    private UserBiz userBiz;
    private Context context;
    private View_UserAndCity view;

    public UserAndCityPresenter(Context context, View_UserAndCity view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
        userBiz = new UserBiz();
    }

    public void querCityList(int pageNum, int pageSize, String userId, final boolean isRefresh) {
        forumBiz.querCityList(pageNum, pageSize, userId, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object object, boolean isHasNextPage) {
                List<CityBean> list = (List<CityBean>) object;
                if (isRefresh) {
                    view.setCityListRefresh(list,isHasNextPage);
                } else {
                    view.setCityListLoadMore(list,isHasNextPage);
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void createCity(){
        CityBean cityBean = new CityBean();
        int num = new Random().nextInt(100001);
        // nextInt(100001) gives 0 to 100000 inclusive, and the id is the current time in
        // milliseconds times 100000 plus that number. For example, a time of 2 and num 37 give
        // 200037. The arithmetic is in long because currentTimeMillis returns a long.
        long cityId = System.currentTimeMillis() * 100000 +  num;
        cityBean.setCityId(cityId + "");
        cityBean.setCityImg("153940013743290782.jpg");
        cityBean.setCityName("北京市");
        forumBiz.createCity(cityBean , new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void pushCity(Integer userId){
        forumBiz.pushCity(userId, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void queryByOnlyOneUser(PusherBean pusherBean, final int posi){
        forumBiz.queryByOnlyOneUser(pusherBean, new HttpCallBack() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onSuccess(Object o) {
                // The reply is read as a Map. Wrapping it in a JSONObject lets getString return
                // the user entry as JSON text, which Gson maps onto UserInfoBaseBean. posi is
                // handed back unchanged so the view can match the user to the position the caller
                // passed.
                JSONObject jsonObject = new JSONObject((Map) o);
                try {
                    UserInfoBaseBean userInfoBaseBean = new Gson().fromJson(jsonObject.getString("user"), UserInfoBaseBean.class);
                    view.setPushUser(userInfoBaseBean, posi);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    public void queryPushUserList(int pageNum, int pageSize, final boolean isRefresh) {
        forumBiz.queryPushUserList(pageNum, pageSize, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object object, boolean isHasNextPage) {
                List<UserInfoBaseBean> list = (List<UserInfoBaseBean>) object;
                if (isRefresh) {
                    view.setUserListRefresh(list, isHasNextPage);
                } else {
                    view.setUserListLoadMore(list, isHasNextPage);
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * userId is an int here and goes to ForumBiz as given. Results reach the same
     * setUserListRefresh and setUserListLoadMore methods as queryPushUserList.
     */
    public void queryPushUserByForSex(int pageNum, int pageSize, int userId, final boolean isRefresh) {
        forumBiz.queryPushUserByForSex(pageNum, pageSize, userId,new HttpPageCallBack() {
            @Override
            public void onSuccess(Object object, boolean isHasNextPage) {
                List<UserInfoBaseBean> list = (List<UserInfoBaseBean>) object;
                if (isRefresh) {
                    view.setUserListRefresh(list, isHasNextPage);
                } else {
                    view.setUserListLoadMore(list, isHasNextPage);
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * Hands the list to ForumBiz.saveCityRank with no callback, so the view hears nothing of the
     * result.
     */
    public void rankCity(List<CityBean> cityBeans) {
        forumBiz.saveCityRank(cityBeans);
    }

}
