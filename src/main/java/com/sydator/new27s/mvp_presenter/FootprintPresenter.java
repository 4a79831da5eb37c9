/*
 * Drives footprint screens through ForumBiz. It fetches the first post for a tag, the footprint's
 * main record, and paged lists of footprints with their users. It also creates a new footprint
 * from a forum post. Each result goes to View_Footprint, and setFootprintList pairs users with
 * footprints by index for the paged list.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootForumBean;
import com.sydator.new27s.mvp_model.bean.DataBeanOfFootprintListBean;
import com.sydator.new27s.mvp_model.bean.FootprintBean;
import com.sydator.new27s.mvp_model.bean.FootprintMainBean;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.UserAndFootprinBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_Footprint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FootprintPresenter {

    private View_Footprint view;
    private Context context;
    private ForumBiz forumBiz;

    public FootprintPresenter(Context context, View_Footprint view) {
        this.view = view;
        this.context = context;
        forumBiz=new ForumBiz();
    }


    /**
     * 查询首条动态
     */
    public void getFirstTrendsId(final String tagText) {
        forumBiz.queryFirstTrendsId(tagText,new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                DataBeanOfFootForumBean forum = (DataBeanOfFootForumBean) o;
                // The result is handed to the view before loading ends, so the view has the post
                // when its loading state clears.
                view.setForumAndCode(forum);
                view.finishLoading();
            }

            @Override
            public void onFail(String s) {
                view.finishLoading();
            }
        });
    }

    /*
    查询足迹主页
     */
    public void queryFootprintMain(String trendsId){
        forumBiz.showFoorprintMain(trendsId, new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                FootprintMainBean footprintMainBean=(FootprintMainBean)o;
                // On success loading is not ended here; only the failure path calls finishLoading.
                view.setFootprintMain(footprintMainBean);

            }

            @Override
            public void onFail(String s) {
                view.finishLoading();
            }
        });
    }


    /**
     * 查询到的足迹信息
     *
     */
    public void queryFootPrintList(int pageNum, int pageSize, String footprintId, final boolean isRefresh) {
        forumBiz.showFootprintList(pageNum, pageSize, footprintId, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object o, boolean hasNextPage) {
                DataBeanOfFootprintListBean dataBeanOfFootprintListBean = (DataBeanOfFootprintListBean) o;
                // Converts the page into user and footprint pairs before choosing refresh or load
                // more.
                List<UserAndFootprinBean> list = setFootprintList(dataBeanOfFootprintListBean);
                // hasNext is read from the bean's info, not from the callback's hasNextPage
                // parameter.
                boolean hasNext = dataBeanOfFootprintListBean.getInfo().isHasNextPage();
                if(isRefresh){
                    view.setRefreshResult(list,hasNext);
                }else{
                    view.setLoadMoreResult(list,hasNext);
                }
                view.finishLoading();
            }

            @Override
            public void onFail(String s) {
                view.finishLoading();
            }
        });
    }


    /*
    创建足迹
     */
    public void createFootprintMain( ForumBaseBean forumBaseBean){
        FootprintMainBean footprintMainBean=new FootprintMainBean();
        // footprintId is time in milliseconds times 100000 plus a number from 0 to 100000; for
        // example 1700000000000*100000+42 gives 170000000000000042, which fits in a long.
        int num=new Random().nextInt(100001);
        long footprintId=System.currentTimeMillis()*100000+num;
        footprintMainBean.setFootprintId(footprintId+"");
        // User, post id, content, coordinates and issue type are copied from the forum post, while
        // footprintText starts empty and type is set to 0.
        footprintMainBean.setUserId(forumBaseBean.getUserId());
        footprintMainBean.setTrendsId(forumBaseBean.getTrendsId());
        footprintMainBean.setIssueUnifyContent(forumBaseBean.getIssueUnifyContent());
        footprintMainBean.setUserLatitude(forumBaseBean.getUserLatitude());
        footprintMainBean.setUserLongitude(forumBaseBean.getUserLongitude());
        footprintMainBean.setFootprintText("");
        footprintMainBean.setType(0);
        footprintMainBean.setIssueType(forumBaseBean.getIssueType());
        // The view gets true or false only; the error message from onFail is not passed on.
        forumBiz.createFootprintMain(footprintMainBean, new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                view.createFootprintMainResult(true);
            }

            @Override
            public void onFail(String s) {
                view.createFootprintMainResult(false);
            }
        });

    }



    /*
    设置足迹信息
     */
    public List<UserAndFootprinBean> setFootprintList(DataBeanOfFootprintListBean dataBean){
        List<UserAndFootprinBean>list=new ArrayList<>();
        // A null or empty user list gives an empty result.
        if(dataBean.getInfo().getUserList()!=null && dataBean.getInfo().getUserList().size()>0){
            for (int i = 0;i < dataBean.getInfo().getUserList().size(); i++) {
                    UserAndFootprinBean user = new UserAndFootprinBean();
                    user.setUser(dataBean.getInfo().getUserList().get(i));
                    // The footprint at the same index as each user is paired with it, so getList()
                    // needs at least as many entries as getUserList().
                    user.setFootprintBean(dataBean.getInfo().getList().get(i));
                    list.add(user);
            }
        }
        return list;
    }

}
