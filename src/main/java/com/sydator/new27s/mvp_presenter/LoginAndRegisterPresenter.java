/*
 * Checks phone-based login input and forwards it to UserBiz, reporting outcomes to
 * View_LoginAndRegister. Each entry point checks its fields in a fixed order: empty phone, then
 * phone format through ValidatorUtil.isMobile, then the second field. It stops at the first
 * failure with a toast. The login methods show a loading indicator only after the checks pass. On
 * failure they toast and dismiss it; on success the view gets the user bean through loginSuccess
 * and the indicator is left for the view.
 */
package com.sydator.new27s.mvp_presenter;

import android.content.Context;

import com.sydator.new27s.interfaces.HttpCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_model.biz.UserBiz;
import com.sydator.new27s.mvp_view_interfaces.View_LoginAndRegister;
import com.sydator.new27s.util.ValidatorUtil;

public class LoginAndRegisterPresenter {
    private Context context;
    private UserBiz loginAndRegisterBiz;

    private View_LoginAndRegister view;

    public LoginAndRegisterPresenter(Context context, View_LoginAndRegister view) {
        this.view = view;
        this.context = context;
        loginAndRegisterBiz = new UserBiz();
    }

    public void sendMessage(String phone) {
        // Null or empty is checked before isMobile, so the validator never receives null here.
        if (phone == null || phone.equals("")) {
            view.toast("请先填写手机号码");
            return;
        }

        if (!ValidatorUtil.isMobile(phone)) {
            view.toast("手机号码格式不正确");
            return;
        }

        // Success is reported through sendMessageSuccess; a failure shows a toast and nothing
        // else.
        loginAndRegisterBiz.sendMessage(phone, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                view.sendMessageSuccess();
            }

            @Override
            public void onFail(String msg) {
                view.toast("短信发送失败");
            }
        });
    }

    public void quickLogin(String phone, String verifyCode) {
        if (phone == null || phone.equals("")) {
            view.toast("请先填写手机号码");
            return;
        }

        if (!ValidatorUtil.isMobile(phone)) {
            view.toast("手机号码格式不正确");
            return;
        }

        if (verifyCode == null || verifyCode.equals("")) {
            view.toast("请先填写手机验证码");
            return;
        }
        // Shown only after all three checks pass, so rejected input never leaves a loading
        // indicator on screen.
        view.showLoading();

        loginAndRegisterBiz.quickLogin(phone, verifyCode, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                UserInfoBaseBean baseBean = (UserInfoBaseBean) t;

                view.loginSuccess(baseBean);
            }

            @Override
            public void onFail(String msg) {
                // Every failure from quickLogin gets the same toast, whatever msg holds.
                view.toast("验证码错误");
                view.dismissLoading();
            }
        });

    }

    public void saveUserInfo(UserInfoBaseBean userInfo) {
        // No input checks and no success callback; only a failure is shown, as a toast.
        loginAndRegisterBiz.saveUserInfo(userInfo, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
            }

            @Override
            public void onFail(String msg) {
                view.toast("请求出错");
            }
        });
    }

    public void passwordLogin(String phone, String password) {
        if (phone == null || phone.equals("")) {
            view.toast("请先填写手机号码");
            return;
        }

        if (!ValidatorUtil.isMobile(phone)) {
            view.toast("手机号码格式不正确");
            return;
        }

        if (password == null || password.equals("")) {
            view.toast("请先填写密码");
            return;
        }
        // Same order as quickLogin: check, show loading, then call UserBiz. A failure toasts and
        // dismisses.
        view.showLoading();

        loginAndRegisterBiz.passwordLogin(phone, password, new HttpCallBack() {
            @Override
            public void onSuccess(Object t) {
                UserInfoBaseBean baseBean = (UserInfoBaseBean) t;

                view.loginSuccess(baseBean);
            }

            @Override
            public void onFail(String msg) {
                view.toast("账号密码错误");
                view.dismissLoading();
            }
        });
    }

}
