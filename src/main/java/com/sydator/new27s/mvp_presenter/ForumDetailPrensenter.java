/*
 * Drives a topic detail screen: each method sends one request to a ForumBiz made in the
 * constructor and, where it reports back, passes the result to View_Forum_Detail callbacks.
 * Methods that need the current user read "USER_ID" from SPUtils when called, falling back to an
 * empty string, so they use whichever user is stored at that moment. Apart from the context, the
 * view and the ForumBiz, nothing is kept between calls. Each request stands alone, and its result
 * comes back through an HttpCallBack.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.DataBeanOfForumDetail;
import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.MeetingBaseBean;
import com.sydator.new27s.mvp_model.bean.MeetingUserBaseBean;
import com.sydator.new27s.mvp_model.bean.PraiseDto;
import com.sydator.new27s.mvp_model.biz.ForumBiz;
import com.sydator.new27s.mvp_view_interfaces.View_Forum_Detail;
import com.sydator.new27s.util.SPUtils;

public class ForumDetailPrensenter {
    private Context context;
    private ForumBiz forumBiz;

    private View_Forum_Detail view;

    public ForumDetailPrensenter(Context context, View_Forum_Detail view) {
        this.view = view;
        this.context = context;
        forumBiz = new ForumBiz();
    }

    public void queryForumDetail(int forumId) {
        String userId = (String) SPUtils.get(context, "USER_ID", "");
        // Sends the stored user id with the topic id. On success the one DataBeanOfForumDetail is
        // split into three view calls: topic info, author info, then praise number and count. The
        // cast assumes ForumBiz delivers that type for this request.
        forumBiz.queryForumDetail(userId, forumId, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                DataBeanOfForumDetail forumDetail = (DataBeanOfForumDetail) t;
                view.setForumDetail(forumDetail.getInfo());
                view.setUserInfo(forumDetail.getUser());
                view.setNum(forumDetail.getPraiseNum(), forumDetail.getCount());
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Builds the praise request from the topic: its trendsId is the praise target, its author is
     * the recipient and the stored user is the sender. Type "0" is passed as given. Neither
     * outcome reaches the view, so it is not told whether the praise was recorded.
     */
    public void praiseForum(ForumBaseBean forumBaseBean) {
        PraiseDto dto = new PraiseDto();
        dto.setPraiseId(forumBaseBean.getTrendsId());
        dto.setToUserId(forumBaseBean.getUserId());
        dto.setType("0");
        dto.setUserId((String) SPUtils.get(context, "USER_ID", ""));
        forumBiz.praiseForum(dto, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Passes the topic id and the int fg straight to ForumBiz.updataForumDian; the view gets no
     * result either way.
     */
    public void updatePraiseDian(int trendId, int fg) {
        forumBiz.updataForumDian(trendId, fg, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    //删除发布的话题
    public void deleteForum(int trendId) {
        // Only success reaches the view, through deleteSuccess; a failed delete leaves the view as
        // it was.
        forumBiz.deleteForum(trendId, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                view.deleteSuccess();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    //获取话题下有没有聚会
    public void queryMeeting(String trendId) {
        // A failure is reported as setMeeting(null), so the view treats a failed request the same
        // way as a null meeting. Success passes on whatever MeetingBaseBean ForumBiz returns.
        forumBiz.queryMeetingByForumId(trendId, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                MeetingBaseBean meetingBaseBean = (MeetingBaseBean) t;

                view.setMeeting(meetingBaseBean);
            }

            @Override
            public void onFail(String msg) {
                view.setMeeting(null);
            }
        });
    }

    public void deleteMeeting(int id) {
        // Only success is reported, through deleteMeetingSuccess.
        forumBiz.deleteMeeting(id, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                view.deleteMeetingSuccess();
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void yesMeeting(MeetingUserBaseBean meetingUserBaseBean) {
        // The bean is passed on unchanged, and success calls yesSuccess with an empty string.
        forumBiz.yesMeeting(meetingUserBaseBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                view.yesSuccess("");
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


    //更新点赞数量
    public void updateYesDian(int id, String fg) {
        // Unlike updatePraiseDian, fg is a String here; nothing is reported to the view.
        forumBiz.updataForumDianByYes(id, fg, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    public void queryIfYes(String trendId, String toUserId) {
        String myUserId = (String) SPUtils.get(context, "USER_ID", "");
        // Sends the topic id, the stored user id and toUserId; the result is an int flag cast from
        // the callback object.
        forumBiz.queryIfYes(trendId, myUserId, toUserId, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                int fg = (int) t;

                // 0 maps to false; any other value, for example 1 or 2, maps to true.
                if (fg == 0) {
                    view.setIfYes(false);
                } else {
                    view.setIfYes(true);
                }
            }

            @Override
            public void onFail(String msg) {
                view.setMeeting(null);
            }
        });
    }

}
