/*
 * Loads one page of forum posts for a city through ForumBiz and passes it to View_CityForum. The
 * isRefresh flag decides whether the page replaces the list or is appended to it.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_CityForum;

import java.util.List;

public class CityForumPresenter {

    private View_CityForum view;
    private Context context;
    private ForumBiz forumBiz;
    private UserBiz userBiz;

    public CityForumPresenter(Context context, View_CityForum view) {
        this.view = view;
        this.context = context;
        forumBiz=new ForumBiz();
        userBiz=new UserBiz();
    }



    /*
    按城市查询动态列表
     */
    public void querForumByCity(int pageNum, int pageSize, String cityName, final boolean isRefresh){
        forumBiz.queryForumByCity(pageNum,pageSize,cityName,new HttpPageCallBack() {
            @Override
            public void onSuccess(Object o, boolean hasNextPage) {
                // finishLoading is called on both success and failure, so the view's loading state
                // always ends.
                view.finishLoading();
                List<ForumBaseBean>list=(List<ForumBaseBean>)o;
                // isRefresh true sends the page to setRefresh (for example page 1 after a pull),
                // false to setLoadMore; both receive the server's hasNextPage.
                if(isRefresh){
                    view.setRefresh(list,hasNextPage);
                }else{
                    view.setLoadMore(list,hasNextPage);
                }
            }

            @Override
            public void onFail(String s) {
                view.finishLoading();
            }
        });
    }


}
