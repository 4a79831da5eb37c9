/*
 * A notice screen that receives NotifyBusiness lists and a paged NoticePushList, along with
 * signals for finishing a load and for creating or deleting a notice.
 */
package com.sydator.new27s.mvp_view_interfaces;

import com.sydator.new27s.mvp_model.bean.NoticePushList;
import com.sydator.new27s.mvp_model.bean.NotifyBusiness;

import java.util.List;

public interface View_Notice {
    void queryNotifyBusinessByUserIdForType(List<NotifyBusiness> data);

    void finishMore();

    /**
     * The only paged callback here; hasNextPage comes with each NoticePushList.
     */
    void queryUserIdByNotifyBusiness0(NoticePushList data, boolean hasNextPage);
    void createNotice();

    void deleteNotifyBusinessById();
}
