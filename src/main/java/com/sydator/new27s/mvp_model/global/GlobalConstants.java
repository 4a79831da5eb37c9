/*
 * Holds compile-time constants: keys whose string value equals the constant's own name (for
 * example USER_ID, which ConversationPresenter passes to SPUtils.get), a base address, a manager
 * flag and fixed Chinese-language phrases. The keys are grouped into login data, location data and
 * filter settings. Every field is static final and has a constant initializer.
 */
package com.sydator.new27s.mvp_model.global;

public class GlobalConstants {

    public static final String BASE_URL = " http://203.0.113.10:8000/";
    public static final String POST_PROJECT = "POST_PROJECT";
    /**
     * A static final boolean with a constant initializer is inlined into each class that reads it,
     * so changing it needs those classes recompiled too.
     */
    public static final boolean ISMANAGER = false;
    public static final String IS_FIRST_USER_ACTIVITY = "IS_FIRST_USER_ACTIVITY";

    //==================登录后数据===================
    public static final String IS_LOGIN = "IS_LOGIN";
    /**
     * Each key below has its own name as its value, so stored entries keep the same name after
     * renaming the Java field only if the string is left unchanged.
     */
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String USER_ID = "USER_ID";
    public static final String RONG_TOKEN = "RONG_TOKEN";
    public static final String USER_IMAGE = "USER_IMAGE";
    public static final String USER_NAME = "USER_NAME";
    public static final String IS_FIRST_NEAR= "IS_FIRST_NEAR";
    public static final String IS_FIRST_MAIN = "IS_FIRST_MAIN";//第一次进入主页面
    public static final String IS_FIRST_MESSAGE = "IS_FIRST_MESSAGE";


    //================地址位置数据=================
    public static final String LATITUDE="LATITUDE";
    public static final String LONGITUDE="LONGITUDE";
    public static final String CURRENT_ADDRESS_DETAIL="CURRENT_ADDRESS_DETAIL";
    public static final String CURRENT_PROVINCE="CURRENT_PROVINCE";
    public static final String CURRENT_CITY="CURRENT_CITY";
    public static final String CURRENT_AREA="CURRENT_AREA";
    public static final String CURRENT_ADDRESS_POI = "CURRENT_ADDRESS_POI";
    public static final String ISCONNECTED_RONGIM = "ISCONNECTED_RONGIM";

    //===================筛选条件=================

    public static final String SETAGEMIN = "SETAGEMIN";
    public static final String SETAGEMAX = "SETAGEMAX";
    public static final String SETDISTANCE = "SETDISTANCE";
    public static final String SETSEX = "SETSEX";
    public static final String IS_FIRST_TIME="IS_FIRST_TIME";

    //===================尾注=====================
    public static final String PUSH_HI="给你打招呼了";
    public static final String PUSH_HI_BACK="通过了你的好友请求";
    public static final String PUSH_CONVERSATION="向您发送了一条信息";
    public static final String PUSH_LEAVE_MESSAGE="给你留言了";
    public static final String PUSH_PRAISE_FORUM="赞了你的动态";
    public static final String PUSH_CHANGE_PORTRAIT="给你带来了一条温馨提示";
    public static final String PUSH_YES="收到来自TA的YES";

}
