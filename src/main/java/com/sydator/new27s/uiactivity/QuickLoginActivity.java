/*
 * Runs the phone-number and SMS-code login screen. Clicks pass the trimmed phone and code to
 * LoginAndRegisterPresenter, which answers through the View_LoginAndRegister callbacks.
 * sendMessageSuccess starts the resend countdown. loginSuccess stores the user, picks the next
 * screen and, 900 ms later, opens it and closes this one through MyHander. The handler keeps only
 * weak references, and onDestroy drops its pending messages so a late tick cannot start a screen
 * from a destroyed activity.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.LoginAndRegisterPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_LoginAndRegister;
import com.sydator.new27s.uifragment.DialogFragment_login;
import com.sydator.new27s.util.TimeCountUtil;
import com.sydator.new27s.util.UserInfoUtil;

import java.lang.ref.WeakReference;

public class QuickLoginActivity extends BaseActivity implements View_LoginAndRegister {

    @BindView(R.id.et_phone)
    EditText phone;
    @BindView(R.id.et_verify_code)
    EditText verifyCode;
    @BindView(R.id.btn_getVerify)
    Button getVerify;

    private LoginAndRegisterPresenter presenter;
    private DialogFragment_login progressBar;
    private Intent intent;
    private QuickLoginActivity.MyHander handler;
    public static QuickLoginActivity instance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        context = this;
        // Static handle to the most recent instance; it is reassigned on every onCreate and is not
        // cleared anywhere in this class.
        instance = this;
        ButterKnife.bind(this);
        presenter = new LoginAndRegisterPresenter(this, this);
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.tv_password_login, R.id.iv_login, R.id.btn_getVerify})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_password_login:
                Intent intent = new Intent(context, PassWordLoginActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_login:
                // No input checking happens here; empty phone or code strings go straight to the
                // presenter.
                presenter.quickLogin(phone.getText().toString().trim(), verifyCode.getText().toString().trim());
                break;
            case R.id.btn_getVerify:
                String phoneString = phone.getText().toString().trim();
                presenter.sendMessage(phoneString);
                break;
            default:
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
        // The dialog is created only once; later calls while progressBar is set do nothing.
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
    public void loginSuccess(UserInfoBaseBean userInfoBaseBean) {
        UserInfoUtil.saveUserInfo(context, userInfoBaseBean);
        // A null or empty password marks a first login. The bean gets default age and sex and a
        // fixed city, is saved through the presenter, and the user is sent to RegisterActivity1 to
        // set a password. Otherwise the user goes straight to MainActivity.
        if (userInfoBaseBean.getPassword() == null || userInfoBaseBean.getPassword().equals("")) {
            // 假如用户没有设置密码，视为第一次登录，进入设置信息界面
            userInfoBaseBean.setAge(0);
            userInfoBaseBean.setSex(0);
            userInfoBaseBean.setCityName("浙江省 杭州市 江干区");
            presenter.saveUserInfo(userInfoBaseBean);
            intent = new Intent(context, RegisterActivity1.class);
        } else {
            intent = new Intent(context, MainActivity.class);
        }

        // The Intent is also kept in the intent field, so its weak reference in the handler stays
        // reachable while this activity lives.
        handler = new QuickLoginActivity.MyHander(this, intent);
        handler.sendEmptyMessageDelayed(0, 900);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending message and callback, so the delayed navigation
            // is cancelled if the screen is closed first.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void sendMessageSuccess() {
        toastShort("短信已成功发送");
        startTimer();
    }


    static class MyHander extends Handler {
        WeakReference mActivityReference;
        WeakReference mIntentReference;

        MyHander(QuickLoginActivity activity, Intent intent) {
            mActivityReference = new WeakReference(activity);
            mIntentReference = new WeakReference(intent);

        }

        @Override
        public void handleMessage(Message msg) {
            // Both referents may be gone by now, but only the activity is checked. A live activity
            // starts the chosen screen and finishes itself, so login is not left on the back
            // stack.
            QuickLoginActivity activity = (QuickLoginActivity) mActivityReference.get();
            Intent intent = (Intent) mIntentReference.get();
            if (activity != null) {
                activity.startActivity(intent);
                activity.finish();
            }

        }
    }

    // 开始倒计时
    public void startTimer() {
        TimeCountUtil timeCountUtil = new TimeCountUtil(this, 30000, 1000, getVerify);//参数依次为总时长,指定时间间隔，获取验证码按钮
        // The countdown begins only after the send is confirmed, not on the button click itself.
        timeCountUtil.start();
    }
}
