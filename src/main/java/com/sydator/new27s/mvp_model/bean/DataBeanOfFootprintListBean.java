package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * One page of footprints under a tag, under the name info.
 */
public class DataBeanOfFootprintListBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * Two parallel lists: footprint i in list was left by user i in userList.
     */
    public static class InfoBean {
        private List<FootprintBean> list;
        private List<UserInfoBaseBean> userList;
        private boolean hasNextPage;

        public List<FootprintBean> getList() {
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
