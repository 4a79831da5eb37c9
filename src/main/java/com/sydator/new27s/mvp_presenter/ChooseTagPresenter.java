/*
 * Looks up topic tags by keyword through ForumBiz and hands the result to View_ChooseTag.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.TagBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_ChooseTag;

import java.util.ArrayList;
import java.util.List;

public class ChooseTagPresenter {

    private View_ChooseTag view;
    private Context context;
    private ForumBiz forumBiz;

    public ChooseTagPresenter(Context context, View_ChooseTag view) {
        this.view = view;
        this.context = context;
        forumBiz=new ForumBiz();
    }

    /*
    模糊查询话题
     */
    public void queryTag(String tagName){
        // A new list on each call; a failed lookup hands the view this empty list, so the view is
        // updated on both outcomes.
        final List<TagBaseBean> taglist=new ArrayList<>();
        forumBiz.queryTagByKeyword(tagName, new HttpCallBack(){
            @Override
            public void onSuccess(Object o) {
                // Assumes ForumBiz returns a List of TagBaseBean.
                List<TagBaseBean>tags=(List<TagBaseBean>)o;
                taglist.addAll(tags);
                view.setTagList(taglist);
            }

            @Override
            public void onFail(String s) {
                view.setTagList(taglist);
            }
        });
    }



}
