/*
 * Third registration step: the user picks a birth date, and the screen shows it and stores a
 * year-based age on the user record loaded in onResume. Pressing next saves that record through
 * SetUserInfoPresenter. Only the age goes into the record; the shown date string is not written to
 * it by this code. toNext opens RegisterActivity4.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUserInfoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RegisterActivity3 extends BaseActivity implements View_SetUserInfo {

    @BindView(R.id.tv_birthday)
    TextView birthday;

    private SetUserInfoPresenter presenter;
    private DialogFragment_Creating_ProgressBar progressBar;
    private UserInfoBaseBean userInfo;


    @OnClick({R.id.iv_back, R.id.iv_next, R.id.tv_birthday})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // In this class the label is filled only by a valid pick in showAgeDialog, so a
                // non-empty label means an age has been written to userInfo.
                if (birthday.getText() == null || birthday.getText().toString().equals("")) {
                    toastShort("请选择出生日期");
                    return;
                }
                // Saves the whole record as loaded in onResume plus the picked age, so the record
                // must have arrived before this tap.
                presenter.saveUserInfo(userInfo);
                break;
            case R.id.tv_birthday:
                showAgeDialog();
                break;
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_3);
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
        Intent intent = new Intent(context, RegisterActivity4.class);
        startActivity(intent);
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
        progressBar.dismiss();
    }

    @Override
    public void setUserInfo(UserInfoBaseBean userInfoBaseBean) {
        userInfo = userInfoBaseBean;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume asks again, and setUserInfo replaces the record, including any age set on
        // the previous copy.
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }

    private void showAgeDialog() {

        TimePickerView pvTime = new TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Date nowDate = new Date();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                // Age is the difference of calendar years only. A birth year 30 years back gives
                // 30 even if the birthday has not yet come this year, and any date in the current
                // year gives 0.
                int birthYear = Integer.parseInt(sdf.format(date));
                int nowYear = Integer.parseInt(sdf.format(nowDate));
                int userAge = nowYear - birthYear;
                // Only a year later than the current one gives a negative value; then the label
                // and the age are left unchanged.
                if (userAge < 0) {
                    toastShort("请认真选择");
                } else {
                    // Both formatters use the device's default locale and time zone.
                    birthday.setText(dateFormat.format(date));
                    userInfo.setAge(userAge);
                }
            }
        }).build();
        pvTime.show();
    }
}
