/*
 * Drives a profile-setup screen through UserBiz or UploadImagesTask: loading the user, checking a
 * chosen name, uploading an optional avatar, saving the profile and setting a password. Requests
 * that show the progress bar dismiss it in both their success and failure callbacks. Successful
 * saves move the view on with toNext. saveUserImage chains into saveUserInfo, so the avatar key is
 * written into the bean before the profile is saved. Failures reach the view through toast with
 * fixed messages.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_model.source_remote.UploadImagesTask;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.util.SPUtils;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class SetUserInfoPresenter {

    private View_SetUserInfo view;
    private Context context;
    private UserBiz loginAndRegisterBiz;

    public SetUserInfoPresenter(Context context, View_SetUserInfo view) {
        this.view = view;
        this.context = context;
        loginAndRegisterBiz = new UserBiz();
    }

    public void queryUserInfo(String userId){
        loginAndRegisterBiz.checkUserInfo(userId, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                UserInfoBaseBean userInfoBaseBean = (UserInfoBaseBean)o;
                view.setUserInfo(userInfoBaseBean);
            }

            @Override
            public void onFail(String error) {
                view.toast("请求出错");
            }
        });
    }

    public void checkSameName(String userName){
        loginAndRegisterBiz.checkSameName(userName, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The reply must be a Boolean, which the cast unboxes; true or false goes to
                // setNameOk as it is.
                boolean isOK = (boolean)o;
                view.setNameOk(isOK);
            }

            @Override
            public void onFail(String error) {
                view.toast("请求出错");
            }
        });
    }

    public void saveUserImage(final UserInfoBaseBean userInfoBaseBean, LocalMedia localMedia){
        // The bar is shown here and again by saveUserInfo, and it is dismissed by whichever
        // callback ends the chain.
        view.showPrograssBar();
        if(localMedia == null ){
            saveUserInfo(userInfoBaseBean);
        }else {
            List<LocalMedia> imageList = new ArrayList<>();
            imageList.add(localMedia);
            // The avatar is wrapped in a one-element list because the upload takes a list. The
            // reply is a list of stored keys, and key 0 becomes the head image.
            UploadImagesTask.uploadCutedImages(imageList, new HttpCallBack() {
                @Override
                public void onSuccess(Object o) {
                    List<String> imageKeys = (List<String>)o;
                    userInfoBaseBean.setUserHeadImg(imageKeys.get(0));
                    saveUserInfo(userInfoBaseBean);
                }

                @Override
                public void onFail(String error) {
                    view.dissmissPrograssBar();
                    view.toast("上传失败");
                }
            });
        }
    }

    public void saveUserInfo(UserInfoBaseBean userInfoBaseBean){
        view.showPrograssBar();
        loginAndRegisterBiz.saveUserInfo(userInfoBaseBean, new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                view.dissmissPrograssBar();
                view.toNext();
            }

            @Override
            public void onFail(String error) {
                view.dissmissPrograssBar();
                view.toast("请求出错");
            }
        });
    }

    public void savePassword(String passWord){
        view.showPrograssBar();
        // The password is sent with the access token stored under ACCESS_TOKEN, read at call time.
        loginAndRegisterBiz.setPassword(passWord, (String)SPUtils.get(context, "ACCESS_TOKEN", ""), new HttpCallBack() {
            @Override
            public void onSuccess(Object o) {
                view.dissmissPrograssBar();
                view.toNext();
            }

            @Override
            public void onFail(String error) {
                view.dissmissPrograssBar();
                view.toast("请求出错");
            }
        });
    }
}
