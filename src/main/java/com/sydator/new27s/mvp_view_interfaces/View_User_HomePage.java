/*
 * Contract that UserHomePagePrensenter reports to. queryUserHome feeds the forum callbacks and
 * then finishLoading. queryUserInfo feeds setUserInfo, queryHiStatus feeds setStatus, sendRelation
 * feeds sendRelationResult, and queryUserByHome feeds the method of the same name.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.ForumBaseBean;
import com.sydator.new27s.mvp_model.bean.InfoBeanOfUser;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;

import java.util.List;

public interface View_User_HomePage {
    /**
     * Refresh replaces the user's forums and load-more appends; hasNextPage tells whether another
     * page exists.
     */
    void setForumsRefresh(List<ForumBaseBean> list, boolean hasNextPage);

    void setForumsLoadMore(List<ForumBaseBean> list, boolean hasNextPage);

    /**
     * Called after both a successful and a failed home-page query.
     */
    void finishLoading();

    void toast(String s);

    void setUserInfo(UserInfoBaseBean userInfoBaseBean);

    /**
     * Receives the integer returned by ForumBiz.queryRelation unchanged.
     */
    void setStatus(int i);

    /**
     * true when the relation request succeeds, false when it fails.
     */
    void sendRelationResult(boolean b);

    /**
     * Gets the InfoBeanOfUser that Gson parsed from the reply's "info" field.
     */
    void queryUserByHome(InfoBeanOfUser infoBeanOfUser);
}
