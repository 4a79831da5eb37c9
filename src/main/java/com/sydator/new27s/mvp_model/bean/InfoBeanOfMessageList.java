package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * One page of comments under a post.
 */
public class InfoBeanOfMessageList {
    private List<ForumMessageBean> list;
    private boolean hasNextPage;

    public List<ForumMessageBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
