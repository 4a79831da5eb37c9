/*
 * Holds one page of NotifyBusiness entries; hasNextPage tells the caller whether another page
 * exists.
 */
package com.sydator.new27s.mvp_model.bean;

import java.util.List;

/**
 * One page of notices.
 */
public class NoticePushList {
    private List<NotifyBusiness> list;
    private boolean hasNextPage;

    public List<NotifyBusiness> getList() {
        return list;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }
}
