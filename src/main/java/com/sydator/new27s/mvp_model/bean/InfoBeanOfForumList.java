package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * One page of posts with their posters. list and userList are parallel: entry i of each
 * describes the same post.
 */
public class InfoBeanOfForumList {
    private List<ForumBaseBean> list;
    private List<UserBean> userList;
    private boolean hasNextPage;

    public List<ForumBaseBean> getList() {
        return list;
    }

    public List<UserBean> getUserList() {
        return userList;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
