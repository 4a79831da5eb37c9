/*
 * Sends a filled MeetingBaseBean to ForumBiz.createMeeting and reports the outcome to the view as
 * postSuccess or postFail, holding no other state.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.MeetingBaseBean;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_SetRequirement;

public class SetRequirementPresenter {
    private View_SetRequirement view;
    private Context             context;
    private ForumBiz                  forumBiz;

    public SetRequirementPresenter(Context context, View_SetRequirement view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    /**
     * The bean is passed through as given; no field is checked or set here before the request.
     */
    public void createMeeting(MeetingBaseBean meetingBaseBean) {
        forumBiz.createMeeting(meetingBaseBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                view.postSuccess();
            }
            @Override
            public void onFail(String error) {
                view.postFail();
            }
        });
    }
}
