package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * One page of users. The elements are UserBean, so a post field such as picFirstPath can ride
 * along with each user.
 */
public class InfoBeanOfUser {
    private List<UserBean> list;
    private boolean hasNextPage;

    public List<UserBean> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
