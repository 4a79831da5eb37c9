/*
 * Lets the user edit match filters (an age range, a minimum distance and a sex choice) and reach
 * account actions (logout, about, password change). The stored filter values are loaded from
 * SPUtils into the fields in initEvent. The seek bar listeners and sex dialog callbacks then keep
 * those fields and their labels in step as the user edits. Pressing save writes the same four keys
 * back and returns RESULT_OK. The saveStart/saveSuccess/saveFail callbacks drive a progress dialog
 * for presenter-run saves.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.sydator.new27s.R;
import com.sydator.new27s.interfaces.AlertDialogCallback;
import com.sydator.new27s.interfaces.BoyOrGirlCallBack;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.SetUpPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_setup;
import com.sydator.new27s.uifragment.DialogFragment_Creating_ProgressBar;
import com.sydator.new27s.util.SPUtils;

public class SetActivity extends BaseActivity implements View_setup {
    @BindView(R.id.tv_age)
    TextView age;
    @BindView(R.id.seekbar_age)
    RangeSeekBar seekBarAge;
    @BindView(R.id.seekbar_distance)
    RangeSeekBar seekBarDistance;
    @BindView(R.id.tv_distance)
    TextView distance;
    @BindView(R.id.tv_sex)
    TextView sexView;
    /**
     * Working copies of the filters; they are only persisted when tv_save is pressed, so leaving
     * by back discards edits.
     */
    private int ageMin, ageMax;
    private int distanceNum;
    /**
     * Sex filter code shared by the dialog callbacks and initEvent: 0 maps to 男, 1 to 女, 2 to 全部人.
     */
    private int setupSex;
    private DialogFragment_Creating_ProgressBar progressBar;
    private SetUpPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        // Binding must precede initView, which registers listeners on the bound seek bars.
        ButterKnife.bind(this);
        context = this;
        presenter = new SetUpPresenter(SetActivity.this, this);
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.ll_logout, R.id.rl_about_us, R.id.rl_set_activity_sex, R.id.rl_set_password, R.id.tv_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_logout:
                showDialogAlert("确定退出当前账号？", "取消", "退出", new AlertDialogCallback() {
                    @Override
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    public void onConfirm() {
                        // Every stored preference is cleared before leaving, so the next launch
                        // sees no saved filters or user id.
                        SPUtils.clear(context);
                        MyApplication.getInstance().exitNotSet();
                        Intent intent = new Intent(context, GuideActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.rl_about_us:
                Intent intent = new Intent(context, AboutUsActivity.class);
                startActivity(intent);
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
                        setupSex = 1;
                        sexView.setText("女");
                    }

                    @Override
                    public void onAll() {
                        setupSex = 2;
                        sexView.setText("全部人");
                    }
                });
                break;
            case R.id.rl_set_password:
                Intent setPass = new Intent(context, SetPasswordActivity.class);
                startActivity(setPass);
                break;
            case R.id.tv_save:
                SPUtils.put(context, "SETAGEMIN", ageMin);
                SPUtils.put(context, "SETAGEMAX", ageMax);
                SPUtils.put(context, "SETDISTANCE", distanceNum);
                SPUtils.put(context, "SETSEX", setupSex);
                toastShort("保存成功");
                // The launching intent itself is returned as the result data, so the caller
                // receives back whatever extras it sent.
                Intent resultIntent = getIntent();
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    void initView() {
        seekBarAge.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {

                // Float values are truncated by the cast, e.g. 27.8 becomes 27.
                ageMin = (int) leftValue;
                ageMax = (int) rightValue;
                age.setText(ageMin + "-" + ageMax);
                // At the top value 40 a "+" is appended, e.g. left 18 and right 40 show "18-40+".
                if (ageMax == 40) {
                    age.setText(ageMin + "-" + ageMax + "+");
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
                // Only the left thumb is read; the label shows it as a lower bound, e.g. 100 shows
                // "100km+".
                distanceNum = (int) leftValue;
                distance.setText(distanceNum + "km+");

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });
    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {
        // Defaults apply when a key was never saved: age 0 to 40, distance 100, sex 2 (全部人).
        ageMin = (int) SPUtils.get(context, "SETAGEMIN", 0);
        ageMax = (int) SPUtils.get(context, "SETAGEMAX", 40);
        distanceNum = (int) SPUtils.get(context, "SETDISTANCE", 100);
        setupSex = (int) SPUtils.get(context, "SETSEX", 2);
        seekBarAge.setValue(ageMin, ageMax);
        seekBarDistance.setValue(distanceNum);
        // Codes outside 0 to 2 leave the sex label as defined in the layout.
        switch (setupSex) {
            case 0:
                sexView.setText("男");
                break;
            case 1:
                sexView.setText("女");
                break;
            case 2:
                sexView.setText("全部人");
                break;
            default:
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
        // A dialog is only created when none exists yet, so repeated saveStart calls do not stack
        // dialogs.
        if (progressBar == null) {
            progressBar = showOrderingProgress("保存中...");
        }
    }

    @Override
    public void saveSuccess() {
        if (progressBar != null) {
            progressBar.dismiss();
        }
        // The screen closes on success whether or not a dialog was shown.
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
