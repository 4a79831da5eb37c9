/*
 * Loads one page of users who praised a post and hands it to the view, choosing the refresh or
 * load-more view method by the isRefresh flag passed in. finishLoading is called after a
 * successful page and after a failure alike, so the view stops loading either way.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpPageCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_PraiseList;

import java.util.List;

public class PraiseListPresenter {

    private ForumBiz forumBiz;
    private Context  context;
    private View_PraiseList view;

    public PraiseListPresenter(Context context, View_PraiseList view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    public void queryPraiseList(int pageNum, int pageSize, String issueId,final boolean isRefresh){
        forumBiz.queryForumPraiseList(pageNum, pageSize, issueId, new HttpPageCallBack() {
            @Override
            public void onSuccess(Object object, boolean isHasNextPage) {
                // The page arrives untyped and is cast to a UserInfoBaseBean list without a check.
                List<UserInfoBaseBean> list = (List<UserInfoBaseBean>)object;
                if (isRefresh) {
                    view.setRefreshResult(list, isHasNextPage);
                } else {
                    view.setLoadMoreResult(list,isHasNextPage);
                }
                view.finishLoading();
            }

            @Override
            public void onFail(String error) {
                view.finishLoading();
            }
        });
    }
}
