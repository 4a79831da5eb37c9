/*
 * Publishes a requirement text for the item whose id arrives in the "id" intent extra. The start
 * time is fixed to the moment the screen opens. The end time starts four hours later and can be
 * changed with a wheel of 1 to 24 hour choices. Save packs the text, ids and both times into a
 * MeetingBaseBean for SetRequirementPresenter.createMeeting. postSuccess and postFail report the
 * outcome.
 */
package com.sydator.new27s.uiactivity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.MeetingBaseBean;
import com.sydator.new27s.mvp_presenter.SetRequirementPresenter;
import com.sydator.new27s.mvp_view_interfaces.View_SetRequirement;
import com.sydator.new27s.my_view.WheelView;
import com.sydator.new27s.util.EmojiUtil;
import com.sydator.new27s.util.SPUtils;
import com.sydator.new27s.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class SetRequirementActivity extends BaseActivity implements View_SetRequirement {
    @BindView(R.id.tv_time_start)
    TextView timeStart;
    @BindView(R.id.tv_time_end)
    TextView timeEnd;
    @BindView(R.id.et_requirement)
    EditText requirement;
    /**
     * Epoch milliseconds; startTime is set once in initView and every endTime is computed from it.
     */
    private long startTime;
    private long endTime;
    private MeetingBaseBean meetingBaseBean;
    private SetRequirementPresenter presenter;
    private String trendsId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_requirement);
        context = this;
        ButterKnife.bind(this);
        presenter = new SetRequirementPresenter(SetRequirementActivity.this, this);
        // May be null when the extra is absent; it is passed unchanged into the request bean.
        trendsId = getIntent().getStringExtra("id");
        initView();
        initData();
        initEvent();
    }

    @OnClick({R.id.iv_back, R.id.ll_set_time, R.id.tv_save})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_set_time:
                List<String> list = new ArrayList<>();
                list.add("1小时");
                list.add("2小时");
                list.add("3小时");
                list.add("4小时");
                list.add("5小时");
                list.add("6小时");
                list.add("7小时");
                list.add("8小时");
                list.add("9小时");
                list.add("10小时");
                list.add("11小时");
                list.add("12小时");
                list.add("13小时");
                list.add("14小时");
                list.add("15小时");
                list.add("16小时");
                list.add("17小时");
                list.add("18小时");
                list.add("19小时");
                list.add("20小时");
                list.add("21小时");
                list.add("22小时");
                list.add("23小时");
                list.add("24小时");

                View outerView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_wheelview, null);
                WheelView wv = (WheelView) outerView.findViewById(R.id.main_wv);
                wv.setOffset(2);
                wv.setItems(list);
                wv.setSeletion(3);
                wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int selectedIndex, String item) {

                        // The end is offset from the fixed start, never from the previous end,
                        // e.g. selectedIndex 4 gives startTime plus 3 hours (10,800,000 ms). The
                        // int product peaks near 82,800,000 and stays within int range.
                        endTime = startTime + (selectedIndex - 1) * 3600 * 1000;
                        timeEnd.setText(TimeUtils.getSelectTimeFromMillis("" + endTime));
                    }
                });

                // The positive button has no listener; the choice already took effect in
                // onSelected, and the button only closes the dialog.
                new AlertDialog.Builder(this).setTitle("选择持续时间")
                        .setView(outerView)
                        .setPositiveButton("确定", null)
                        .show();

                break;
            case R.id.tv_save:
                // Only a completely empty text is rejected; whitespace-only input is accepted.
                if (requirement.getText() == null || requirement.getText().toString().equals("")) {
                    toastShort("请描述你的需求");
                    return;
                }
                // The bean must be rebuilt right before the request so it carries the current text
                // and end time.
                setRequirementInfo();
                presenter.createMeeting(meetingBaseBean);
                break;
            default:
                break;
        }
    }

    @Override
    void initView() {
        startTime = System.currentTimeMillis();
        // The L suffix makes the product long; the end defaults to 4 hours (14,400,000 ms) after
        // the start.
        endTime = startTime + 4 * 3600 * 1000L;
        timeStart.setText(TimeUtils.getSelectTimeFromMillis(startTime + ""));
        timeEnd.setText(TimeUtils.getSelectTimeFromMillis(endTime + ""));
    }

    @Override
    void initData() {

    }

    @Override
    void initEvent() {

    }

    //请求信息
    public void setRequirementInfo() {
        // A new bean is built on every save, so a retry after postFail sends fresh values.
        meetingBaseBean = new MeetingBaseBean();
        meetingBaseBean.setUserId((String) SPUtils.get(context, "USER_ID", ""));
        // The text is passed through EmojiUtil.encode before it goes into the bean.
        meetingBaseBean.setText(EmojiUtil.encode(requirement.getText().toString()));
        meetingBaseBean.setTrendsId(trendsId);
        // Times are sent as decimal strings of epoch milliseconds.
        meetingBaseBean.setStartTime(startTime + "");
        meetingBaseBean.setEndTime(endTime + "");

    }

    @Override
    public void toast(String text) {

    }

    @Override
    public void postSuccess() {
        // The caller receives result code 24 with no data.
        setResult(24);
        finish();
    }

    @Override
    public void postFail() {
        toastShort("需求发布失败");
    }
}
