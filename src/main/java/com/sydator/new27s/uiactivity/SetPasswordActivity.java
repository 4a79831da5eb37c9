/*
 * Changes the account password. The typed text is checked locally and passed to
 * SetUserInfoPresenter.savePassword. The presenter reports back through showPrograssBar,
 * dissmissPrograssBar and toNext. Each time the screen resumes, it also asks the presenter for the
 * current user's info, which arrives through setUserInfo.
 */
package com.sydator.new27s.uiactivity;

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

public class SetPasswordActivity extends BaseActivity implements View_SetUserInfo {
    @BindView(R.id.et_password)
    EditText password;
    //用户信息基类
    private UserInfoBaseBean userInfo;
    private SetUserInfoPresenter presenter;
    private DialogFragment_Creating_ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pass);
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
                // The trimmed text must have at least 6 characters, e.g. "  abc12 " trims to
                // "abc12" (5) and is rejected without calling the presenter.
                if (password.getText() == null || password.getText().toString().trim().length() < 6) {
                    toastShort("请输入不少于6位的密码");
                    return;
                }

                // The trimmed value is sent, so leading and trailing spaces never become part of
                // the password.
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
        toastShort("密码修改成功");
        finish();
    }

    @Override
    public void setNameOk(boolean isOk) {

    }

    @Override
    public void showPrograssBar() {
        progressBar = showOrderingProgress("保存中...");
    }

    @Override
    public void dissmissPrograssBar() {
        // Must only follow showPrograssBar, since progressBar is set nowhere else.
        progressBar.dismiss();
    }

    //设置用户信息
    @Override
    public void setUserInfo(UserInfoBaseBean userInfoBaseBean) {
        this.userInfo = userInfoBaseBean;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // USER_ID falls back to an empty string when none is stored; the query reruns on every
        // resume.
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }
}
