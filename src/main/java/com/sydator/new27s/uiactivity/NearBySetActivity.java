/*
 * Lets the user pick the nearby filters: an age range, a maximum distance and which sex to show.
 * initEvent reads the saved values from SPUtils, with defaults of age 0 to 40, distance 100 and
 * sex 2, and puts them into the seek bars and the label. The listeners set up in initView keep the
 * fields and labels in step while the user drags. Save writes the four fields back under the same
 * keys and returns RESULT_OK. The saveStart, saveSuccess and saveFail callbacks manage a progress
 * dialog and the screen's exit.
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

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.BoyOrGirlCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUpPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_setup;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.SPUtils;

public class NearBySetActivity extends BaseActivity
        implements View_setup{

  @BindView(R.id.seekbar_age)RangeSeekBar seekBarAge;
  @BindView(R.id.seekbar_distance)RangeSeekBar seekBarDistance;
  @BindView(R.id.tv_age)TextView age;
  @BindView(R.id.tv_distance)TextView distance;
  @BindView(R.id.tv_sex)TextView sexView;


  private SetUpPresenter presenter;
  private int ageMin;
  private int ageMax;
  /**
   * Distance in km. 100 is the top value and is shown as "100+km".
   */
  private int distanceNum;
  /**
   * Sex filter code: 0 male, 1 female, 2 everyone. The same codes are stored under SETSEX.
   */
  private int setupSex;
  private UserInfoBaseBean userInfoBaseBean;

  private DialogFragment_Creating_ProgressBar progressBar;


  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_nearby_set);
    ButterKnife.bind(this);
    context = this;
    presenter = new SetUpPresenter(this,this);
    initView();
    initData();
    initEvent();
  }

  @OnClick({ R.id.iv_back,R.id.rl_set_activity_sex,R.id.tv_save })
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.rl_set_activity_sex:
        showDialogSex(new BoyOrGirlCallBack() {
          @Override
          public void onBoy() {
            setupSex = 0;
            sexView.setText("男");
          }

          @Override
          public void onGirl() {
            setupSex =1;
            sexView.setText("女");

          }

          @Override
          public void onAll() {
            setupSex = 2;
            sexView.setText("全部人");
          }
        });
        break;
      case R.id.tv_save:
        // Stores the fields as they stand, so a filter left untouched keeps the value initEvent
        // loaded.
        SPUtils.put(context,"SETAGEMIN",ageMin);
        SPUtils.put(context,"SETAGEMAX",ageMax);
        SPUtils.put(context,"SETDISTANCE",distanceNum);
        SPUtils.put(context,"SETSEX",setupSex);

        toastShort("保存成功");
        Intent intent = getIntent();
        // Returns the original intent with RESULT_OK, so the caller can tell the filters were
        // saved.
        setResult(RESULT_OK,intent);
        finish();
        break;
    }
  }

  @Override void initView(){
    seekBarAge.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
              // Float values are truncated, so 27.9 becomes 27. An upper age of 40 gets a trailing
              // plus, for example "18-40+".
              ageMin = (int)leftValue;
              ageMax = (int)rightValue;
              age.setText(ageMin+"-" + ageMax);
              if (ageMax ==40){
                age.setText(ageMin + "-"+ageMax+"+");
              }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
          });

    seekBarDistance.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
              // Only the left thumb is read, and it serves as the single distance. For example, 35
              // shows "35km" and 100 shows "100+km".
              distanceNum = (int) leftValue;
              distance.setText(distanceNum +"km");
              if (distanceNum ==100){
                distance.setText(distanceNum+"+km");
              }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
          });

  }

  @Override void initData() {
  }

  @Override void initEvent() {

    // The int casts rely on these keys having been stored as int, as the save branch does. The
    // defaults apply on first run.
    ageMin = (int)SPUtils.get(context,"SETAGEMIN",0);
    ageMax = (int)SPUtils.get(context,"SETAGEMAX",40);
    distanceNum = (int)SPUtils.get(context,"SETDISTANCE",100);
    setupSex = (int)SPUtils.get(context,"SETSEX",2);

    seekBarAge.setValue(ageMin,ageMax);
    seekBarDistance.setValue(distanceNum);
    // A stored code outside 0 to 2 leaves the label's layout text unchanged.
    switch (setupSex){
      case 0:
        sexView.setText("男");
        break;
      case 1:
        sexView.setText("女");
        break;
      case 2:
        sexView.setText("全部人");
        break;
    }
  }

  @Override
  public void setUserInfo(UserInfoBaseBean userInfo) {



  }

  @Override
  public void toast(String text) {
    toastShort(text);
  }

  @Override
  public void saveStart() {
    // Creates the dialog only once; repeated saveStart calls reuse it.
    if (progressBar == null) {
      progressBar = showOrderingProgress("保存中...");
    }
  }

  @Override
  public void saveSuccess() {
    if (progressBar != null) {
      progressBar.dismiss();
    }
    // Closes the screen only on success. On failure it stays open with a toast.
    finish();
  }

  @Override
  public void saveFail() {
    if (progressBar != null) {
      progressBar.dismiss();
    }
    toast("保存出错");
  }
}
