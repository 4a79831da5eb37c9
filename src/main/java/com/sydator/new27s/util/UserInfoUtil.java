package com.sydator.new27s.util;

import android.content.Context;

import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.global.GlobalConstants;

/**
 * Stores the logged-in user's id, token, name and head image key; the rest of the app reads
 * them back through SPUtils.
 */
public class UserInfoUtil {

    public static void saveUserInfo(Context context, UserInfoBaseBean userInfoBaseBean) {
        SPUtils.put(context, GlobalConstants.USER_ID, userInfoBaseBean.getUserId());
        SPUtils.put(context, GlobalConstants.ACCESS_TOKEN, userInfoBaseBean.getAccessToken());
        SPUtils.put(context, GlobalConstants.USER_NAME, userInfoBaseBean.getUserName());
        SPUtils.put(context, GlobalConstants.USER_IMAGE, userInfoBaseBean.getUserHeadImg());
    }
}
