package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * Requests received by a user, under the name info.
 */
public class DataBeanOfRelationStranger {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Two parallel lists: request i in list was sent by user i in userList.
     */
    public static class InfoBean {
        private List<RelationSendBean> list;
        private List<UserInfoBaseBean> userList;
        private boolean hasNextPage;

        public List<RelationSendBean> getList() {
            return list;
        }

        public List<UserInfoBaseBean> getUserList() {
            return userList;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
