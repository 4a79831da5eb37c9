/*
 * First registration step: asks for a password of at least six characters after trimming and hands
 * it to SetUserInfoPresenter.savePassword. On each resume it asks the presenter for the stored
 * user by the USER_ID preference, and the answer lands in setUserInfo. toNext, invoked through
 * View_SetUserInfo, moves on to RegisterActivity2.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUserInfoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.SPUtils;

public class RegisterActivity1 extends BaseActivity implements View_SetUserInfo {

    @BindView(R.id.et_password)
    EditText password;

    private SetUserInfoPresenter presenter;
    private DialogFragment_Creating_ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_1);
        context = this;
        ButterKnife.bind(this);
        presenter = new SetUserInfoPresenter(this, this);
        initView();
        initData();
        initEvent();
    }


    @OnClick({R.id.iv_back, R.id.iv_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // Length is checked on the trimmed text, so "  12345 " counts as five characters
                // and is rejected with a toast.
                if (password.getText() == null || password.getText().toString().trim().length() < 6){
                    toastShort("请输入不少于6位的密码");
                    return;
                }
                presenter.savePassword(password.getText().toString().trim());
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
    public void toNext() {
        Intent intent = new Intent(context, RegisterActivity2.class);
        startActivity(intent);
    }

    @Override
    public void setNameOk(boolean isOk) {

    }

    @Override
    public void showPrograssBar() {
        // Each call creates a new dialog and replaces the reference, so the matching dismiss only
        // closes the latest one.
        progressBar = showOrderingProgress("保存中...");
    }

    @Override
    public void dissmissPrograssBar() {
        progressBar.dismiss();
    }

    @Override
    public void setUserInfo(UserInfoBaseBean userInfoBaseBean) {
        userInfo = userInfoBaseBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so returning from a later step reloads the
        // user. An empty string is sent when no USER_ID is stored.
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }

    private UserInfoBaseBean userInfo;
}
