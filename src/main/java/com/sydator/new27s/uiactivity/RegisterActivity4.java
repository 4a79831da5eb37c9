/*
 * Lets a user who is signing up choose a sex on one registration step, then saves it and moves on.
 * onResume asks SetUserInfoPresenter for the user's record, using the id stored under USER_ID in
 * SPUtils. The bean that comes back through setUserInfo is the object onClick edits and passes to
 * saveUserInfo. The presenter drives the progress dialog and navigation through the
 * View_SetUserInfo callbacks, and toNext opens RegisterActivity5.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUserInfoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.SPUtils;

public class RegisterActivity4 extends BaseActivity implements View_SetUserInfo {

    /**
     * Sex code sent with the save: 0 for the man icon and 1 for the woman icon. It starts at 1 to
     * match the woman icon that initView preselects, so saving without a tap sends 1.
     */
    private int sex = 1;

    @BindView(R.id.iv_man)
    ImageView man;
    @BindView(R.id.iv_woman)
    ImageView women;
    private DialogFragment_Creating_ProgressBar progressBar;
    private SetUserInfoPresenter presenter;
    private UserInfoBaseBean userInfo;

    @OnClick({R.id.iv_back, R.id.iv_woman, R.id.iv_next, R.id.iv_man})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_man:
                sex = 0;
                women.setSelected(false);
                man.setSelected(true);
                break;
            case R.id.iv_woman:
                sex = 1;
                women.setSelected(true);
                man.setSelected(false);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // Only the sex field is written here; the rest of the bean is saved as it was held
                // in userInfo.
                userInfo.setSex(sex);
                presenter.saveUserInfo(userInfo);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_4);

        this.context = this;
        ButterKnife.bind(this);

        presenter = new SetUserInfoPresenter(this, this);

        initView();
        initData();
        initEvent();
    }

    @Override
    void initView() {
        women.setSelected(true);
        man.setSelected(false);
    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

    }

    @Override
    public void toast(String content) {
        toastShort(content);
    }

    @Override
    public void toNext() {
        Intent intent = new Intent(context, RegisterActivity5.class);
        startActivity(intent);
    }

    @Override
    public void setNameOk(boolean ok) {
    }

    @Override
    public void showPrograssBar() {
        progressBar = showOrderingProgress("保存中...");
    }

    @Override
    public void dissmissPrograssBar() {
        progressBar.dismiss();
    }

    @Override
    public void setUserInfo(UserInfoBaseBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the record is queried again each time the screen returns. An
        // empty string is passed when no id is stored.
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }
}
