/*
 * Shows a splash screen and routes the user onward two seconds after each resume. The delayed
 * MyHander message either opens GuideActivity on the first launch and clears IS_FIRST_TIME, or
 * passes the stored access token to WelcomePrensenter.checkToken. The presenter then calls
 * toMainActivity, toLogin or toSetInfo, and each of them finishes this screen and starts the next
 * one. onDestroy removes any message still pending.
 */
package com.sydator.new27s.uiactivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.bean.UserInfoBaseBean;
import com.sydator.new27s.mvp_presenter.WelcomePrensenter;
import com.sydator.new27s.mvp_view_interfaces.View_Welcome;
import com.sydator.new27s.util.SPUtils;

import java.lang.ref.WeakReference;

public class WelcomeActivity extends BaseActivity implements View_Welcome {

    private WelcomePrensenter presenter;
    private MyHander handler;

    @BindView(R.id.iv)
    ImageView iv;

    @Override
    protected void onCreate(@android.support.annotation.Nullable Bundle savedInstanceState) {
        setShowStatusBar(false);
        setFullScreen(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        presenter = new WelcomePrensenter(this, this);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
        initEvent();
    }

    @OnClick({})
    public void onClick(View v) {
        v.getId();
    }


    @Override
    void initView() {

    }

    @Override
    void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new handler is made on each resume, dropping the earlier one's pending message, and
        // posts the routing message with a delay of 2000 ms.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new MyHander(this, presenter);
        handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    void initEvent() {

    }

    @Override
    public void toast(String text) {
    }

    @Override
    public void toMainActivity() {
        // Each routing method finishes the splash as well as starting the next screen, so Back
        // does not return to it.
        Intent intent = new Intent(context, MainActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    public void toLogin() {
        Intent intent = new Intent(context, GuideActivity.class);
        finish();
        startActivity(intent);
    }

    @Override
    public void toSetInfo() {
        Intent intent = new Intent(context, RegisterActivity1.class);
        finish();
        startActivity(intent);
    }

    @Override
    public void show() {
        iv.setImageResource(R.mipmap.no_message);
    }

    @Override
    public void loginSuccess(UserInfoBaseBean userInfoBaseBean) {
    }

    /**
     * Static, and holding only weak references, so a delayed message does not keep the activity or
     * presenter reachable after they are gone.
     */
    static class MyHander extends Handler {
        WeakReference mActivityReference;
        WeakReference mPresenterReference;

        MyHander(WelcomeActivity activity, WelcomePrensenter presenter) {
            mActivityReference = new WeakReference(activity);
            mPresenterReference = new WeakReference(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            WelcomeActivity activity = (WelcomeActivity) mActivityReference.get();
            WelcomePrensenter presenter = (WelcomePrensenter) mPresenterReference.get();
            // IS_FIRST_TIME defaults to true, so a fresh install goes to the guide; the flag is
            // written as false right after GuideActivity is started.
            boolean isFirstTime = (boolean) SPUtils.get(activity, "IS_FIRST_TIME", true);
            if (activity != null) {
                if (isFirstTime) {
                    Intent intent = new Intent(activity, GuideActivity.class);
                    activity.startActivity(intent);
                    SPUtils.put(activity, "IS_FIRST_TIME", false);
                    activity.finish();
                } else {
                    // Later launches pass the stored ACCESS_TOKEN, or an empty string if none was
                    // saved, to the presenter.
                    presenter.checkToken((String) SPUtils.get(activity, "ACCESS_TOKEN", ""));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending delayed message so routing does not run after this screen is
        // destroyed; the null check covers a handler that was never created.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }
}
