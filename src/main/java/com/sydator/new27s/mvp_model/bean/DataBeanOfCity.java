package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * One page of cities, under the name info.
 */
public class DataBeanOfCity {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    /**
     * One page of cities.
     */
    public static class InfoBean {
        private List<CityBean> list;
        private boolean hasNextPage;

        public List<CityBean> getList() {
            return list;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }
    }
}
