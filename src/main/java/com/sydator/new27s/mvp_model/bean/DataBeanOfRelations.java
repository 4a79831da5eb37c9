package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * A user's friends, under the name info. The relation records themselves are not kept.
 */
public class DataBeanOfRelations {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * One page of friends.
     */
    public static class InfoBean {
        private List<UserInfoBaseBean> userList;
        private boolean hasNextPage;

        public List<UserInfoBaseBean> getUserList() {
            return userList;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
