/*
 * Second registration step: checks a user name with the presenter and, when it is free, saves it
 * on the user record. The record arrives in setUserInfo after the onResume query. checkSameName
 * answers through setNameOk, which writes the trimmed name into that record, saves it and shows
 * the saving dialog. toNext opens RegisterActivity3.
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

public class RegisterActivity2 extends BaseActivity implements View_SetUserInfo {

    @BindView(R.id.et_user_name)
    EditText userName;

    private SetUserInfoPresenter presenter;
    private DialogFragment_Creating_ProgressBar progressBar;
    private UserInfoBaseBean userInfo;

    @OnClick({R.id.iv_back, R.id.iv_next})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // Accepted names are 1 to 8 characters after trimming. A 9-character name, or one
                // made only of spaces, is rejected before any request is made.
                if (userName.getText() == null || userName.getText().toString().trim().equals("") ||
                        userName.getText().toString().trim().length() > 8) {
                    toastShort("请输入少于8个字符的用户名");
                    return;
                }
                presenter.checkSameName(userName.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_2);
        context = this;
        ButterKnife.bind(this);
        presenter = new SetUserInfoPresenter(this, this);
        initView();
        initData();
        initEvent();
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
        Intent intent = new Intent(context, RegisterActivity3.class);
        startActivity(intent);
    }

    @Override
    public void setNameOk(boolean isOk) {
        if (isOk) {
            // userInfo must already have been delivered by setUserInfo. The name is read again
            // from the field here rather than taken from the value that was checked.
            userInfo.setUserName(userName.getText().toString().trim());
            presenter.saveUserInfo(userInfo);
        }
    }

    @Override
    public void showPrograssBar() {
        // Replaces progressBar on each call, so dismiss closes only the latest dialog.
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
        // Re-queried on every resume, so coming back from the next step refreshes userInfo before
        // another save.
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }
}
