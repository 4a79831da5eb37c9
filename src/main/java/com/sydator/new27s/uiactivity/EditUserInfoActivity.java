/*
 * Lets the signed-in user edit their profile. The stored USER_ID is sent to SetUserInfoPresenter,
 * and its setUserInfo callback fills the form and keeps the returned UserInfoBaseBean as the
 * object every editor writes into. Sex, birth date and city come from pickers and are written into
 * that bean as soon as they are chosen. The avatar comes back through onActivityResult, and
 * editing the name triggers a duplicate-name check whose answer arrives through setNameOk. Save
 * validates with checkUserInfo, then hands the bean and any newly picked portrait to the
 * presenter, which reports back through the progress and toNext callbacks.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.OnItemSelectedListener;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUserInfoPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetUserInfo;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.DialogUtil;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.ImagePickUtil;
import com.sydator.new27s.util.ImageURLConvertUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.UiUtils;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class EditUserInfoActivity extends BaseActivity implements View_SetUserInfo {
  @BindView(R.id.et_user_name) EditText userName;
  @BindView(R.id.tv_sex) TextView sex;
  @BindView(R.id.tv_age) TextView age;
  @BindView(R.id.tv_location) TextView location;
  @BindView(R.id.et_about_me) EditText aboutMe;
  @BindView(R.id.iv_user_head) ImageView userHead;

  CityPickerView mPicker = new CityPickerView();
  private SetUserInfoPresenter presenter;
  /**
   * Portrait picked in this session; it stays null until an image is returned and is passed to the
   * presenter on save either way.
   */
  private LocalMedia choosedPortrait;
  private UserInfoBaseBean userInfo;
  /**
   * Name the profile had when loaded; typing that name back skips the duplicate check and passes.
   */
  private String oldUserName;
  private DialogFragment_Creating_ProgressBar progressBar;
  MultiTransformation multi;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_user_info);
    context = this;
    ButterKnife.bind(this);
    presenter = new SetUserInfoPresenter(this, this);
    initView();
    initData();
    initEvent();
  }

  @OnClick({R.id.iv_back, R.id.iv_user_head, R.id.tv_sex, R.id.tv_age, R.id.tv_location, R.id.tv_save}) void onClick(View view) {
    // Sex, birth date, city and save write into the profile, so they wait until it has arrived.
    if (userInfo == null && view.getId() != R.id.iv_back && view.getId() != R.id.iv_user_head) return;
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.iv_user_head:
        ImagePickUtil imagePickUtil = new ImagePickUtil(this);
        imagePickUtil.pickPortrait();
        break;
      case R.id.tv_sex:
        OnItemSelectedListener onItemSelectedListener = new OnItemSelectedListener() {
          @Override public void getSelectedItem(String content) {
            // The chosen label is written to the bean as 0 for 男 and 1 for 女; any other label is
            // ignored.
            if (content.equals("男")) {
              userInfo.setSex(0);
              sex.setText("男");
            } else if (content.equals("女")) {
              userInfo.setSex(1);
              sex.setText("女");
            }
          }
        };
        // Dialog width is screen width / 25 * 24 in integer steps, about 96%; for 1080 px that is
        // 43 * 24 = 1032.
        DialogUtil.showItemSelectDialog(context, UiUtils.getScreenWidth() / 25 * 24, onItemSelectedListener, "男", "女");
        break;
      case R.id.tv_age:
        showAgeDialog();
        break;
      case R.id.tv_location:
        mPicker.showCityPicker();
        break;
      case R.id.tv_save:
        // The bean is sent only if validation passes; checkUserInfo also copies the name and
        // signature into it along the way.
        if (checkUserInfo()) {
          presenter.saveUserImage(userInfo, choosedPortrait);
        }
        break;
      default:
        break;
    }
  }

  @Override void initView() {

  }

  @Override void initData() {
    //初始化时,必须先传递上下文
    mPicker.init(EditUserInfoActivity.this);
  }

  @Override void initEvent() {
    // Three-level province, city and district wheel with five visible rows and every level cyclic;
    // setShowGAT(true) is passed through to the picker.
    CityConfig cityConfig = new CityConfig.Builder().title("选择城市")
        .titleTextSize(18)
        .titleTextColor("#484848")
        .titleBackgroundColor("#E9E9E9")
        .confirTextColor("#585858")
        .confirmText("确定")
        .confirmTextSize(16)
        .cancelTextColor("#585858")
        .cancelText("取消")
        .cancelTextSize(16)
        .setCityWheelType(CityConfig.WheelType.PRO_CITY_DIS)
        .showBackground(true)
        .visibleItemsCount(5)
        .provinceCyclic(true)
        .cityCyclic(true)
        .districtCyclic(true)
        .drawShadows(false)
        .setLineColor("#03a9f4")
        .setLineHeigh(5)
        .setShowGAT(true)
        .build();

    //设置外部配置
    mPicker.setConfig(cityConfig);

    mPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
      @Override public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
        // Province, city and district are joined with spaces using their string forms, and the
        // same text goes to the label and to the bean's city name.
        String loca = province + " " + city + " " + district;
        location.setText(loca);
        userInfo.setCityName(loca);
      }

      @Override public void onCancel() {
        toastShort("已取消");
      }
    });
    // The profile is requested last, after the picker listeners are set; userInfo stays null until
    // setUserInfo runs, and onClick ignores the pickers and save until then.
    presenter.queryUserInfo((String) SPUtils.get(context, "USER_ID", ""));
  }

  @Override public void toast(String text) {
    toastShort(text);
  }

  @Override public void toNext() {
    toast("信息已保存");
    finish();
  }

  /**
   * Starts true so that an unchanged name passes; it is updated by the presenter's reply to
   * checkSameName.
   */
  private boolean isNameOk = true;

  @Override public void setNameOk(boolean isOk) {
    isNameOk = isOk;
  }

  @Override public void showPrograssBar() {
    // saveUserImage and saveUserInfo both show it: one dialog at a time
    if (progressBar != null) progressBar.dismiss();
    progressBar = showOrderingProgress("保存中...");
  }

  @Override public void dissmissPrograssBar() {
    // Relies on showPrograssBar having run first, since progressBar is only assigned there.
    progressBar.dismiss();
  }

  @Override public void setUserInfo(UserInfoBaseBean userInfoBaseBean) {
    userInfo = userInfoBaseBean;
    oldUserName = userInfo.getUserName();
    // The avatar is shown circle-cropped from the URL limited to a short edge of 400.
    Glide.with(this).load(ImageURLConvertUtil.limitShortEdge(userInfo.getUserHeadImg(), 400)).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(userHead);
    userName.setText(userInfo.getUserName());
    // The signature is stored encoded and decoded through EmojiUtil for display; a null or empty
    // signature leaves the field as it is.
    if (userInfo.getUserSign() != null && !userInfo.getUserSign().equals("")) {
      aboutMe.setText(EmojiUtil.decode(userInfo.getUserSign()));
    }
    // Only sex 0 reads as 男; null or any other value shows 女.
    sex.setText(userInfo.getSex() != null && userInfo.getSex() == 0 ? "男" : "女");
    age.setText(userInfo.getAge() + "");
    location.setText(userInfo.getCityName());
    // The current sex is also saved in shared preferences under SETSEX.
    SPUtils.put(context, "SETSEX", userInfoBaseBean.getSex());
    // Registered on each setUserInfo call; any text that differs from oldUserName asks the
    // presenter to check for a duplicate name.
    userName.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override public void afterTextChanged(Editable editable) {
        final String newUserName = userName.getText().toString();
        if (!newUserName.equals(oldUserName)) {
          presenter.checkSameName(newUserName);
        } else {
          isNameOk = true;
        }
      }
    });
  }

  public boolean checkUserInfo() {
    // The trimmed name must be 1 to 8 characters long: a 9-character name fails here, while an
    // 8-character one passes.
    if (userName.getText() == null || userName.getText().toString().trim().equals("") || userName.getText().toString().trim().length() > 8) {
      toastShort("请输入少于8个字符的用户名");
      return false;
    } else if (!isNameOk) {
      toastShort("您的用户名已被占用");
      return false;
    }
    // The bean takes the new name once both name checks pass but before the age check, so a later
    // failure still leaves the name in the bean.
    userInfo.setUserName(userName.getText().toString().trim());
    if (age.getText() == null || age.getText().toString().equals("")) {
      toastShort("请选择出生日期");
      return false;
    }
    // A blank signature leaves the bean's existing signature untouched rather than clearing it.
    if (aboutMe.getText() != null && !aboutMe.getText().toString().trim().equals("")) {
      userInfo.setUserSign(EmojiUtil.encode(aboutMe.getText().toString()));
    }
    return true;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
        // A result with request code 188 is read as a PictureSelector result; only the first item
        // is used, and its cropped path is shown circle-cropped.
        case PictureConfig.CHOOSE_REQUEST:
          choosedPortrait = PictureSelector.obtainMultipleResult(data).get(0);
          Glide.with(this).load(choosedPortrait.getCutPath()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(userHead);
          break;
        default:
          break;
      }
    }
  }

  /**
   * show date picker dialog
   * 出生日期选择
   */
  private void showAgeDialog() {
    TimePickerView pvTime = new TimePickerBuilder(EditUserInfoActivity.this, new OnTimeSelectListener() {
      @Override public void onTimeSelect(Date date, View v) {
        Date nowDate = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        SimpleDateFormat sdfTemp = new SimpleDateFormat("yyyy-MM-dd");
        // The difference of the years, less one while this year's birthday is still to come. A
        // date earlier this year gives 0, and a later date gives a negative number, which is
        // rejected with a toast and leaves the age unchanged.
        int birthYear = Integer.parseInt(sdf.format(date));
        int nowYear = Integer.parseInt(sdf.format(nowDate));
        int userAge = nowYear - birthYear;
        SimpleDateFormat monthDay = new SimpleDateFormat("MMdd");
        if (monthDay.format(nowDate).compareTo(monthDay.format(date)) < 0) userAge--;
        if (userAge < 0) {
          toastShort("请认真选择");
        } else {
          age.setText("" + userAge);
          userInfo.setAge(userAge);
        }
      }
    }).build();
    pvTime.show();
  }
}
