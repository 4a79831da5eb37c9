/*
 * Registration step where the user picks a province, city and district and saves the result as the
 * city name on their user record. A CityPickerView is set up in initView and given its style and
 * selection listener in initEvent; tapping the city text opens it. The listener writes the chosen
 * text both to the screen and to the bean that the presenter hands over through setUserInfo after
 * onResume queries by the stored USER_ID. Pressing next saves that bean through
 * SetUserInfoPresenter, and its toNext callback opens RegisterActivity6.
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

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUserInfoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.SPUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class RegisterActivity5 extends BaseActivity implements View_SetUserInfo {
    CityPickerView mPicker = new CityPickerView();

    @BindView(R.id.tv_city)
    TextView cityView;
    private DialogFragment_Creating_ProgressBar progressBar;
    private SetUserInfoPresenter presenter;
    private UserInfoBaseBean userInfo;

    @OnClick({R.id.iv_back, R.id.iv_next, R.id.tv_city})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_next:
                // The picker listener is the only code here that fills the text view, so an empty
                // view means no city has been chosen yet. In that case a toast is shown instead of
                // saving.
                if (cityView.getText() == null || cityView.getText().toString().equals("")) {
                    toastShort("请选择城市");
                } else {
                    presenter.saveUserInfo(userInfo);
                }
                break;
            case R.id.tv_city:
                mPicker.showCityPicker();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_5);

        this.context = this;
        ButterKnife.bind(this);

        presenter = new SetUserInfoPresenter(this, this);

        initView();
        initData();
        initEvent();
    }

    @Override
    void initView() {
        // Must run before the picker is configured or shown. onCreate calls initView ahead of
        // initEvent, so init comes before setConfig.
        mPicker.init(this);
    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {
        // Three linked wheels (province, city, district), each cyclic, with five rows visible and
        // a divider line of height 5.
        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市").titleTextSize(18)
                .titleTextColor("#484848").titleBackgroundColor("#E9E9E9")
                .confirTextColor("#585858").confirmText("确定").confirmTextSize(16)
                .cancelTextColor("#585858").cancelText("取消").cancelTextSize(16)
                .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
                .showBackground(true).visibleItemsCount(5)
                .provinceCyclic(true).cityCyclic(true).districtCyclic(true)
                .drawShadows(false).setLineColor("#03a9f4").setLineHeigh(5).setShowGAT(true)
                .build();

        mPicker.setConfig(cityConfig);

        //监听选择点击事件及返回结果
        mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {

                // Joins the string forms of the three beans with single spaces; for example,
                // province A, city B and district C become "A B C". The same text is shown and
                // stored, so the next-button check and the saved value agree.
                String cityName = province + " " + city + " " + district;
                cityView.setText(cityName);
                userInfo.setCityName(cityName);
            }

            @Override
            public void onCancel() {
                toastShort("已取消");
            }
        });
    }

    @Override
    public void toast(String content) {
        toastShort(content);
    }

    @Override
    public void toNext() {
        Intent intent = new Intent(context, RegisterActivity6.class);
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
        // Queries again on each resume with the id stored under USER_ID, or with an empty string
        // if none is stored.
        presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
    }
}
