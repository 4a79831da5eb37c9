/*
 * Logs in with a phone number and password through LoginAndRegisterPresenter, which reports back
 * via toast, showLoading, dismissLoading and loginSuccess. On success the user info is saved and
 * QuickLoginActivity.instance is finished if still alive. After 900 ms a MyHander message starts
 * MainActivity when the returned user has a password, or RegisterActivity1 otherwise, then
 * finishes this screen. onDestroy drops that pending message, so nothing is started after the
 * screen is gone.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.LoginAndRegisterPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_LoginAndRegister;
import com.sydator.new27s.uifragment.DialogFragment_login;
import com.sydator.new27s.util.UserInfoUtil;

import java.lang.ref.WeakReference;

/**
 * 密码登陆
 */

public class PassWordLoginActivity extends BaseActivity implements View_LoginAndRegister {

    @BindView(R.id.et_phone)
    EditText phone;
    @BindView(R.id.et_password)
    EditText passWord;
    private LoginAndRegisterPresenter presenter;
    private Intent intent;
    private DialogFragment_login progressBar;
    private MyHander handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_login);
        context = this;
        ButterKnife.bind(this);
        presenter = new LoginAndRegisterPresenter(this, this);
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.iv_login})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_login:
                // Both fields are trimmed before being sent.
                presenter.passwordLogin(phone.getText().toString().trim(), passWord.getText().toString().trim());
                break;
        }
    }

    @Override
    void initView() {

    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

    }

    @Override
    public void toast(String text) {
        toastShort(text);
    }

    @Override
    public void showLoading() {
        // The dialog is created only while the field is null, so repeated calls don't stack
        // dialogs.
        if (progressBar == null) {
            progressBar = showLoginProgress();
        }
    }

    @Override
        public void dismissLoading() {
        if (progressBar != null) {
            progressBar.dismiss();
            progressBar = null;
        }
    }

    @Override
        public void sendMessageSuccess() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void loginSuccess(UserInfoBaseBean userInfoBaseBean) {
        UserInfoUtil.saveUserInfo(context, userInfoBaseBean);
        // A returned user with a non-empty password goes to MainActivity; a null or empty password
        // goes to RegisterActivity1.
        if (!(userInfoBaseBean.getPassword() == null || userInfoBaseBean.getPassword().equals(""))) {
            intent = new Intent(context, MainActivity.class);
            if (!QuickLoginActivity.instance.isDestroyed()) {
                QuickLoginActivity.instance.finish();
            }
        } else {
            if (!QuickLoginActivity.instance.isDestroyed()) {
                QuickLoginActivity.instance.finish();
            }
            intent = new Intent(context, RegisterActivity1.class);
        }
        handler = new MyHander(this, intent);
        // Navigation runs 900 ms later through this thread's looper, not immediately.
        handler.sendEmptyMessageDelayed(0, 900);


    }

    /**
     * Static with weak references, so a queued message does not keep the activity reachable; the
     * intent is also held in the activity's intent field, so it stays reachable as long as the
     * activity does.
     */
    static class MyHander extends Handler {
        WeakReference mActivityReference;
        WeakReference mIntentReference;

        MyHander(PassWordLoginActivity activity, Intent intent) {
            mActivityReference = new WeakReference(activity);
            mIntentReference = new WeakReference(intent);
        }

        @Override
        public void handleMessage(Message msg) {
            PassWordLoginActivity activity = (PassWordLoginActivity) mActivityReference.get();
            Intent intent = (Intent) mIntentReference.get();
            // If the activity has already been collected, the message does nothing.
            if (activity != null) {
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and callback of this handler, including
            // the delayed navigation.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
