/*
 * Loads another user's home data for a conversation screen: their forum posts through
 * UserBiz.queryUerHomePage and their profile through checkUserInfo. Results go to
 * View_Conversation; failures leave the view unchanged.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_model.global.GlobalConstants;
import com.sydator.new27s.mvp_view_interfaces.View_Conversation;
import com.sydator.new27s.util.SPUtils;

import java.util.List;

public class ConversationPresenter {

    private View_Conversation view;
    private Context context;
    private UserBiz userBiz;
    private ForumBiz forumBiz;

    public ConversationPresenter(Context context, View_Conversation view) {
        this.view = view;
        this.context = context;
        userBiz=new UserBiz();
        forumBiz=new ForumBiz();
    }

    /*
    查询对方主页的动态列表
     */
    public void queryUserHome(String toUserId ){
        // The caller's own user id is read from SPUtils under GlobalConstants.USER_ID, with "" if
        // nothing is stored.
        String myUserid=(String)SPUtils.get(context, GlobalConstants.USER_ID,"");
        // Always asks for page 1 with 20 items; hasNextPage is received but not used.
        userBiz.queryUerHomePage(myUserid,toUserId,1, 20, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object o, boolean hasNextPage) {
                List<ForumBaseBean>list=(List<ForumBaseBean>)o;
                view.setForumList(list);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }

    /*
    查看用户主页的基本信息
     */
    public void queryUserInfo(String userId){
        // The profile comes back as a UserInfoBaseBean and is passed straight to the view.
        userBiz.checkUserInfo(userId, new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                UserInfoBaseBean baseBean=(UserInfoBaseBean)o;
                view.setUserInfo(baseBean);
            }

            @Override
            public void onFail(String s) {

            }
        });
    }


}
